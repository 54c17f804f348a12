/*
 * Serializable holder of appointment_id plus date and time strings, none of them format-checked.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class ReschedualAppointment implements Serializable {

    public String appointment_id;
    public String date;
    public String time;
}
