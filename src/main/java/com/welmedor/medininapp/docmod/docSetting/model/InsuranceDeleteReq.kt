/*
 * Holds a read-only doc_id plus mutable insurance_id and insurance_plan_id strings.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class InsuranceDeleteReq(val doc_id: String, var insurance_id: String, var insurance_plan_id: String)
