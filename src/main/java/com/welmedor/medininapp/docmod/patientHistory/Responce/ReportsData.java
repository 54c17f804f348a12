/*
 * One report with its ids, title, timestamps, date and time strings and its attached ReportFiles,
 * held as plain fields and not parcelable.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

import java.util.ArrayList;

public class ReportsData {

    public String id;
    public String title;
    public String doc_id;
    public String created_at;
    public String date;
    public String time;
    public ArrayList<ReportFiles> report_files;
    public String report_id;
    public String updated_at;
}
