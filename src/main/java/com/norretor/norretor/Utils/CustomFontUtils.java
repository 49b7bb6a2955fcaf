/*
 * Sets a TextView's typeface from XML attributes, choosing between a bold and a regular Comfortaa
 * font. The style is read from the app's NorreTorTextView styleable first, and from
 * android:textStyle when that yields 0. On API 26 and later the font comes from font resources. On
 * older versions it is loaded by asset path through FontCache, which keeps each loaded Typeface
 * for reuse.
 */
package com.norretor.norretor.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norretor.norretor.R;

import java.util.Locale;

public class CustomFontUtils {
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public static void applyCustomFont(TextView customFontTextView, Context context, AttributeSet attrs) {
        // Index 0 of the styleable is read as a string and index 1 as an int, so the positions
        // depend on the attribute order declared in NorreTorTextView.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NorreTorTextView);
            String fontName = array.getString(0);
            int textStyle = array.getInt(1, 0);


        //getting values from their attrs respectively
        if (textStyle == 0) {
            // If the app style is 0, android:textStyle is used instead; for example,
            // textStyle="bold" gives Typeface.BOLD (1), which selects the bold font.
            textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        }


        Typeface customFont = selectTypeface(context, fontName, textStyle);
            customFontTextView.setTypeface(customFont);

            // The TypedArray is recycled only after both values have been read from it.
            array.recycle();
        }

    /**
     * Only Typeface.BOLD gets the bold font. NORMAL, ITALIC, BOLD_ITALIC and every other value
     * fall through to the regular font.
     */
    private static Typeface selectTypeface(Context context, String fontName, int textStyle) {
        switch (textStyle){

            case Typeface.BOLD: // bold
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return context.getResources().getFont(R.font.comfortaa_bold);
                } else {
                    // The built path is "font/comfortaa_bold.ttf", and it serves both as the asset
                    // path and as the FontCache key.
                    return FontCache.getTypeface(String.format(Locale.US, "font/%s","comfortaa_bold.ttf"), context);
                }

            case Typeface.NORMAL: // regular
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return context.getResources().getFont(R.font.comfortaa);
                } else {
                    return FontCache.getTypeface(String.format(Locale.US, "font/%s","comfortaa.ttf"), context);
                }
        }
    }
}
