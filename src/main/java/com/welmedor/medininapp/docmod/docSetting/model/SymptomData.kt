/*
 * Parcelable id-and-name pair whose toString returns only the name, so it shows as plain text
 * wherever it becomes a string.
 */
package com.welmedor.medininapp.docmod.docSetting.model

import android.os.Parcel
import android.os.Parcelable

data class SymptomData(val id: Int, val symptom_name: String) : Parcelable {
    override fun toString(): String {
        return symptom_name
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(symptom_name)
    }

    companion object CREATOR : Parcelable.Creator<SymptomData> {
        override fun createFromParcel(parcel: Parcel): SymptomData {
            // Reads id before name, the order writeToParcel writes them; a null name throws.
            return SymptomData(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SymptomData?> {
            return arrayOfNulls(size)
        }
    }
}
