/*
 * Request holder of four public string fields, each null until set.
 */
package com.welmedor.medininapp.docmod.fragment.model;

public class CheckPatientReq {


    public String otp;
    public String doc_id;
    public String mobile;
    public String patient_id;

}
