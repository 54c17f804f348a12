/*
 * Gson-mapped server reply: a numeric status code, a status message and a payload whose type the
 * caller picks.
 */
package com.welmedor.medininapp.networking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("statuscode")
    @Expose
    public int statuscode;
    @SerializedName("statusMessage")
    @Expose
    public String statusMessage;
    @SerializedName("data")
    public T data;

}
