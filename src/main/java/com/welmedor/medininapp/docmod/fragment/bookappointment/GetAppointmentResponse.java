/*
 * Holds the parsed reply of the availability check; SelectPatientTimeSlot reads the status code
 * first and, on 1, passes the booked list from data to its slot layout.
 */
package com.welmedor.medininapp.docmod.fragment.bookappointment;

import java.util.List;

/**
 * Reply of v1/check-appointment-availability: data.appointment_status lists the appointments
 * already booked on the asked date (the rows of docmod.responce.appointment).
 */
public class GetAppointmentResponse {
    private int statuscode;
    private String statusMessage;
    private Data data;

    public int getStatuscode() {
        return statuscode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<AppointmentStatus> appointment_status;

        public List<AppointmentStatus> getAppointmentStatus() {
            return appointment_status;
        }
    }

    /**
     * Narrows the shared appointment row to its time, which loadSlots matches against each slot's
     * HH:mm text, ignoring case.
     */
    public static class AppointmentStatus extends com.welmedor.medininapp.docmod.responce.appointment.AppointmentStatus {
        public String getTime() {
            return time;
        }
    }
}
