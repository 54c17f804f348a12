package com.welmedor.medininapp.docmod.fragment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The clinic as get-clinic-details sends it (ClinicDetailsData.clinic_details). Lat and lng are
 * decimal strings; the file list is mutable (onDelete removes from it).
 */
public class ClinicDetailsResp {
    private String name, fee, address, lat, lng;
    @SerializedName("clinic_timings")
    private ClinicTimingsItem clinicTimings;
    @SerializedName("clinic_files")
    private List<ClinicFilesItem> clinicFiles;

    public String getName() {
        return name;
    }

    public String getFee() {
        return fee;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public ClinicTimingsItem getClinicTimings() {
        return clinicTimings;
    }

    public List<ClinicFilesItem> getClinicFiles() {
        return clinicFiles;
    }
}
