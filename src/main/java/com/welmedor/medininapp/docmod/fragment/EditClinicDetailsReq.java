/*
 * Request body with a clinic id, day, opening hours, fee and name.
 */
package com.welmedor.medininapp.docmod.fragment;

public class EditClinicDetailsReq {
    public String clinicid;
    public String day, open_time, close_time, fee, name;
}
