/*
 * Adds the session payload to the common statuscode and statusMessage envelope; Gson fills each
 * field from the reply's keys, and every value in Data is kept as the String the server sent.
 */
package com.welmedor.medininapp.login.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the OTP check; on statuscode 1, data holds the doctor's session. The status fields
 * are "1" when that module is on.
 */
public class CheckOtpResponse extends GetOtpResponse {

    /**
     * Null when the reply carries no data key, as Gson leaves absent keys unset.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Every field here is a String, including the flag and the five module statuses, so any
     * numeric check needs parsing by the caller.
     */
    public static class Data {
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("apikey")
        private String apikey;
        @SerializedName("mobile_flag")
        private String mobileFlag;
        /**
         * Read under the JSON key mobile_code; the getter keeps this field's spelling,
         * getMobilecode.
         */
        @SerializedName("mobile_code")
        private String mobilecode;
        @SerializedName("doc_status")
        private String docStatus;
        @SerializedName("clinic_status")
        private String clinicStatus;
        @SerializedName("patient_status")
        private String patientStatus;
        @SerializedName("lab_status")
        private String labStatus;
        @SerializedName("hospital_status")
        private String hospitalStatus;

        public String getMobile() {
            return mobile;
        }

        public String getApikey() {
            return apikey;
        }

        public String getMobileFlag() {
            return mobileFlag;
        }

        public String getMobilecode() {
            return mobilecode;
        }

        public String getDocStatus() {
            return docStatus;
        }

        public String getClinicStatus() {
            return clinicStatus;
        }

        public String getPatientStatus() {
            return patientStatus;
        }

        public String getLabStatus() {
            return labStatus;
        }

        public String getHospitalStatus() {
            return hospitalStatus;
        }
    }
}
