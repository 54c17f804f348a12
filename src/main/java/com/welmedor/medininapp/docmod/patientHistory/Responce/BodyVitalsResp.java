/*
 * Response wrapper holding the body-vitals records as a list of BodyVitalsData entries.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

import java.util.ArrayList;

public class BodyVitalsResp {

    public ArrayList<BodyVitalsData> body_vitals_list;
}
