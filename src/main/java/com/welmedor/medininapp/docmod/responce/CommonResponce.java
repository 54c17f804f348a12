/*
 * Holds the status code and message of a response, which Gson fills from the JSON keys statuscode
 * and statusMessage.
 */
package com.welmedor.medininapp.docmod.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonResponce implements Serializable {

    @SerializedName("statuscode")
    @Expose
    public  Integer statuscode;
    @SerializedName("statusMessage")
    @Expose
    public  String statusMessage;

}
