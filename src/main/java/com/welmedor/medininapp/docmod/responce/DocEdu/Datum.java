/*
 * Holds one education record; only docEducationFiles is renamed, so every other field must match
 * its JSON key exactly, for example reg_no.
 */
package com.welmedor.medininapp.docmod.responce.DocEdu;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Datum {

    @SerializedName("doc_education_files")
    public ArrayList<Object> docEducationFiles;
    public String exp;
    public String id;
    public String qualification;
    public String reg_no;
    public String specialty;

}
