/*
 * Pairs a report_id with a title as plain public strings; this class is not Serializable.
 */
package com.welmedor.medininapp.docmod.request;

public class UpdateReportTitlePatientHisotry {

    public String report_id;
    public String title;
}
