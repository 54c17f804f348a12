/*
 * Holds the patient_list array of PatientList entries, which are Serializable as well.
 */
package com.welmedor.medininapp.docmod.responce;

import java.io.Serializable;
import java.util.ArrayList;

public class PatientData implements Serializable
{
    public ArrayList<PatientList> patient_list;
}
