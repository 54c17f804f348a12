/*
 * Carries a clinic id with latitude, longitude and address, all as strings.
 */
package com.welmedor.medininapp.docmod.fragment;

public class UpdateClinicLocationReq {
    public String lat;
    public String lng;
    public String address;
    public String clinic_id;
}
