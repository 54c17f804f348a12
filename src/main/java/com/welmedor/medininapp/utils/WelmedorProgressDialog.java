package com.welmedor.medininapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmedor.medininapp.R;

public class WelmedorProgressDialog {
    private static final String TAG = "WelmedorProgressDialog";
    /**
     * Holds at most one dialog for the whole app, built with the context passed to the show call
     * that created it.
     */
    private static Dialog mDialog;

    /**
     * Show dialog with cancelable true.
     *
     * @param context activity context.
     */
    public static void show(Context context) {
        show(context, true);
    }

    /**
     * Show progress dialog.
     *
     * @param context    activity context.
     * @param cancelable sets dialog cancelable.
     */
    public static void show(Context context, boolean cancelable) {
        try {
            // A dialog from an earlier show, showing or cancelled, is dismissed and replaced so the
            // new one uses the caller's context and holds one progress layout.
            if (mDialog == null) {
                mDialog = new Dialog(context);
            } else {
                mDialog.dismiss();
                mDialog = new Dialog(context);
            }
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View progressView = layoutInflater.inflate(R.layout.custom_progres, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDialog.addContentView(progressView, params);
            mDialog.setCancelable(cancelable);
            // A transparent window background leaves only the inflated progress layout visible.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismiss progress dialog.
     */
    public static void dismissDialog() {
        try {
            if (null != mDialog) {
                mDialog.dismiss();
                // Clearing the reference makes the next show build a fresh dialog.
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
