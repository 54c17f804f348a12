/*
 * Serializable pair of docid and patid strings, both public and unchecked.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class DelinkPatient implements Serializable {

    public String docid;
    public String patid;
}
