package com.welmedor.medininapp.utils;

/**
 * Null-safe string checks and number parsing.
 */
public class StringUtils {

    /** True for null, "" and blank text. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The whole-number part of the text ("98.6" gives 98); 0 when it is empty or not a number. */
    public static int getIntFromString(String s) {
        if (isEmpty(s)) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * The icon row of a symptom result: one filled person per case that had the condition and one
     * empty person per remaining case (shown by IconView).
     */
    public static String dataSetPassing(String current, String unfilled) {
        StringBuilder sb = new StringBuilder();
        for (int i = getIntFromString(current); i > 0; i--) sb.append(IconView.FILLED);
        for (int i = getIntFromString(unfilled); i > 0; i--) sb.append(IconView.EMPTY);
        return sb.toString();
    }
}
