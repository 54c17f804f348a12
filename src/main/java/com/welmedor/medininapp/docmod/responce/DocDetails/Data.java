/*
 * Holds a profile record read from JSON, with Gson mapping snake_case keys such as doc_id and
 * avatar_url through @SerializedName and other fields by their own names.
 */
package com.welmedor.medininapp.docmod.responce.DocDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("doc_id")
    public String docId;
    @SerializedName("mobile_code")
    public String mobileCode;
    @Expose
    public String uid;
    @Expose
    public String name;
    @Expose
    public String gender;
    @Expose
    public String dob;
    @Expose
    public String age;
    /**
     * With no annotation, Gson matches this field to the JSON key mobile by its name.
     */
    public String mobile;
    /**
     * This annotation applies to mobileFlag below despite the blank line.
     */
    @SerializedName("mobile_flag")

    public String mobileFlag;
    @SerializedName("created_at")
    public String createdAt;

}
