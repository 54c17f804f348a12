/*
 * Carries a date string and did as two public fields.
 */
package com.welmedor.medininapp.docmod.request;

public class AppointmentRequest {

    public String date;
    public String did;
}
