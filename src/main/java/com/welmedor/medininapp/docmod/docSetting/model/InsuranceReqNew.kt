package com.welmedor.medininapp.docmod.docSetting.model

/**
 * Holds one document identifier string as a single immutable property.
 */
data class InsuranceReqNew(
    val doc_id:String
)
