/*
 * Stand-in for com.rtchagas:pingplacepicker (not served; its picker is a Google Maps screen, a device). Only
 * what the app calls. build() makes the picker's intent (the map would open at the given LatLng); the picker
 * returns the place it was given: whoever plays the user (a test, the start) answers that request with
 * RESULT_OK and an intent holding the Place under EXTRA_PLACE, and getPlace() reads it back.
 */
package com.rtchagas.pingplacepicker;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

public final class PingPlacePicker {
    public static final String ACTION_PICK = "com.rtchagas.pingplacepicker.PICK_PLACE";
    public static final String EXTRA_PLACE = "extra_place";
    public static final String EXTRA_LAT_LNG = "extra_lat_lng";

    private PingPlacePicker() {
    }

    public static Place getPlace(Intent data) {
        return data == null ? null : (Place) data.getSerializableExtra(EXTRA_PLACE);
    }

    public static final class IntentBuilder {
        private LatLng latLng;

        public IntentBuilder setAndroidApiKey(String key) {
            return this;
        }

        public IntentBuilder setMapsApiKey(String key) {
            return this;
        }

        public IntentBuilder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Intent build(Activity activity) {
            Intent intent = new Intent(ACTION_PICK);
            if (latLng != null) intent.putExtra(EXTRA_LAT_LNG, latLng);
            return intent;
        }
    }
}
