/*
 * Wraps one integer sid as its only immutable property.
 */
package com.welmedor.medininapp.docmod.docSetting.model

data class SuggestinReq(
    val sid: Int
)
