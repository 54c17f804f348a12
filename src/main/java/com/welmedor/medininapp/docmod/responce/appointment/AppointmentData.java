/*
 * Holds the total appointment count next to the list of AppointmentStatus entries, and nothing
 * here keeps the two in step.
 */
package com.welmedor.medininapp.docmod.responce.appointment;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointmentData implements Serializable {
    public Integer total_appointments;
    public ArrayList<AppointmentStatus> appointment_status;

}
