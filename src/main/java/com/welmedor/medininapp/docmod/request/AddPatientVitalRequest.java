/*
 * Serializable set of vital-sign readings for a patient and an appointment, each held as a string
 * with no unit conversion or range checks. Fourteen fields are private and have getter and setter
 * pairs. Six more (fasting, postprandial, sugar_level, sugar_level_unit, oxygen_saturation, notes)
 * are public with no accessors. Accessor names mix styles: setTemperatureUnit sits beside
 * setWeight_unit.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class AddPatientVitalRequest implements Serializable {

    /**
     * Date and time are separate free-form strings; no format is enforced on either.
     */
    private String date;

    private String temperature_unit;

    private String appointment_id;

    private String weight;

    private String doc_id;

    /**
     * bp, bp_low and bp_high are three independent fields; nothing here derives one from the
     * others, so callers must keep them consistent.
     */
    private String bp;

    private String bp_low;

    /**
     * Unit strings are stored beside their values and never applied, so weight with weight_unit
     * and temperature with temperature_unit must be set together.
     */
    private String weight_unit;

    private String temperature;

    private String pulse;

    private String time;

    private String pat_id;

    private String bp_high;

    private String height;

    /**
     * These public fields bypass the accessor pattern and are left out of toString, so they never
     * appear in its output.
     */
    public String fasting;
    public String postprandial;
    public String sugar_level;
    public String sugar_level_unit;
    public String oxygen_saturation;
    public String notes;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /**
     * This camelCase accessor wraps the snake_case field temperature_unit; getTemperatureUnit
     * reads the same field.
     */
    public void setTemperatureUnit(String temperature_unit) {
        this.temperature_unit = temperature_unit;
    }

    public String getTemperatureUnit() {
        return temperature_unit;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight() {
        return weight;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }

    public String getBp() {
        return bp;
    }

    public void setBp_low(String bp_low) {
        this.bp_low = bp_low;
    }

    public String getBp_low() {
        return bp_low;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getPulse() {
        return pulse;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setPat_id(String pat_id) {
        this.pat_id = pat_id;
    }

    public String getPat_id() {
        return pat_id;
    }

    public void setBp_high(String bp_high) {
        this.bp_high = bp_high;
    }

    public String getBp_high() {
        return bp_high;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }

    /**
     * Builds a one-line dump of the fourteen private fields in declaration order. An unset field
     * prints as null through string concatenation, so a fresh instance begins with date = 'null'.
     */
    @Override
    public String toString() {
        return
                "AddPatientVitalRequest{" +
                        "date = '" + date + '\'' +
                        ",temperature_unit = '" + temperature_unit + '\'' +
                        ",appointment_id = '" + appointment_id + '\'' +
                        ",weight = '" + weight + '\'' +
                        ",doc_id = '" + doc_id + '\'' +
                        ",bp = '" + bp + '\'' +
                        ",bp_low = '" + bp_low + '\'' +
                        ",weight_unit = '" + weight_unit + '\'' +
                        ",temperature = '" + temperature + '\'' +
                        ",pulse = '" + pulse + '\'' +
                        ",time = '" + time + '\'' +
                        ",pat_id = '" + pat_id + '\'' +
                        ",bp_high = '" + bp_high + '\'' +
                        ",height = '" + height + '\'' +
                        "}";
    }
}
