/*
 * Serializable pair of pat_id and a height kept as unparsed text.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class UpdatePatientHeight implements Serializable {

    public String pat_id;
    public String height;
}
