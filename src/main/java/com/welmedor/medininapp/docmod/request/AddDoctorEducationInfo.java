/*
 * Serializable holder of doc_id with experience, qualification, regno and specialtyid, all stored
 * as unvalidated strings.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class AddDoctorEducationInfo implements Serializable {

    public String experience;
    public String qualification;
    public String regno;
    public String doc_id;
    public String specialtyid;

}
