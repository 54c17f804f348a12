package com.welmedor.medininapp.utils;

import java.util.Collection;

public class CollectionUtils {

    /** True for null and empty collections. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
