/*
 * Holds the same five allergy strings as AllergiesData, declared separately with no shared type.
 */
package com.welmedor.medininapp.docmod.request;

public  class PatientAllergiesData {


    public String last_updated_at;
    public String patient_id;
    public String allergies;
    public String id;
    public String doc_id;
}
