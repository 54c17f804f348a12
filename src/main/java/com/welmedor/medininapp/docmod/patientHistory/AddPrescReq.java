/*
 * Plain holder of a prescription's appointment, doctor, patient and prescription ids, date and
 * notes, all strings.
 */
package com.welmedor.medininapp.docmod.patientHistory;

public class AddPrescReq {
    public String appointment_id;
    public String date;
    public String doc_id;
    public String notes;
    public String patient_id;
    public String pres_id;
}
