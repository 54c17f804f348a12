/*
 * Holds an id and a symptom_name string and makes them Parcelable. id is written first, then
 * symptom_name, and they are read back in that order. DataSetOfSys relies on this layout for each
 * list entry.
 */
package com.welmedor.medininapp.docmod.docSetting.model

import android.os.Parcel
import android.os.Parcelable

data class InnerData(var id: String, var symptom_name: String) : Parcelable {
    /**
     * A null string in the parcel makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(symptom_name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InnerData> {
        override fun createFromParcel(parcel: Parcel): InnerData {
            return InnerData(parcel)
        }

        override fun newArray(size: Int): Array<InnerData?> {
            return arrayOfNulls(size)
        }
    }
}
