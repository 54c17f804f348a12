/*
 * Wraps the status code, message and the PatientData that holds the patient list.
 */
package com.welmedor.medininapp.docmod.responce;

public class PatientListResponce
{
    public Integer statuscode;
    public String statusMessage;
    public PatientData data;

    public PatientListResponce()
    {
    }
}
