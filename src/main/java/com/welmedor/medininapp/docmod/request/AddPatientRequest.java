/*
 * Serializable patient record in which most fields carry @SerializedName keys equal to their own
 * names. The accessors use camelCase names that differ from the snake_case fields; for example,
 * setPatMobile writes pat_mobile and getRefDocId reads ref_doc_id. No method validates or converts
 * its input.
 */
package com.welmedor.medininapp.docmod.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddPatientRequest implements Serializable {

    @SerializedName("gender")
    private String gender;

    @SerializedName("dob")
    private String dob;

    @SerializedName("name")
    private String name;

    private String patId;

    @SerializedName("pat_mobile")
    private String pat_mobile;

    @SerializedName("clinic_id")
    private String clinic_id;


    /**
     * Public with no annotation or accessor; Gson names it mobile_code, and callers set it
     * directly.
     */
    public String mobile_code;

    @SerializedName("ref_doc_id")
    private String ref_doc_id;

    /**
     * A verification flag held as a String rather than a boolean; no value is checked here.
     */
    @SerializedName("is_verified")
    private String is_verified;


    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setRefDocId(String ref_doc_id) {
        this.ref_doc_id = ref_doc_id;
    }

    public String getRefDocId() {
        return ref_doc_id;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDob() {
        return dob;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPatMobile(String pat_mobile) {
        this.pat_mobile = pat_mobile;
    }

    public String getPatMobile() {
        return pat_mobile;
    }

    public void setClinicId(String clinic_id) {
        this.clinic_id = clinic_id;
    }

    public String getClinicId() {
        return clinic_id;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }
}
