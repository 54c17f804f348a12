/*
 * Response carrying a height, a blood group, an auth status and a patient id, all as strings.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

public class HeightBloodResp {

    public String height;
    public String blood_group;
    public String auth_status;
    public String pat_id;
}
