package com.welmedor.medininapp.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows a row of icon glyphs (StringUtils.dataSetPassing): FILLED for a person who
 * had the condition, EMPTY for one who did not. The glyphs are in the system font.
 */
public class IconView extends AppCompatTextView {

    public static final String FILLED = "\u25CF";
    public static final String EMPTY = "\u25CB";

    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
