package com.welmedor.medininapp.docmod.fragment;

import com.google.gson.annotations.SerializedName;

/** Opening hours: times as "HH:mm", days as one string such as "[SUN, WED]". */
public class ClinicTimingsItem {
    private String day;
    @SerializedName("open_time")
    private String openTime;
    @SerializedName("close_time")
    private String closeTime;

    public String getDay() {
        return day;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }
}
