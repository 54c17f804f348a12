/*
 * Request body that pairs a vital id with its updated notes text.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class VitalNotesUpdateReq(
    val vital_id : String,
    var notes : String)
