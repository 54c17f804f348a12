package com.welmedor.medininapp.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a slide show: its server id (null for a picture not uploaded yet) and its URL or
 * local path. Also the EventBus event of a slide deleted in the slide show.
 */
public class ImageSlide implements Parcelable {

    private String id;
    private String large;

    public ImageSlide() {
    }

    protected ImageSlide(Parcel in) {
        id = in.readString();
        large = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(large);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageSlide> CREATOR = new Creator<ImageSlide>() {
        @Override
        public ImageSlide createFromParcel(Parcel in) {
            return new ImageSlide(in);
        }

        @Override
        public ImageSlide[] newArray(int size) {
            return new ImageSlide[size];
        }
    };
}
