package com.welmedor.medininapp.utils;

import com.google.gson.Gson;

/**
 * JSON text to a model class (Gson).
 */
public class DataParser {

    private static final Gson GSON = new Gson();

    public static <T> T parseJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
