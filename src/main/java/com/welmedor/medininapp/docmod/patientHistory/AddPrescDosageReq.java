/*
 * Plain holder, as public strings, of one medicine's name, its morning, afternoon and night
 * dosages, total days, ids and a list of image strings.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import java.util.ArrayList;

public class AddPrescDosageReq {
    public String id;
    public String name;
    public String morning_dosage;
    public String afternoon_dosage;
    public String night_dosage;
    public String total_days;
    public String pres_id;
    public ArrayList<String> imageList;

}
