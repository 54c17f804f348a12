/*
 * Connects a GlobalCameraPatientFragment's layout views to its fields and its click handler, using
 * ButterKnife helpers. The constructor finds each required id under the source view, assigns typed
 * views to the fragment's fields, and gives four views debouncing listeners that all call the
 * fragment's single onClick(View). unbind may run once; it nulls those fields and detaches the
 * listeners.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.ui.CameraSourcePreview;
import com.welmedor.medininapp.ui.GraphicOverlay;

public class GlobalCameraPatientFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which clears it so that a second unbind can
   * be detected.
   */
  private GlobalCameraPatientFragment target;

  /**
   * Each clickable view is kept here, including the ones with no field on the fragment, so that
   * unbind can remove its listener.
   */
  private View imageViewSearchView;

  private View changeCamBtnView;

  private View cameraIconView;

  private View closeCamIconView;

  /**
   * Every lookup is required. A missing id, or a view of the wrong class, throws during
   * construction, and the quoted description names the field or method.
   */
  public GlobalCameraPatientFragment_ViewBinding(final GlobalCameraPatientFragment target,
      View source) {
    this.target = target;

    View view;
    target.faceOverlay = Utils.findRequiredViewAsType(source, R.id.faceOverlay, "field 'faceOverlay'", GraphicOverlay.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", CameraSourcePreview.class);
    target.editTextNumber = Utils.findRequiredViewAsType(source, R.id.editTextNumber, "field 'editTextNumber'", EditText.class);
    // Looked up untyped first because this view serves both a field and a click handler; castView
    // then checks its type.
    view = Utils.findRequiredView(source, R.id.imageViewSearch, "field 'imageViewSearch' and method 'onClick'");
    target.imageViewSearch = Utils.castView(view, R.id.imageViewSearch, "field 'imageViewSearch'", ImageView.class);
    imageViewSearchView = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables it. onClick
    // must tell the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relative1 = Utils.findRequiredViewAsType(source, R.id.relative1, "field 'relative1'", RelativeLayout.class);
    target.relative2 = Utils.findRequiredViewAsType(source, R.id.relative2, "field 'relative2'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.textViewMobileCode = Utils.findRequiredViewAsType(source, R.id.textViewMobileCode, "field 'textViewMobileCode'", TextView.class);
    // Bound only for its click. The fragment has no field for this view, so the only reference is
    // changeCamBtnView.
    view = Utils.findRequiredView(source, R.id.changeCamBtn, "method 'onClick'");
    changeCamBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraIcon, "method 'onClick'");
    cameraIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeCamIcon, "method 'onClick'");
    closeCamIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GlobalCameraPatientFragment target = this.target;
    // Clearing target first makes a repeated unbind throw here instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceOverlay = null;
    target.preview = null;
    target.editTextNumber = null;
    target.imageViewSearch = null;
    target.relative1 = null;
    target.relative2 = null;
    target.textView = null;
    target.textViewMobileCode = null;

    // Removing each listener drops the anonymous listener's reference to the fragment.
    imageViewSearchView.setOnClickListener(null);
    imageViewSearchView = null;
    changeCamBtnView.setOnClickListener(null);
    changeCamBtnView = null;
    cameraIconView.setOnClickListener(null);
    cameraIconView = null;
    closeCamIconView.setOnClickListener(null);
    closeCamIconView = null;
  }
}
