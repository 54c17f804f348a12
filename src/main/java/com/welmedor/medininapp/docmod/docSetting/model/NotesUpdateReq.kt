/*
 * Pairs a fixed pres_id with notes text that can be reassigned.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class NotesUpdateReq(
    val pres_id: String,
    var notes: String
)
