/*
 * Holds a single public clinicid string and has no behavior.
 */
package com.welmedor.medininapp.docmod.fragment;

public class ClinicDetailsReq {

    public String clinicid;

}
