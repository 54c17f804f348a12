/*
 * Wraps a mutable list of SymptomData entries in one property.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class SymptomList(val symptom_list: ArrayList<SymptomData>)
