/*
 * Holds one medicine entry as six private strings: an id, a name, three dosages split by time of
 * day, and a day count. Each field has a plain getter and setter pair with no validation, so empty
 * or null values pass through unchanged. Accessor names keep the fields' underscores, as in
 * getTotal_days.
 */
package com.welmedor.medininapp.docmod.patientHistory.model;

public class Prescription {

    private String afternoon_dosage;

    private String id;

    private String morning_dosage;

    private String name;

    private String night_dosage;

    /**
     * Kept as text, not a number; nothing here parses it, so callers must convert it and handle
     * non-numeric input themselves.
     */
    private String total_days;

    public String getAfternoon_dosage() {
        return afternoon_dosage;
    }

    public void setAfternoon_dosage(String afternoon_dosage) {
        this.afternoon_dosage = afternoon_dosage;
    }

    public String getNight_dosage() {
        return night_dosage;
    }

    public void setNight_dosage(String night_dosage) {
        this.night_dosage = night_dosage;
    }

    public String getMorning_dosage() {
        return morning_dosage;
    }

    public void setMorning_dosage(String morning_dosage) {
        this.morning_dosage = morning_dosage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotal_days() {
        return total_days;
    }

    public void setTotal_days(String total_days) {
        this.total_days = total_days;
    }
}
