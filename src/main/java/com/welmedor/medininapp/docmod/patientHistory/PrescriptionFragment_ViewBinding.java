/*
 * Binds the prescription list screen's three view fields by id: the recycler view, the floating
 * add button and the inline add image. Binding fails if any view is missing or has the wrong type.
 * unbind sets all three to null and throws IllegalStateException if it runs a second time.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;

public class PrescriptionFragment_ViewBinding implements Unbinder {
  private PrescriptionFragment target;

  @UiThread
  public PrescriptionFragment_ViewBinding(PrescriptionFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
    target.addNewPresImg = Utils.findRequiredViewAsType(source, R.id.addNewPresImg, "field 'addNewPresImg'", FloatingActionButton.class);
    target.image_button_prs = Utils.findRequiredViewAsType(source, R.id.image_button_prs, "field 'image_button_prs'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionFragment target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.addNewPresImg = null;
    target.image_button_prs = null;
  }
}
