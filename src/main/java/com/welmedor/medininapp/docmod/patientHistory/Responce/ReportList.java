/*
 * Response wrapper holding the reports as a list of ReportsData entries.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

import java.util.ArrayList;

public class ReportList {

    public ArrayList<ReportsData> report_list;
}
