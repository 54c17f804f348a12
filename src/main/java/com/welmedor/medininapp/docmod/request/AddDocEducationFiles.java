/*
 * Serializable holder pairing a doctor id with a photo value, both strings.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class AddDocEducationFiles implements Serializable {

    public String doc_id;
    public String photo;
}
