/*
 * Allergy record of id, patient_id, doc_id, allergies and last_updated_at strings.
 */
package com.welmedor.medininapp.docmod.request;

public  class AllergiesData {


    public String last_updated_at;
    public String patient_id;
    public String allergies;
    public String id;
    public String doc_id;
}
