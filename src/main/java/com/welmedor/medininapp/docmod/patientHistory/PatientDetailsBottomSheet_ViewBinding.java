/*
 * Binds the sheet's tab layout and view pager fields from the inflated layout by id. Binding fails
 * if either view is missing or has the wrong type. unbind clears both fields, and a second call
 * throws IllegalStateException.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welmedor.medininapp.R;

public class PatientDetailsBottomSheet_ViewBinding implements Unbinder {
  private PatientDetailsBottomSheet target;

  @UiThread
  public PatientDetailsBottomSheet_ViewBinding(PatientDetailsBottomSheet target, View source) {
    this.target = target;

    target.tabLyt = Utils.findRequiredViewAsType(source, R.id.tab_lyt, "field 'tabLyt'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientDetailsBottomSheet target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLyt = null;
    target.viewPager = null;
  }
}
