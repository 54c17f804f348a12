/*
 * Carries one patient record between Android components as a Parcelable. writeToParcel writes the
 * ten strings in a fixed order and the Parcel constructor reads them back in that same order, so
 * adding or moving a field means changing both together.
 */
package com.welmedor.medininapp.docmod.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A patient found by a face scan or a number check (getPatientAccount, scanImageFile). The field
 * names are the JSON keys.
 */
public class ScanResult implements Parcelable {

    public String patient_id;
    public String name;
    public String mobile;
    public String mobile_code;
    public String mobile_flag;
    public String photo;
    public String dob;
    public String age;
    public String gender;
    public String blood_group;

    /**
     * The empty constructor leaves every field null, to be filled by assignment or a JSON parser.
     */
    public ScanResult() {
    }

    /**
     * Reads in write order; readString returns null for a string written as null, so null fields
     * survive the round trip.
     */
    protected ScanResult(Parcel in) {
        patient_id = in.readString();
        name = in.readString();
        mobile = in.readString();
        mobile_code = in.readString();
        mobile_flag = in.readString();
        photo = in.readString();
        dob = in.readString();
        age = in.readString();
        gender = in.readString();
        blood_group = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patient_id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(mobile_code);
        dest.writeString(mobile_flag);
        dest.writeString(photo);
        dest.writeString(dob);
        dest.writeString(age);
        dest.writeString(gender);
        dest.writeString(blood_group);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the contents flag is 0.
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object; newArray serves the
     * unparcelling of typed arrays.
     */
    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    public String getPatientId() {
        return patient_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDob() {
        return dob;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getBlood_group() {
        return blood_group;
    }
}
