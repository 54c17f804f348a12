/*
 * Holds five public String fields sent together as one education-update request.
 */
package com.welmedor.medininapp.docmod.docSetting;

public class UpdateEducationReq {

    public String doc_id;
    public String specialtyid;
    public String qualification;
    public String regno;
    public String experience;


}
