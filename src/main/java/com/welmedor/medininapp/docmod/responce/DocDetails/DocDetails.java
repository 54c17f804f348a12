/*
 * Wraps a response whose status code, message and nested Data object Gson fills from the
 * statuscode, data and statusMessage keys.
 */
package com.welmedor.medininapp.docmod.responce.DocDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocDetails implements Serializable {

    @SerializedName("statuscode")
    public Long mStatuscode;
    @SerializedName("data")
    public Data mData;
    @SerializedName("statusMessage")
    public String mStatusMessage;

}
