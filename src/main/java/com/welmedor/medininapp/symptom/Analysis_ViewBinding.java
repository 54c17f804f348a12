/*
 * Binds Analysis.chipGroup to the tag_group view inside the given source. It fails when that view
 * is missing or is not a ChipGroup, and unbind sets the field back to null.
 */
package com.welmedor.medininapp.symptom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.welmedor.medininapp.R;

public class Analysis_ViewBinding implements Unbinder {
  private Analysis target;

  @UiThread
  public Analysis_ViewBinding(Analysis target, View source) {
    this.target = target;

    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'chipGroup'", ChipGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Analysis target = this.target;
    // The target is nulled on the first call, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chipGroup = null;
  }
}
