/*
 * Holds the two values sent to the OTP check; Gson writes them under the keys named in
 * @SerializedName, whatever the field names.
 */
package com.welmedor.medininapp.login.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the OTP check of login and sign-up.
 */
public class CheckOtpRequest implements Serializable {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("otp")
    private String otp;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
