/*
 * Connects the seven view fields of VitalsFragment to views in an inflated layout and later
 * disconnects them. The constructor looks up each view by id in source and assigns it to the
 * target, and unbind clears the same fields and can succeed only once.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;

public class VitalsFragment_ViewBinding implements Unbinder {
  private VitalsFragment target;

  @UiThread
  public VitalsFragment_ViewBinding(VitalsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has a different type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
    target.bloodGroupSpinner = Utils.findRequiredViewAsType(source, R.id.bloodGroupSpinner, "field 'bloodGroupSpinner'", Spinner.class);
    target.heightSpinner = Utils.findRequiredViewAsType(source, R.id.heightSpinner, "field 'heightSpinner'", Spinner.class);
    target.addNewVitalsImg = Utils.findRequiredViewAsType(source, R.id.addNewVitalsImg, "field 'addNewVitalsImg'", FloatingActionButton.class);
    target.image_button_vital = Utils.findRequiredViewAsType(source, R.id.image_button_vital, "field 'image_button_vital'", ImageView.class);
    target.bloodGroupLockIcon = Utils.findRequiredViewAsType(source, R.id.bloodGroupLockIcon, "field 'bloodGroupLockIcon'", ImageView.class);
    target.bloodGroupArrow = Utils.findRequiredViewAsType(source, R.id.bloodGroupArrow, "field 'bloodGroupArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VitalsFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null removes the fragment's references to the old view hierarchy.
    target.recyclerview = null;
    target.bloodGroupSpinner = null;
    target.heightSpinner = null;
    target.addNewVitalsImg = null;
    target.image_button_vital = null;
    target.bloodGroupLockIcon = null;
    target.bloodGroupArrow = null;
  }
}
