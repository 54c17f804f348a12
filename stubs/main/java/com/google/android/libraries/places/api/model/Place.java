/*
 * Stand-in for com.google.android.libraries.places.api.model.Place (Places SDK, not served). Only what the
 * app calls: the picked place's address and coordinates.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Place implements Serializable {
    private final String address;
    private final double lat, lng;

    public Place(String address, LatLng latLng) {
        this.address = address;
        this.lat = latLng.latitude;
        this.lng = latLng.longitude;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }
}
