/*
 * Mutable insurance plan entry; isSelected defaults to the status value unless explicitly
 * supplied.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class InsuranceSubPlanDetails(
    var insurance_plans_id: String = "",
    var insurance_plans: String = "",
    var status: Boolean = false,
    var isSelected: Boolean = status,
    var isHeader:Boolean = false
)
