/*
 * Wraps one private SharedPreferences file holding the session's API key, phone details, module
 * switches, sign-up role, biometric flag and OTP account data. Typed setters write through put,
 * getters return fixed defaults for missing keys, and logout wipes the whole file. getInstance
 * returns a cached object but rebuilds it whenever the application context changes.
 */
package com.welmedor.medininapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welmedor.medininapp.App;
import com.welmedor.medininapp.login.datamodel.CheckOtpResponse;

/**
 * The stored session and settings of the signed-in doctor (one SharedPreferences file).
 */
public class PrefManager {

    private static final String PREF_NAME = "welmedor_pref";
    private static final String APIKEY = "apikey";
    private static final String BIOMETRIC = "BIOMETRIC";
    private static final String IS_FIRST_TIME_LOGIN = "is_first_time_login";
    private static final String MOBILE = "mobile";
    private static final String MOBILE_FLAG = "mobile_flag";
    private static final String MOBILE_CODE = "mobile_code";
    private static final String DOC_MODULE = "doc_module";
    private static final String CLINIC_MODULE = "clinic_module";
    private static final String PATIENT_MODULE = "patient_module";
    private static final String LAB_MODULE = "lab_module";
    private static final String HOSPITAL_MODULE = "hospital_module";
    private static final String SIGN_UP_ROLE = "sign_up_role";
    private static final String META_DATA = "meta_data";

    private static PrefManager instance;
    private final Context context;
    private final SharedPreferences pref;

    /** Uses the application context, so it may be called from field initialisers. */
    public PrefManager() {
        this(App.getContext());
    }

    public PrefManager(Context context) {
        // Holding the application context keeps no Activity alive and gives getInstance a stable
        // object to compare against.
        this.context = context.getApplicationContext();
        pref = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application (a new application, e.g. after a restart, gets a new one). */
    public static synchronized PrefManager getInstance() {
        // Compared by identity: a stale instance bound to an earlier application would otherwise
        // keep working on that application's preferences.
        if (instance == null || instance.context != App.getContext()) {
            instance = new PrefManager();
        }
        return instance;
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * right after a put already sees the new value; a failed disk write is not reported.
     */
    private void put(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public String getApikey() {
        // An empty string, never null, when no key is stored, for example after logout.
        return pref.getString(APIKEY, "");
    }

    public void setApikey(String apikey) {
        put(APIKEY, apikey);
    }

    /** "1" when biometric unlock is on; never null. */
    public String getBIOMETRIC() {
        return pref.getString(BIOMETRIC, "0");
    }

    public void setBIOMETRIC(String biometric) {
        put(BIOMETRIC, biometric);
    }

    public void setIsFirstTimeLogin(boolean firstTime) {
        put(IS_FIRST_TIME_LOGIN, firstTime);
    }

    public void setMobilenumber(String mobile) {
        put(MOBILE, mobile);
    }

    public String getMobileFlag() {
        return pref.getString(MOBILE_FLAG, "");
    }

    public void setMobileFlag(String flag) {
        put(MOBILE_FLAG, flag);
    }

    public String getMobileCode() {
        return pref.getString(MOBILE_CODE, "");
    }

    public void setMobileCode(String code) {
        put(MOBILE_CODE, code);
    }

    public void setDocModule(boolean on) {
        put(DOC_MODULE, on);
    }

    public void setClinicModule(boolean on) {
        put(CLINIC_MODULE, on);
    }

    public void setPatientModule(boolean on) {
        put(PATIENT_MODULE, on);
    }

    public void setLabModule(boolean on) {
        put(LAB_MODULE, on);
    }

    public void setHospitalModule(boolean on) {
        put(HOSPITAL_MODULE, on);
    }

    public void setMySignUpRole(String role) {
        put(SIGN_UP_ROLE, role);
    }

    /** Keeps the account data of a successful OTP check (as JSON). */
    public void saveMetaData(CheckOtpResponse response) {
        // Only the data part of the response is kept, serialized with a fresh Gson instance; the
        // rest of the response is dropped.
        put(META_DATA, new Gson().toJson(response.getData()));
    }

    /** Ends the session: everything stored is removed, the biometric setting too. */
    public void logout() {
        // clear is applied asynchronously like put; after it every getter here returns its
        // default, so getBIOMETRIC gives "0" and getApikey gives "".
        pref.edit().clear().apply();
    }
}
