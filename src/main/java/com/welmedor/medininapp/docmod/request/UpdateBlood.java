/*
 * Serializable pair of doc_id and pat_id strings; it holds no blood value itself.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class UpdateBlood implements Serializable {

    public String doc_id;
    public String pat_id;
}
