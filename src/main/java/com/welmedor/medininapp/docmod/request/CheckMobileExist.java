package com.welmedor.medininapp.docmod.request;

/**
 * Body of the number checks and the patient OTP send/verify calls: UpdateMobileCheckOtp's mobile,
 * otp and apikey plus the country code. toString gives the JSON, as the callers log it.
 */
public class CheckMobileExist extends UpdateMobileCheckOtp {

    public String mobile_code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
