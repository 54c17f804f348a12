/*
 * Connects the bottom sheet's five view fields to its layout and routes clicks on its two tab
 * icons through debounced listeners into the sheet's onClick(View). The two clickable views are
 * also stored here, so unbind can remove their listeners after it nulls the fragment's fields.
 * unbind throws IllegalStateException if it is called a second time.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class AddPatientBottomoSheetFragment_ViewBinding implements Unbinder {
  private AddPatientBottomoSheetFragment target;

  private View addPatientTabLinkClickView;

  private View addPhotoTabLinkClickView;

  /**
   * Fails fast with IllegalStateException when an id is absent or a view is not the ImageView or
   * TextView its field declares.
   */
  public AddPatientBottomoSheetFragment_ViewBinding(final AddPatientBottomoSheetFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addPatientTabLink, "field 'addPatientTabLink' and method 'onClick'");
    target.addPatientTabLink = Utils.castView(view, R.id.addPatientTabLink, "field 'addPatientTabLink'", ImageView.class);
    addPatientTabLinkClickView = view;
    // Both tab icons share onClick. The menu bar gets no listener here, because the sheet attaches
    // its own dismiss listener in onActivityCreated.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPhotoTabLink, "field 'addPhotoTabLink' and method 'onClick'");
    target.addPhotoTabLink = Utils.castView(view, R.id.addPhotoTabLink, "field 'addPhotoTabLink'", ImageView.class);
    addPhotoTabLinkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.regTabLinkBr = Utils.findRequiredViewAsType(source, R.id.regTabLinkBr, "field 'regTabLinkBr'", TextView.class);
    target.pohotTabLinkBr = Utils.findRequiredViewAsType(source, R.id.pohotTabLinkBr, "field 'pohotTabLinkBr'", TextView.class);
    target.menuBar = Utils.findRequiredViewAsType(source, R.id.menuBar, "field 'menuBar'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPatientBottomoSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addPatientTabLink = null;
    target.addPhotoTabLink = null;
    target.regTabLinkBr = null;
    target.pohotTabLinkBr = null;
    target.menuBar = null;

    // Removing the listeners drops the reference to the fragment that they capture, which would
    // otherwise stay reachable from the views.
    addPatientTabLinkClickView.setOnClickListener(null);
    addPatientTabLinkClickView = null;
    addPhotoTabLinkClickView.setOnClickListener(null);
    addPhotoTabLinkClickView = null;
  }
}
