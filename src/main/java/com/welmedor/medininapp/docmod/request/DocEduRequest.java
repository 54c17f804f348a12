/*
 * Serializable wrapper holding only a public doc_id string, with no logic.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class DocEduRequest implements Serializable {

    public String doc_id;
}
