/*
 * Request body with a report title and a report id, both as strings.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

public class ReportReq {

    public String title;
    public String report_id;
}
