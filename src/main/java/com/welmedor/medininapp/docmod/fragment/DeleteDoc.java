/*
 * Holds a single public apikey string and has no behavior.
 */
package com.welmedor.medininapp.docmod.fragment;

public class DeleteDoc {

    public String apikey;
}
