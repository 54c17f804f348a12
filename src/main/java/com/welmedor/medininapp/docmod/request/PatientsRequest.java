/*
 * Carries a single doc_id string; unlike most sibling holders, it is not Serializable.
 */
package com.welmedor.medininapp.docmod.request;

public class PatientsRequest {

    public String doc_id;
}
