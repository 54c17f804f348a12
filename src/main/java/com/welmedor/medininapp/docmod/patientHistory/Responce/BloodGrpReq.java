/*
 * Request body pairing a blood group id with a patient id, both as strings.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

public class BloodGrpReq {

    public String blood_group_id;
    public String patient_id;
}
