/*
 * Parcels a symptom, its question and its answers by writing the symptom fields, then the
 * question, then a count-prefixed answer list, so reading must follow the same order.
 */
package com.welmedor.medininapp.docmod.docSetting.model

import android.os.Parcel
import android.os.Parcelable

data class Symptom(
    var symptom: SymptomData,
    var ques: String,
    var answers: ArrayList<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested SymptomData is written inline, which is why createFromParcel reads it through
        // SymptomData.CREATOR directly.
        symptom.writeToParcel(parcel, 0)
        parcel.writeString(ques)
        parcel.writeInt(answers.size)
        for (answer in answers) {
            parcel.writeString(answer)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Symptom> {
        override fun createFromParcel(parcel: Parcel): Symptom {
            val symptom: SymptomData = SymptomData.CREATOR.createFromParcel(parcel)
            val ques: String = parcel.readString()!!
            var size: Int = parcel.readInt()
            val answers: ArrayList<String> = ArrayList(size)
            // Counts down from the stored size, so a count of 2 reads two strings and 0 gives an
            // empty list.
            while (size != 0) {
                answers.add(parcel.readString()!!)
                size--
            }
            return Symptom(symptom, ques, answers)
        }

        override fun newArray(size: Int): Array<Symptom?> {
            return arrayOfNulls(size)
        }
    }
}
