/*
 * Holds one insurance entry as an id and name pair that can be passed through an Android Parcel or
 * through Java serialization.
 */
package com.welmedor.medininapp.docmod.docSetting.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GeneralInsurance implements Parcelable, Serializable {
    public String id;
    public String name;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public GeneralInsurance() {
    }

    /**
     * Reads id then name, the same order writeToParcel writes them; changing one order without the
     * other would swap the two values.
     */
    protected GeneralInsurance(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild entries from a Parcel through the protected constructor.
     */
    public static final Creator<GeneralInsurance> CREATOR = new Creator<GeneralInsurance>() {
        @Override
        public GeneralInsurance createFromParcel(Parcel source) {
            return new GeneralInsurance(source);
        }

        @Override
        public GeneralInsurance[] newArray(int size) {
            return new GeneralInsurance[size];
        }
    };
}
