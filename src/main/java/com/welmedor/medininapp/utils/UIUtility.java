package com.welmedor.medininapp.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Toasts, screen size, date-of-birth formatting and age.
 */
public class UIUtility {

    public static void showToastMsg_long(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastMsg_short(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * "d-M-yyyy" (as the date picker gives it, e.g. "5-3-1990") to "dd-MMM-yyyy" ("05-Mar-1990"),
     * the form the other sign-up path sends; the input is returned as it is if it does not parse.
     */
    public static String dateFormatFun(String date) {
        try {
            Date d = new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /** Full years from the date of birth (month 1-based) to today, as text. */
    public static String getAge(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        int monthNow = today.get(Calendar.MONTH) + 1;
        if (monthNow < month || (monthNow == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return String.valueOf(age);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.loadImage(url, imageView);
    }
}
