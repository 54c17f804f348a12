/*
 * Request body carrying a single id string.
 */
package com.welmedor.medininapp.docmod.patientHistory.Responce;

public class RemoveImageReq {
    public String id;
}
