/*
 * Holds name, verify_status and mobile strings and makes them Parcelable. writeToParcel writes the
 * three fields in declaration order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.welmedor.medininapp.docmod.docSetting.model

import android.os.Parcel
import android.os.Parcelable

data class CheckIsVerifed(
    var name: String,
    var verify_status: String,
    var mobile: String
) : Parcelable {
    /**
     * The reads must match the write order in writeToParcel; a null string makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(verify_status)
        parcel.writeString(mobile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckIsVerifed> {
        override fun createFromParcel(parcel: Parcel): CheckIsVerifed {
            return CheckIsVerifed(parcel)
        }

        override fun newArray(size: Int): Array<CheckIsVerifed?> {
            return arrayOfNulls(size)
        }
    }
}
