package com.welmedor.medininapp.docmod.fragment.bookappointment;

import java.io.Serializable;

/**
 * Body of v3/add-appointment; the field names are the JSON keys. It travels to
 * NetworkOperationService inside an Intent, hence Serializable.
 */
public class AddAppointmentRequest implements Serializable {
    private String doc_id;
    private String patient_id;
    /** yyyy/MM/dd */
    private String date;
    /** the slot's text, HH:mm */
    private String time;

    public void setDocId(String docId) {
        this.doc_id = docId;
    }

    public void setPatientId(String patientId) {
        this.patient_id = patientId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
