package com.welmedor.medininapp.datamodels;

import com.google.gson.annotations.SerializedName;
import com.welmedor.medininapp.login.datamodel.GetOtpResponse;

import java.util.List;

/**
 * Reply of the speciality list: data is [{"id", "name"}]; the id is sent back as add-doctor's
 * speciality.
 */
public class SpecialityResponse extends GetOtpResponse {

    @SerializedName("data")
    private List<SpecialityItem> data;

    public List<SpecialityItem> getData() {
        return data;
    }

    public static class SpecialityItem {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
