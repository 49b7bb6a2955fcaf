/*
 * Keeps each Typeface loaded from assets in a static map keyed by asset path, so a given file is
 * loaded once per process.
 */
package com.norretor.norretor.Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);

        // A failed load returns null and is never stored, so the next call with the same path
        // tries the load again.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(fontName, typeface);
        }

        return typeface;
    }

}
