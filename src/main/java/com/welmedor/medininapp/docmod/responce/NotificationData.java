/*
 * Holds appointment notification fields, all as strings. Because the class is Serializable, it can
 * be put into an Intent or a Bundle.
 */
package com.welmedor.medininapp.docmod.responce;

import java.io.Serializable;

public class NotificationData implements Serializable {
    public String notify_status;
    public String appointment_id;
    public String appointment_time;
    public String appointment_date;
    public String pat_id;
    public String doc_id;

    public NotificationData() {
    }
}
