/*
 * Wraps a serializable list of insurance entries in the insurance_list field.
 */
package com.welmedor.medininapp.docmod.docSetting.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InsuranceResp implements Serializable {
    public ArrayList<GeneralInsurance> insurance_list;
}
