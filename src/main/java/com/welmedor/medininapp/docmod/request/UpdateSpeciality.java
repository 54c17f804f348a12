/*
 * Serializable pair of sid and doc_id strings, both public, with no logic.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class UpdateSpeciality implements Serializable {

    public String sid;
    public String doc_id;
}
