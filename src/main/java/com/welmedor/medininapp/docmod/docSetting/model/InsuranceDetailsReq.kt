/*
 * Only doc_id must be given, because insurance_id and plan_id have defaults and stay mutable.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class InsuranceDetailsReq(
    val doc_id: String, var insurance_id: String = "",
    var plan_id: String = ""
)
