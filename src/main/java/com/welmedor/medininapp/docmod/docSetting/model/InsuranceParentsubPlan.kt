/*
 * Holds a read-only doc_id and a mutable insurance_id string.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class InsuranceParentsubPlan(val doc_id: String, var insurance_id: String)
