/*
 * Wraps a list of InnerData entries and makes it Parcelable. writeToParcel writes the list size,
 * then hands each entry to InnerData's own writeToParcel. The Parcel constructor reads that size
 * back and rebuilds the list through InnerData.CREATOR. Both sides therefore depend on InnerData
 * keeping the same field layout.
 */
package com.welmedor.medininapp.docmod.docSetting.model

import android.os.Parcel
import android.os.Parcelable

data class DataSetOfSys(var symptom_list: ArrayList<InnerData>) : Parcelable {
    // The list is stored as its size followed by each InnerData entry
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<InnerData>(size).apply {
                // Exactly size entries are read, so a stored size of zero gives an empty list.
                repeat(size) {
                    add(InnerData.CREATOR.createFromParcel(parcel))
                }
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(symptom_list.size)
            symptom_list.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataSetOfSys> {
        override fun createFromParcel(parcel: Parcel): DataSetOfSys {
            return DataSetOfSys(parcel)
        }

        override fun newArray(size: Int): Array<DataSetOfSys?> {
            return arrayOfNulls(size)
        }
    }
}
