/*
 * Gson response holder for the allergies call: a statuscode, a statusMessage and a data list of
 * PatientAllergiesData; the type parameter T is used by no field.
 */
package com.welmedor.medininapp.docmod.fragment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welmedor.medininapp.docmod.request.PatientAllergiesData;

import java.util.ArrayList;

public class BaseResponseAllergies <T> {


    @SerializedName("data")
    public ArrayList<PatientAllergiesData> data;

    @Expose
    @SerializedName("statuscode")
    public int statuscode;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;


}
