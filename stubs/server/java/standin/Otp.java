// Part of the backend stand-in for the clinic backend (prod.clinicportal.example, prod.api.example,
// api.example, ...). This file issues and checks the backend's one-time codes. The SMS network is a
// device stand-in: "sending" a code prints "SMS to <mobile>: <code>" on standard output, and
// StandIn.lastSms(mobile) reads the last one from any class loader.
package standin;

import java.security.SecureRandom;
import java.util.Map;

public final class Otp {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] COUNTRY_CODES = {"+91", "+44", "+65", "+1"};  // the app's country picker

    private Otp() {
    }

    /** Makes a new 4-digit code for the number, replacing any earlier one, and "sends" it. */
    public static String issue(String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        pending().put(key(mobile), code);
        StandIn.<String>global("standin.sms").put(key(mobile), code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** True if code is the number's pending code; a right code is used up. */
    public static boolean check(String mobile, String code) {
        return mobile != null && code != null && pending().remove(key(mobile), code.trim());
    }

    /** A number as the stand-in compares it: its digits only. */
    public static String key(String mobile) {
        return mobile == null ? "" : mobile.replaceAll("\\D", "");
    }

    /** The country code the number starts with ("+91"), or "" if it names none the app knows. */
    public static String countryCode(String mobile) {
        String m = mobile == null ? "" : mobile.trim();
        for (String c : COUNTRY_CODES) {
            if (m.startsWith(c)) return c;
        }
        return "";
    }

    private static Map<String, String> pending() {
        return StandIn.global("standin.otp");
    }
}
