/*
 * Butter Knife view binding for the reports fragment. The constructor finds the list, the floating
 * button and the header image by id in the inflated view and stores them in the fragment's fields,
 * failing if any is missing or has another type. unbind clears those fields again.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;

public class ReportssFragment_ViewBinding implements Unbinder {
  private ReportssFragment target;

  @UiThread
  public ReportssFragment_ViewBinding(ReportssFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
    target.addNewPresImg = Utils.findRequiredViewAsType(source, R.id.addNewPresImg, "field 'addNewPresImg'", FloatingActionButton.class);
    target.image_button_report = Utils.findRequiredViewAsType(source, R.id.image_button_report, "field 'image_button_report'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReportssFragment target = this.target;
    // A second unbind call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.addNewPresImg = null;
    target.image_button_report = null;
  }
}
