/*
 * Wraps the status code, message and AppointmentData payload of an appointment response.
 */
package com.welmedor.medininapp.docmod.responce.appointment;

import java.io.Serializable;

public class AppointmentResponse   implements Serializable {
    public AppointmentData data;
    public Integer statuscode;
    public String statusMessage;
}
