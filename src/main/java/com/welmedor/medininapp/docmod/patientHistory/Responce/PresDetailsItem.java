/*
 * One medicine line of a prescription: a name, morning, afternoon and night dosages, total days
 * and an id, plus an optional nested PatFollowup. It travels as a Parcel inside the pres_med list
 * of PatientPrescItem, and its nested follow-up is parcelled through PatFollowup's own CREATOR.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

import android.os.Parcel;
import android.os.Parcelable;

public class PresDetailsItem implements Parcelable {
    public PatFollowup pat_followup;
    public String afternoon_dosage;
    public String night_dosage;
    public String morning_dosage;
    public String name;
    public String total_days;
    public String id;

    public PresDetailsItem() {

    }

    /**
     * readParcelable needs PatFollowup's class loader to find its CREATOR. The nested object is
     * read first to match writeToParcel, and a pat_followup that was null when written is read
     * back as null.
     */
    protected PresDetailsItem(Parcel in) {
        pat_followup = in.readParcelable(PatFollowup.class.getClassLoader());
        afternoon_dosage = in.readString();
        night_dosage = in.readString();
        morning_dosage = in.readString();
        name = in.readString();
        total_days = in.readString();
        id = in.readString();
    }

    public static final Creator<PresDetailsItem> CREATOR = new Creator<PresDetailsItem>() {
        @Override
        public PresDetailsItem createFromParcel(Parcel in) {
            return new PresDetailsItem(in);
        }

        @Override
        public PresDetailsItem[] newArray(int size) {
            return new PresDetailsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records the class name ahead of the contents so readParcelable can rebuild
     * the nested follow-up; the flags are passed through unchanged.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(pat_followup, i);
        parcel.writeString(afternoon_dosage);
        parcel.writeString(night_dosage);
        parcel.writeString(morning_dosage);
        parcel.writeString(name);
        parcel.writeString(total_days);
        parcel.writeString(id);
    }
}
