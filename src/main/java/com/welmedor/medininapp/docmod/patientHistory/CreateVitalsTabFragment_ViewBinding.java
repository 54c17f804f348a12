/*
 * Finds the tab layout, view pager and close image of a CreateVitalsTabFragment in its root view,
 * throwing if any id is missing or has another type. unbind nulls those three fields and throws if
 * it is called a second time.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welmedor.medininapp.R;

public class CreateVitalsTabFragment_ViewBinding implements Unbinder {
  private CreateVitalsTabFragment target;

  public CreateVitalsTabFragment_ViewBinding(CreateVitalsTabFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.menuBar = Utils.findRequiredViewAsType(source, R.id.menuBar, "field 'menuBar'", ImageView.class);
  }

  @Override
  public void unbind() {
    CreateVitalsTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails on the null check above.
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.menuBar = null;
  }
}
