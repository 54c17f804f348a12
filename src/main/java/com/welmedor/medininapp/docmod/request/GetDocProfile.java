/*
 * Serializable wrapper holding a single public doc_id string, with no logic.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class GetDocProfile implements Serializable {

    public String doc_id;
}
