/*
 * Carries a single pres_id string as its only immutable property.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class RemoveData(val pres_id: String)
