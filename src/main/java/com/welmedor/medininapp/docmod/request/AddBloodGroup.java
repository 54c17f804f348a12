/*
 * Serializable pair of a patient id and a blood group id, both strings.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class AddBloodGroup implements Serializable {

    public String patient_id;
    public String blood_group_id ;
}
