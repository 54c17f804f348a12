package com.welmedor.medininapp.utils;

import android.util.Log;

/**
 * DataParser.parseJson with the caller's log tag: a parse failure is logged under it and thrown on.
 */
public class ParseUtils {

    public static <T> T fromJson(String json, Class<T> cls, String tag) {
        try {
            return DataParser.parseJson(json, cls);
        } catch (RuntimeException e) {
            Log.e(tag, "cannot parse " + cls.getSimpleName(), e);
            throw e;
        }
    }
}
