/*
 * Creates its single instance lazily on the first getInstance call; the synchronized method keeps
 * concurrent first calls from creating two.
 */
package com.welmedor.medininapp.utils;

/**
 * App-wide in-memory cache, one instance.
 */
public class DataCache {

    private static DataCache instance;

    private DataCache() {
    }

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }
}
