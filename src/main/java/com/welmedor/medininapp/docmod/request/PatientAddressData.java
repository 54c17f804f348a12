/*
 * Serializable wrapper whose only field nests an AddressData object under address_data.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class PatientAddressData implements Serializable {

    public AddressData address_data;
}
