/*
 * Pairs a patient id with a free-text address as public strings, with no logic.
 */
package com.welmedor.medininapp.docmod.request;

public  class AddressData {


    public String patient_id;
    public String address;
}
