package com.welmedor.medininapp.docmod.fragment.bookappointment;

import java.io.Serializable;

/** Body of v1/check-appointment-availability; the field names are the JSON keys. */
public class GetAppointmentRequest implements Serializable {
    private String doc_id;
    /** yyyy/MM/dd */
    private String date;

    public void setDocId(String docId) {
        this.doc_id = docId;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
