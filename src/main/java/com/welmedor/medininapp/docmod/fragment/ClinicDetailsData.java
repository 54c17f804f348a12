/*
 * Holds one ClinicDetailsResp in the public field clinic_details and has no behavior.
 */
package com.welmedor.medininapp.docmod.fragment;

public class ClinicDetailsData {

    public ClinicDetailsResp clinic_details;
}
