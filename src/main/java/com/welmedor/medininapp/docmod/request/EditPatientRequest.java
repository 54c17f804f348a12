/*
 * Serializable holder of patid together with dob, name and gender strings.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class EditPatientRequest implements Serializable {

    public String dob;
    public String name;
    public String gender;
    public String patid;
}
