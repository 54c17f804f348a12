/*
 * Carries pat_id and doc_id together as a two-string data class.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class CheckIsVerifedReq(var pat_id: String, var doc_id: String)
