/*
 * Holds a medicine line as nine public strings; the dosage and time-of-day fields are set
 * separately, and none is derived from another.
 */
package com.welmedor.medininapp.docmod.patientHistory.model;

public class PrescriptionItem {

    public String name;
    public String afternoonDosage;
    public String morningDosage;
    public String totalNoOfDays;
    public String medicinID;
    public String eveningDosage;
    public String evening;
    public String morning;
    public String afternoon;

}
