/*
 * One prescription with its medicine lines, attached files and follow-up details, made parcelable
 * so it can be handed between screens. Both lists are written with writeTypedList and rebuilt with
 * createTypedArrayList using the CREATORs of PresDetailsItem and ReportFiles, so each element is
 * parcelled by its own class. The string fields follow in a fixed order that the Parcel
 * constructor mirrors.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PatientPrescItem implements Parcelable {
    public ArrayList<PresDetailsItem> pres_med;
    public ArrayList<ReportFiles> pres_med_files;
    public String prescription_id;
    public String title;
    public String status;
    public String id;
    public String updated_at;
    public String notes;
    public String pat_followup_date;
    public String pat_followup_doc;

    /**
     * Leaves both lists null rather than empty, so code iterating them has to check for null
     * first.
     */
    public PatientPrescItem() {

    }


    /**
     * Order must match writeToParcel: the two lists first, then the eight strings. A list that was
     * null when written comes back as null, not as an empty list, and each element is rebuilt by
     * the CREATOR passed here.
     */
    protected PatientPrescItem(Parcel in) {
        pres_med = in.createTypedArrayList(PresDetailsItem.CREATOR);
        pres_med_files = in.createTypedArrayList(ReportFiles.CREATOR);
        prescription_id = in.readString();
        title = in.readString();
        status = in.readString();
        id = in.readString();
        updated_at = in.readString();
        notes = in.readString();
        pat_followup_date = in.readString();
        pat_followup_doc = in.readString();
    }

    public static final Creator<PatientPrescItem> CREATOR = new Creator<PatientPrescItem>() {
        @Override
        public PatientPrescItem createFromParcel(Parcel in) {
            return new PatientPrescItem(in);
        }

        @Override
        public PatientPrescItem[] newArray(int size) {
            return new PatientPrescItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two lists must be written before the strings, because the constructor reads them first.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(pres_med);
        parcel.writeTypedList(pres_med_files);
        parcel.writeString(prescription_id);
        parcel.writeString(title);
        parcel.writeString(status);
        parcel.writeString(id);
        parcel.writeString(updated_at);
        parcel.writeString(notes);
        parcel.writeString(pat_followup_date);
        parcel.writeString(pat_followup_doc);
    }
}
