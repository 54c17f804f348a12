package com.welmedor.medininapp.login.datamodel;

import com.welmedor.medininapp.docmod.responce.CommonResponce;

/**
 * The common reply envelope ({"statuscode", "statusMessage"}) read through getters.
 */
public class GetOtpResponse extends CommonResponce {

    public int getStatuscode() {
        return statuscode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
