/*
 * Draws each character independently and uniformly from the 62 letters and digits using one shared
 * SecureRandom.
 */
package com.welmedor.medininapp.utils;

import java.security.SecureRandom;

public class RandomUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** len random letters and digits. */
    public static String getRandomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        // A len of 0 gives ""; a negative len throws from the StringBuilder constructor.
        for (int i = 0; i < len; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }
}
