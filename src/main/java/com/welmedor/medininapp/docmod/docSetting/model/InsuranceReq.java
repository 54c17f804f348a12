/*
 * Holds a single public id string, with no other fields or behavior.
 */
package com.welmedor.medininapp.docmod.docSetting.model;

public class InsuranceReq {
    public String id;
}
