/*
 * Serializable wrapper nesting one ContactInfo object under the contact_info field.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class PatientEmergencyContactData implements Serializable {

    public ContactInfo contact_info;
}
