/*
 * A file reference made of a file string and its id, parcelable so that lists of it can be nested
 * inside PatientPrescItem. The constructor reads the two strings in the order writeToParcel writes
 * them.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportFiles implements Parcelable {

    public String file;
    public String id;

    protected ReportFiles(Parcel in) {
        file = in.readString();
        id = in.readString();
    }

    public ReportFiles() {

    }

    /**
     * createTypedArrayList in PatientPrescItem uses this factory to rebuild each file entry.
     */
    public static final Creator<ReportFiles> CREATOR = new Creator<ReportFiles>() {
        @Override
        public ReportFiles createFromParcel(Parcel in) {
            return new ReportFiles(in);
        }

        @Override
        public ReportFiles[] newArray(int size) {
            return new ReportFiles[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(file);
        parcel.writeString(id);
    }
}
