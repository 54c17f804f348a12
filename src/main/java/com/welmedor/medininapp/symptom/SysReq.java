package com.welmedor.medininapp.symptom;

/**
 * Body of fastSearch (v6/search-symptom): the text typed into the symptom search.
 */
public class SysReq {

    public String search;

    public SysReq(String search) {
        this.search = search;
    }
}
