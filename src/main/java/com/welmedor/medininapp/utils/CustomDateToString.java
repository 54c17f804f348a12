package com.welmedor.medininapp.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A stored date ("dd-MM-yyyy" as the vitals form sends it, or "yyyy-MM-dd[ HH:mm:ss]") shown with
 * the month's name, e.g. "05 Mar 2021"; text in another form is shown as it is.
 */
public class CustomDateToString {

    private static final String[] FORMATS = {"dd-MM-yyyy", "yyyy-MM-dd", "dd/MM/yyyy", "yyyy/MM/dd"};

    public static String month(String date) {
        for (String format : FORMATS) {
            SimpleDateFormat in = new SimpleDateFormat(format, Locale.ENGLISH);
            in.setLenient(false);
            Date d = in.parse(date.trim(), new ParsePosition(0));
            if (d != null) return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(d);
        }
        return date;
    }
}
