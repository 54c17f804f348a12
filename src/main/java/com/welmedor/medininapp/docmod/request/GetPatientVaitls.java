/*
 * Serializable wrapper for one pat_id string, which is public yet also reachable through a getter
 * and setter that add no checks.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class GetPatientVaitls implements Serializable {

    public String pat_id;

    public String getPat_id() {
        return pat_id;
    }

    public void setPat_id(String pat_id) {
        this.pat_id = pat_id;
    }
}
