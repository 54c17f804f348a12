package com.welmedor.medininapp.login.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the OTP requests. Login and the patient screens set only the mobile; the doctor sign-up
 * also sets the country code and the module (unset fields are left out of the JSON).
 */
public class GetOtpRequest implements Serializable {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("mobile_code")
    private String mobilecode;
    @SerializedName("module")
    private String module;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobilecode(String mobilecode) {
        this.mobilecode = mobilecode;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
