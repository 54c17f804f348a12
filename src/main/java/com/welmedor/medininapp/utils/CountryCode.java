package com.welmedor.medininapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmedor.medininapp.R;

/**
 * Country picker of the mobile number fields: a list of the supported countries; the picked one
 * sets the flag and the code, and the number typed so far is set again so that its watcher checks
 * it under the new code.
 */
public class CountryCode {

    static final String[] CODES = {"+91", "+1", "+1", "+44", "+65"};
    static final String[] NAMES = {"India", "US", "Canada", "UK", "Singapore"};
    static final int[] FLAGS = {R.drawable.ic_in, R.drawable.ic_us, R.drawable.ic_ca, R.drawable.ic_uk,
            R.drawable.ic_singaporean_flag};

    public void set(Context context, ImageView flagImg, TextView codeTxt, EditText mobileInput) {
        String[] labels = new String[CODES.length];
        for (int i = 0; i < CODES.length; i++) labels[i] = NAMES[i] + " (" + CODES[i] + ")";
        new AlertDialog.Builder(context)
                .setTitle(R.string.country_code_title)
                .setItems(labels, (dialog, which) -> {
                    flagImg.setImageResource(FLAGS[which]);
                    codeTxt.setText(CODES[which]);
                    String number = mobileInput.getText().toString();
                    mobileInput.setText(number);
                    mobileInput.setSelection(number.length());
                })
                .show();
    }
}
