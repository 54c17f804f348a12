/*
 * Restricts an edit field to a numeric keyboard, at most PIN_LENGTH characters and wide letter
 * spacing; every constructor ends in init, so fields built in code and fields inflated from
 * layouts get the same settings.
 */
package com.welmedor.medininapp.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The entry field of a 4-digit OTP pin: digits only, at most 4, spaced apart.
 */
public class PinEntryEditText extends AppCompatEditText {

    public static final int PIN_LENGTH = 4;

    public PinEntryEditText(Context context) {
        super(context);
        init();
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set in the layout, so this length cap is the only
        // filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setLetterSpacing(0.5f);
    }
}
