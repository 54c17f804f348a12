/*
 * Declares a single callback that reports a permission outcome as a boolean success flag.
 */
package com.welmedor.medininapp.listeners;

public interface PermissionCallback {
    void onPermissionStatus(boolean success);
}
