/*
 * Builds and shows a non-cancelable alert whose buttons report back through DialogListener;
 * callers pass the button texts and a listener, and get a callback only when a button is pressed.
 */
package com.welmedor.medininapp.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtils {

    public interface DialogListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    /**
     * Shows a message with a positive button and, when neutral is not null, a second button; they
     * call the listener's onPositiveButtonClick / onNegativeButtonClick.
     */
    public static void showAlertDialog(Activity activity, String title, String positive, String neutral,
                                       String msg, final DialogListener listener) {
        // A null or finishing activity gets no dialog, and its listener is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> {
                    if (listener != null) listener.onPositiveButtonClick();
                });
        // The neutral button, not a negative one, is the one wired to onNegativeButtonClick.
        if (neutral != null) {
            builder.setNeutralButton(neutral, (dialog, which) -> {
                if (listener != null) listener.onNegativeButtonClick();
            });
        }
        builder.show();
    }
}
