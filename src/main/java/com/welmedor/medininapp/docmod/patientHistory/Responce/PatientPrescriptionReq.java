/*
 * Request body with a patient id and a doctor id, both as strings.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

public class PatientPrescriptionReq {

    public String pat_id;
    public String doc_id;
}
