/*
 * Connects CameraAddPatientFragment's annotated view fields to views found under a root view. It
 * wires changeCam, cameraIconAddPatient and uploadSec to the fragment's onClick through debouncing
 * listeners. unbind reverses the wiring: it nulls every field and listener, and it may be called
 * only once, because target is null afterwards.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.ui.CameraSourcePreview;
import com.welmedor.medininapp.ui.GraphicOverlay;

public class CameraAddPatientFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses it to detect a second call.
   */
  private CameraAddPatientFragment target;

  /**
   * These three views are kept so unbind can remove their click listeners.
   */
  private View changeCamView;
  private View cameraIconAddPatientView;
  private View uploadSecView;

  /**
   * Each required lookup throws when its id is missing from the layout or the view has a different
   * type. The exception message names the field.
   */
  @UiThread
  public CameraAddPatientFragment_ViewBinding(final CameraAddPatientFragment target,
      View source) {
    this.target = target;

    target.faceTmpImageHolder = Utils.findRequiredViewAsType(source, R.id.faceTmpImageHolder, "field 'faceTmpImageHolder'", ImageView.class);
    target.faceOverlay = Utils.findRequiredViewAsType(source, R.id.faceOverlay, "field 'faceOverlay'", GraphicOverlay.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", CameraSourcePreview.class);
    target.patientImg1 = Utils.findRequiredViewAsType(source, R.id.patientImg1, "field 'patientImg1'", ImageView.class);
    target.patientImg2 = Utils.findRequiredViewAsType(source, R.id.patientImg2, "field 'patientImg2'", ImageView.class);
    target.patientImg3 = Utils.findRequiredViewAsType(source, R.id.patientImg3, "field 'patientImg3'", ImageView.class);
    target.previewImgSec = Utils.findRequiredViewAsType(source, R.id.previewImgSec, "field 'previewImgSec'", LinearLayout.class);
    // One local is reused for each of the three clickable views: it is cast into its field, stored
    // for unbind and given a listener that forwards to onClick.
    View view;
    view = Utils.findRequiredView(source, R.id.changeCam, "field 'changeCam' and method 'onClick'");
    target.changeCam = Utils.castView(view, R.id.changeCam, "field 'changeCam'", ImageView.class);
    changeCamView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraIconAddPatient, "field 'cameraIconAddPatient' and method 'onClick'");
    target.cameraIconAddPatient = Utils.castView(view, R.id.cameraIconAddPatient, "field 'cameraIconAddPatient'", ImageView.class);
    cameraIconAddPatientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadSec, "field 'uploadSec' and method 'onClick'");
    target.uploadSec = Utils.castView(view, R.id.uploadSec, "field 'uploadSec'", ImageView.class);
    uploadSecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearLayout16 = Utils.findRequiredViewAsType(source, R.id.linearLayout16, "field 'linearLayout16'", LinearLayout.class);
    target.addPhotoWrap = Utils.findRequiredViewAsType(source, R.id.addPhotoWrap, "field 'addPhotoWrap'", LinearLayout.class);
  }

  /**
   * Clears the fields first, then detaches the listeners, so the views no longer call into the
   * fragment once the binding is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraAddPatientFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceTmpImageHolder = null;
    target.faceOverlay = null;
    target.preview = null;
    target.patientImg1 = null;
    target.patientImg2 = null;
    target.patientImg3 = null;
    target.previewImgSec = null;
    target.changeCam = null;
    target.cameraIconAddPatient = null;
    target.uploadSec = null;
    target.linearLayout16 = null;
    target.addPhotoWrap = null;

    changeCamView.setOnClickListener(null);
    changeCamView = null;
    cameraIconAddPatientView.setOnClickListener(null);
    cameraIconAddPatientView = null;
    uploadSecView.setOnClickListener(null);
    uploadSecView = null;
  }
}
