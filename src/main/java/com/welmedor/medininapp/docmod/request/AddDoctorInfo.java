/*
 * Serializable holder of gender, dob, name and docid as public strings.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class AddDoctorInfo implements Serializable {

    public String gender;
    public String dob;
    public String name;
    public String docid;

}
