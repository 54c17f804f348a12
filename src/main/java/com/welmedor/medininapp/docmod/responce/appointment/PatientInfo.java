/*
 * Holds the patient fields nested in an appointment. lastVisit is camelCase while the other fields
 * are snake_case, so a mapper that matches by name expects the key lastVisit.
 */
package com.welmedor.medininapp.docmod.responce.appointment;

import java.io.Serializable;

public class PatientInfo implements Serializable {
   public String name;
    public String patient_id;
    public String mobile;
    public String age;
    public String gender;
    public String photo;
    public String dob;
    public String mobile_code;
    public String lastVisit;

}
