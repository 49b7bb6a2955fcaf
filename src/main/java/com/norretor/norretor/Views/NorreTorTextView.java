package com.norretor.norretor.Views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norretor.norretor.Utils.CustomFontUtils;

/**
 * A text view in the app's font: regular, or bold where its textStyle is bold.
 */
public class NorreTorTextView extends AppCompatTextView {

    public NorreTorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontUtils.applyCustomFont(this, context, attrs);
    }

    public NorreTorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontUtils.applyCustomFont(this, context, attrs);
    }

}
