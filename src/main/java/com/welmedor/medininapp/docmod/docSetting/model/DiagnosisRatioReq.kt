/*
 * Pairs an Int symptom_id with a query string as read-only fields.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class DiagnosisRatioReq(val symptom_id : Int, val query : String)
