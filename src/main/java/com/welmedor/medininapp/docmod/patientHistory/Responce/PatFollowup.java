/*
 * Follow-up entry with a date, notes and a doctor name that can cross component boundaries as a
 * Parcel. writeToParcel and the Parcel constructor handle the three strings in the same order.
 * PresDetailsItem nests it as a parcelable field, so its CREATOR is also used when a medicine line
 * is unparcelled.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PatFollowup implements Parcelable {
    public String date;
    public String notes;
    public String doctorName;

    /**
     * Reads date, notes and doctorName in exactly the order writeToParcel wrote them.
     */
    protected PatFollowup(Parcel in) {
        date = in.readString();
        notes = in.readString();
        doctorName = in.readString();
    }

    public PatFollowup() {

    }

    public static final Creator<PatFollowup> CREATOR = new Creator<PatFollowup>() {
        @Override
        public PatFollowup createFromParcel(Parcel in) {
            return new PatFollowup(in);
        }

        @Override
        public PatFollowup[] newArray(int size) {
            return new PatFollowup[size];
        }
    };

    /**
     * Wraps each field in quotes and prints null for unset ones; the label reads doctor_name
     * although the field is doctorName.
     */
    @NonNull
    @Override
    public String toString() {
        return "PatFollowup{" +
                "date = '" + date + '\'' +
                ",notes = '" + notes + '\'' +
                ",doctor_name = '" + doctorName + '\'' +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(date);
        parcel.writeString(notes);
        parcel.writeString(doctorName);
    }
}
