/*
 * Serializable wrapper around a single public appointment_id string, with no logic.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class CancleAppointment implements Serializable {

    public String appointment_id;
}
