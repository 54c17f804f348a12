/*
 * Pairs an Android Location with a flag that records whether permission was granted.
 */
package com.welmedor.medininapp.docmod.responce;

import android.location.Location;

public class LocationData {
    public Location location;
    public boolean isPermitted;

    public LocationData() {
    }
}
