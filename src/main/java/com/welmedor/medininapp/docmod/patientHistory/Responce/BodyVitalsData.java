/*
 * Holds one body-vitals record as plain string fields and lets Android pass it between components
 * as a Parcel. writeToParcel writes all twenty-one fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two sequences must
 * stay aligned field for field, because a Parcel carries no field names.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

import android.os.Parcel;
import android.os.Parcelable;

public class BodyVitalsData implements Parcelable {
    public String date;
    public String temperature_unit;
    public String weight;
    public String body_vitals_id;
    public String doc_id;
    public String bp;
    public String bp_low;
    public String weight_unit;
    public String temperature;
    public String pulse;
    public String time;
    public String bp_high;
    public String height;
    public String sugar_level;
    public String sugar_level_unit;
    public String fasting;
    public String oxygen_saturation;
    public String postprandial;
    public String notes;
    public String doctor_info;
    public String health_log;

    /**
     * Reads strings by position only, so adding, removing or reordering a field here without the
     * same change in writeToParcel shifts every later value into the wrong field; for example,
     * swapping bp_low and bp_high here would silently exchange the two readings.
     */
    protected BodyVitalsData(Parcel in) {
        date = in.readString();
        temperature_unit = in.readString();
        weight = in.readString();
        body_vitals_id = in.readString();
        doc_id = in.readString();
        bp = in.readString();
        bp_low = in.readString();
        weight_unit = in.readString();
        temperature = in.readString();
        pulse = in.readString();
        time = in.readString();
        bp_high = in.readString();
        height = in.readString();
        sugar_level = in.readString();
        sugar_level_unit = in.readString();
        fasting = in.readString();
        oxygen_saturation = in.readString();
        postprandial = in.readString();
        notes = in.readString();
        doctor_info = in.readString();
        health_log = in.readString();
    }

    /**
     * Leaves every field null until it is set directly.
     */
    public BodyVitalsData() {

    }

    /**
     * Factory Android uses to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<BodyVitalsData> CREATOR = new Creator<BodyVitalsData>() {
        @Override
        public BodyVitalsData createFromParcel(Parcel in) {
            return new BodyVitalsData(in);
        }

        @Override
        public BodyVitalsData[] newArray(int size) {
            return new BodyVitalsData[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field goes out as a nullable string, so a null field comes back as null from readString
     * rather than as an empty string; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(date);
        parcel.writeString(temperature_unit);
        parcel.writeString(weight);
        parcel.writeString(body_vitals_id);
        parcel.writeString(doc_id);
        parcel.writeString(bp);
        parcel.writeString(bp_low);
        parcel.writeString(weight_unit);
        parcel.writeString(temperature);
        parcel.writeString(pulse);
        parcel.writeString(time);
        parcel.writeString(bp_high);
        parcel.writeString(height);
        parcel.writeString(sugar_level);
        parcel.writeString(sugar_level_unit);
        parcel.writeString(fasting);
        parcel.writeString(oxygen_saturation);
        parcel.writeString(postprandial);
        parcel.writeString(notes);
        parcel.writeString(doctor_info);
        parcel.writeString(health_log);
    }
}
