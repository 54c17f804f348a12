package com.welmedor.medininapp.docmod.fragment.bookappointment;

/** Reply of v3/add-appointment: 1 = booked, 0 = refused (statusMessage says why). */
public class AddAppointmentResponse {
    private int statuscode;
    private String statusMessage;

    public int getStatuscode() {
        return statuscode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
