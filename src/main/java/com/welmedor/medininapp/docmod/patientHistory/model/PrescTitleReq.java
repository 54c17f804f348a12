/*
 * Pairs a prescription id with a title as two public strings, with no logic.
 */
package com.welmedor.medininapp.docmod.patientHistory.model;

public class PrescTitleReq {

    public String pres_id;
    public String title;
}
