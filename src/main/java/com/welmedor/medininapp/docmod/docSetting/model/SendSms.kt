/*
 * Groups a fixed doc_id with reassignable pat_id and appointment_id strings.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class SendSms(
    val doc_id: String,
    var pat_id: String,
    var appointment_id: String
)
