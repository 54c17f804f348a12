/*
 * Holds the app's server addresses: versioned base URLs, endpoint URLs built by appending a path
 * to one of them, and string keys for request extras and broadcast-style actions. Endpoint fields
 * are computed once, when the class initializes, from the base fields declared above them.
 */
package com.welmedor.medininapp.utils;

public class NetworkConfig {


    public static String _domain = "https://docprod.api.example/prod/";
    public static String _domain_v1 = "https://prod.api.example/v1/";


      /**
       * Unlike _domain, this ends without a slash, so a path added to it needs its own leading
       * slash.
       */
      public static final String BASE_URL = "https://docprod.api.example/prod";

    public static String _domain_v2 = "https://prod.api.example/v2/";
    public static String _domain_v3 = "https://prod.api.example/v3/";

    // Network request extra's
    public static final String REQUEST_TYPE = "RequestType";
    public static final String INPUT_BODY = "InputBody";
    public static final String HEADER_MAP = "HeaderMap";
    public static final String API_URL = "ApiUrl";

    // Network Monitor extra's
    public static final String NETWORK_STATE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String DOWNLOAD_COMPLETE = "com.welmedor.medininapp.DOWNLOAD_COMPLETE";
    public static final String TASK_COMPLETE = "com.welmedor.medininapp.TASK_COMPLETE";
    public static final String RESPONSE_BODY = "com.welmedor.medininapp.RESPONSE_BODY";


    /**
     * Each base ends in a slash, so _domain_v1 + "check-mobile" gives the base followed directly
     * by check-mobile. Reassigning a base later does not change endpoints already built.
     */
    public static String AddPatientCheckMobile = _domain_v1 + "check-mobile"; // Login check up

    public static String OTP_ON_FLY = _domain_v1 + "get-otp-fly";
    public static String VERIFY_OTP_ON_FLY = _domain_v1 + "verify-otp-fly";
    public static String OTP_ON_FLY_EDITPATIENT = _domain_v1 + "get-otp-fly-edit";
    public static String OTP_VERIFY_ON_FLY_EDITEPATIENT = _domain_v1 + "verify-otp-fly-edit";
    public static String ADD_PATIENT = _domain_v1 + "add-doc-patient";
    public static String ADD_PATIENT_VITIALS = _domain_v1 + "add-doc-patient-vitals";
    /**
     * This is a literal rather than a _domain_v1 concatenation, so changing _domain_v1 does not
     * affect it.
     */
    public static String VERIFY_USER = "https://prod.api.example/v1/update-verify-patient";

    public static String CheckOTP = _domain_v1 + "check-otp";
    /**
     * This is the same URL as CheckOTP, just as addPatient is the same URL as ADD_PATIENT.
     */
    public static String CheckOTPLOGIN = _domain_v1 + "check-otp";
    public static String SendOTP = _domain_v1 + "get-otp";
    public static String userSignup = _domain_v1 + "user-signup";
    public static String speciality = _domain_v1 + "speciality";
    public static String addDoctor = _domain_v2 + "add-doctor";
    public static String addPatient = _domain_v1 + "add-doc-patient";
    public static String addAppointment = _domain_v3 + "add-appointment";
    public static String checkdoctor = _domain_v1 + "check-doc-exists";
    public static String deleteDoc = _domain_v1 + "remove-doc";


}
