/*
 * A Gson body of five optional fields filled through setters. Gson's default setup leaves null
 * fields out, which is how the doc_id-only checks send just that one key.
 */
package com.welmedor.medininapp.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of add-doctor (sign-up details) and, with only doc_id set, of the doctor exists/remove
 * checks.
 */
public class AddDoctorRequest implements Serializable {

    @SerializedName("doc_id")
    private String docId;
    @SerializedName("name")
    private String name;
    @SerializedName("dob")
    private String dob;
    @SerializedName("gender")
    private String gender;
    /**
     * An Integer so it can stay null; SpecialityItem's id is a String, so it has to be parsed
     * before it is passed here.
     */
    @SerializedName("speciality")
    private Integer speciality;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSpeciality(Integer speciality) {
        this.speciality = speciality;
    }
}
