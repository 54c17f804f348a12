/*
 * Wraps the status code, message and a single Datum object, each matched by its field name.
 */
package com.welmedor.medininapp.docmod.responce.DocEdu;

import com.google.gson.annotations.Expose;

public class DocEduResponce {

    @Expose
    public Long statuscode;
    @Expose
    public String statusMessage;
    @Expose
    public Datum data;

}
