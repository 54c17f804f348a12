/*
 * Contact record of name, phone, relation, patient_id, id and two timestamp strings.
 */
package com.welmedor.medininapp.docmod.request;

public  class ContactInfo {


    public String last_updated_at;
    public String patient_id;
    public String phone;
    public String created_timestamp;
    public String id;
    public String relation;
    public String name;
}
