/*
 * A single hook that lets implementers handle a back press.
 */
package com.welmedor.medininapp.interfaces;

public interface OnBackPressed {
   void  onBackPressed();
}
