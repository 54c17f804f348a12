/*
 * Binds the sheet's four views into the fragment's fields and routes clicks on the two tab icons
 * to its onClick method. The two clickable views are kept so that unbind can detach their
 * listeners later. The constructor must run before the fragment reads those fields; unbind then
 * clears the fields and the listeners, and throws if it is called a second time.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class AddCameraBottomoSheetFragment_ViewBinding implements Unbinder {
  private AddCameraBottomoSheetFragment target;

  private View addPatientTabLinkView;

  private View addPhotoTabLinkView;

  @UiThread
  public AddCameraBottomoSheetFragment_ViewBinding(final AddCameraBottomoSheetFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source view; the description string is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.addPatientTabLink, "field 'addPatientTabLink' and method 'onClick'");
    target.addPatientTabLink = Utils.castView(view, R.id.addPatientTabLink, "field 'addPatientTabLink'", ImageView.class);
    addPatientTabLinkView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // dispatched, so a double tap does not swap fragments twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPhotoTabLink, "field 'addPhotoTabLink' and method 'onClick'");
    target.addPhotoTabLink = Utils.castView(view, R.id.addPhotoTabLink, "field 'addPhotoTabLink'", ImageView.class);
    addPhotoTabLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.regTabLinkBr = Utils.findRequiredViewAsType(source, R.id.regTabLinkBr, "field 'regTabLinkBr'", TextView.class);
    target.pohotTabLinkBr = Utils.findRequiredViewAsType(source, R.id.pohotTabLinkBr, "field 'pohotTabLinkBr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then nulled first, so any later unbind call hits the check and
    // throws.
    AddCameraBottomoSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addPatientTabLink = null;
    target.addPhotoTabLink = null;
    target.regTabLinkBr = null;
    target.pohotTabLinkBr = null;

    addPatientTabLinkView.setOnClickListener(null);
    addPatientTabLinkView = null;
    addPhotoTabLinkView.setOnClickListener(null);
    addPhotoTabLinkView = null;
  }
}
