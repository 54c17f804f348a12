/*
 * Holds one patient entry with every field as a string, including flags such as is_verified and
 * dates such as last_visit and dob.
 */
package com.welmedor.medininapp.docmod.responce;

import java.io.Serializable;

public
class PatientList implements Serializable {

    public String name;
    public String patient_id;
    public String mobile;
    public String age;
    public String gender;
    public String photo;

    public String mobile_code;
    public String mobile_flag;
    public String is_verified;
    public String last_visit;
    public String dob;

    public PatientList() {
    }
}
