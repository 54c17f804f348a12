/*
 * Serializable holder of a mobile number, an otp and an apikey, all strings.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class UpdateMobileCheckOtp implements Serializable {

    public String mobile;
    public String otp;
    public String apikey;
}
