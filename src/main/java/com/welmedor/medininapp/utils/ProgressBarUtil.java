package com.welmedor.medininapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.welmedor.medininapp.R;

public class ProgressBarUtil {

    /**
     * A not yet shown, not cancelable progress dialog (layout custom_progres, as
     * WelmedorProgressDialog uses) with msg under the spinner.
     */
    public static Dialog create(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_progres);
        ((TextView) dialog.findViewById(R.id.progressMessage)).setText(msg);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
