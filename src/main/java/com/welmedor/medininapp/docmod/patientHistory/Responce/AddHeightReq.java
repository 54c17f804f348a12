/*
 * Request body carrying a doctor id, a patient id and a height, all as strings.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

public class AddHeightReq {

    public String doc_id;
    public String pat_id;
    public String height;
}
