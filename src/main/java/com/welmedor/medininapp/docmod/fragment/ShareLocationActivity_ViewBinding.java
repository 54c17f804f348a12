/*
 * Binds a ShareLocationActivity's layout views to the activity's fields and sends clicks from ten
 * of them to its single onClick(View). The constructor finds each id under the source view and
 * casts it to the field's type. It also gives the ten clickable views debouncing listeners and
 * keeps them in this class's own fields. The bound views include edit and save actions, seven
 * weekday views, start and end time inputs, fee and currency inputs, photo sections and a location
 * row. unbind reverses this once: it nulls every activity field it set, then detaches and forgets
 * each listener.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class ShareLocationActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind. A null value marks the bindings as
   * already cleared.
   */
  private ShareLocationActivity target;

  /**
   * Each of the ten ...View fields holds one clickable view so that unbind can detach its
   * listener. These are the only view references this class keeps.
   */
  private View editBtnTxtView;

  private View saveBtnTxtView;

  private View startTimeInputView;

  private View endTimeInputView;

  private View addPhotoSecView;

  private View addMorePhotoImgBtnView;

  private View locationWrapView;

  private View blockInputViewsView;

  private View consultationTxtViewView;

  private View relativeView;

  /**
   * Every lookup is required, so the layout must contain all these ids with matching view classes.
   * Otherwise construction throws, and the quoted description appears in the message. The
   * activity's fields are assigned from this class, so none of them can be private.
   */
  public ShareLocationActivity_ViewBinding(final ShareLocationActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view. Each view is copied into its own ...View field
    // before the next lookup overwrites the local.
    View view;
    // Views that need both a field and a listener are found untyped and then cast. This way the
    // listener is attached to the same object the activity's field refers to.
    view = Utils.findRequiredView(source, R.id.editBtnTxt, "field 'editBtnTxt' and method 'onClick'");
    target.editBtnTxt = Utils.castView(view, R.id.editBtnTxt, "field 'editBtnTxt'", TextView.class);
    editBtnTxtView = view;
    // Each listener calls the same onClick, which must dispatch on the view's id. The debouncing
    // base ignores repeat clicks until the main thread re-enables it, so a fast double tap counts
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtnTxt, "field 'saveBtnTxt' and method 'onClick'");
    target.saveBtnTxt = Utils.castView(view, R.id.saveBtnTxt, "field 'saveBtnTxt'", TextView.class);
    saveBtnTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields are found and cast in one step and get no listener. Nothing is kept here for
    // them, because unbind only needs to null the activity's field.
    target.editActiionsWrap = Utils.findRequiredViewAsType(source, R.id.editActiionsWrap, "field 'editActiionsWrap'", LinearLayout.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.labelTxt = Utils.findRequiredViewAsType(source, R.id.labelTxt, "field 'labelTxt'", TextView.class);
    target.clinicNameInput = Utils.findRequiredViewAsType(source, R.id.clinicNameInput, "field 'clinicNameInput'", EditText.class);
    target.feeInput = Utils.findRequiredViewAsType(source, R.id.feeInput, "field 'feeInput'", EditText.class);
    target.clinicNameInputWrap = Utils.findRequiredViewAsType(source, R.id.clinicNameInputWrap, "field 'clinicNameInputWrap'", ConstraintLayout.class);
    // The seven weekday views are bound as fields only; this class attaches no click listener to
    // them.
    target.sunBtn = Utils.findRequiredViewAsType(source, R.id.sunBtn, "field 'sunBtn'", TextView.class);
    target.monBtn = Utils.findRequiredViewAsType(source, R.id.monBtn, "field 'monBtn'", TextView.class);
    target.tueBtn = Utils.findRequiredViewAsType(source, R.id.tueBtn, "field 'tueBtn'", TextView.class);
    target.wedBtn = Utils.findRequiredViewAsType(source, R.id.wedBtn, "field 'wedBtn'", TextView.class);
    target.thuBtn = Utils.findRequiredViewAsType(source, R.id.thuBtn, "field 'thuBtn'", TextView.class);
    target.friBtn = Utils.findRequiredViewAsType(source, R.id.friBtn, "field 'friBtn'", TextView.class);
    target.satBtn = Utils.findRequiredViewAsType(source, R.id.satBtn, "field 'satBtn'", TextView.class);
    target.weekDaysWrap = Utils.findRequiredViewAsType(source, R.id.weekDaysWrap, "field 'weekDaysWrap'", LinearLayout.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'label2'", TextView.class);
    // The start and end time inputs are EditTexts, yet they still get click listeners, so a tap on
    // either one reaches onClick.
    view = Utils.findRequiredView(source, R.id.startTimeInput, "field 'startTimeInput' and method 'onClick'");
    target.startTimeInput = Utils.castView(view, R.id.startTimeInput, "field 'startTimeInput'", EditText.class);
    startTimeInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.startTimeInputWrap = Utils.findRequiredViewAsType(source, R.id.startTimeInputWrap, "field 'startTimeInputWrap'", ConstraintLayout.class);
    target.linearLayout5 = Utils.findRequiredViewAsType(source, R.id.linearLayout5, "field 'linearLayout5'", LinearLayout.class);
    target.timeDiffTxt = Utils.findRequiredViewAsType(source, R.id.timeDiffTxt, "field 'timeDiffTxt'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.endTimeInput, "field 'endTimeInput' and method 'onClick'");
    target.endTimeInput = Utils.castView(view, R.id.endTimeInput, "field 'endTimeInput'", EditText.class);
    endTimeInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.endTimeInputWrap = Utils.findRequiredViewAsType(source, R.id.endTimeInputWrap, "field 'endTimeInputWrap'", ConstraintLayout.class);
    target.linearLayout6 = Utils.findRequiredViewAsType(source, R.id.linearLayout6, "field 'linearLayout6'", LinearLayout.class);
    target.timeInputsWrap = Utils.findRequiredViewAsType(source, R.id.timeInputsWrap, "field 'timeInputsWrap'", ConstraintLayout.class);
    target.errorMsgWrap = Utils.findRequiredViewAsType(source, R.id.errorMsgWrap, "field 'errorMsgWrap'", FrameLayout.class);
    target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
    target.addPhotoTxt = Utils.findRequiredViewAsType(source, R.id.add_photo_txt, "field 'addPhotoTxt'", TextView.class);
    target.editTexConsultationFee = Utils.findRequiredViewAsType(source, R.id.editTexConsultationFee, "field 'editTexConsultationFee'", EditText.class);
    // The currency Spinner is bound as a field only; this class attaches no selection listener to
    // it.
    target.spinnerCurrency = Utils.findRequiredViewAsType(source, R.id.spinnerCurrency, "field 'spinnerCurrency'", Spinner.class);
    target.textViewCurrency = Utils.findRequiredViewAsType(source, R.id.textViewCurrency, "field 'textViewCurrency'", TextView.class);
    // The id here is add_photo_sec while the field is addPhotoSec. Pairing comes from the id
    // passed and the field assigned, not from matching names.
    view = Utils.findRequiredView(source, R.id.add_photo_sec, "field 'addPhotoSec' and method 'onClick'");
    target.addPhotoSec = Utils.castView(view, R.id.add_photo_sec, "field 'addPhotoSec'", LinearLayout.class);
    addPhotoSecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.galleryPhotoListWrap = Utils.findRequiredViewAsType(source, R.id.galleryPhotoListWrap, "field 'galleryPhotoListWrap'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addMorePhotoImgBtn, "field 'addMorePhotoImgBtn' and method 'onClick'");
    target.addMorePhotoImgBtn = Utils.castView(view, R.id.addMorePhotoImgBtn, "field 'addMorePhotoImgBtn'", ImageView.class);
    addMorePhotoImgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addMorePhotoSec = Utils.findRequiredViewAsType(source, R.id.add_more_photo_sec, "field 'addMorePhotoSec'", RelativeLayout.class);
    target.linearLayout8 = Utils.findRequiredViewAsType(source, R.id.linearLayout8, "field 'linearLayout8'", LinearLayout.class);
    target.locationTxt = Utils.findRequiredViewAsType(source, R.id.locationTxt, "field 'locationTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_wrap, "field 'locationWrap' and method 'onClick'");
    target.locationWrap = Utils.castView(view, R.id.location_wrap, "field 'locationWrap'", LinearLayout.class);
    locationWrapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Setting a click listener makes this FrameLayout clickable, so it consumes taps within its
    // bounds and passes them to onClick.
    view = Utils.findRequiredView(source, R.id.blockInputViews, "field 'blockInputViews' and method 'onClick'");
    target.blockInputViews = Utils.castView(view, R.id.blockInputViews, "field 'blockInputViews'", FrameLayout.class);
    blockInputViewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.consultationTxtView, "field 'consultationTxtView' and method 'onClick'");
    target.consultationTxtView = Utils.castView(view, R.id.consultationTxtView, "field 'consultationTxtView'", TextView.class);
    consultationTxtViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.backLyt = Utils.findRequiredViewAsType(source, R.id.backLyt, "field 'backLyt'", LinearLayout.class);
    target.offWrap = Utils.findRequiredViewAsType(source, R.id.offffffffffff, "field 'f'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.relative, "field 'relative' and method 'onClick'");
    target.relative = Utils.castView(view, R.id.relative, "field 'relative'", RelativeLayout.class);
    relativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareLocationActivity target = this.target;
    // A second call throws IllegalStateException, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity no longer references its view tree, so it must not use these
    // fields after unbind.
    target.editBtnTxt = null;
    target.saveBtnTxt = null;
    target.editActiionsWrap = null;
    target.textView6 = null;
    target.imageView5 = null;
    target.labelTxt = null;
    target.clinicNameInput = null;
    target.feeInput = null;
    target.clinicNameInputWrap = null;
    target.sunBtn = null;
    target.monBtn = null;
    target.tueBtn = null;
    target.wedBtn = null;
    target.thuBtn = null;
    target.friBtn = null;
    target.satBtn = null;
    target.weekDaysWrap = null;
    target.label2 = null;
    target.startTimeInput = null;
    target.startTimeInputWrap = null;
    target.linearLayout5 = null;
    target.timeDiffTxt = null;
    target.label = null;
    target.endTimeInput = null;
    target.endTimeInputWrap = null;
    target.linearLayout6 = null;
    target.timeInputsWrap = null;
    target.errorMsgWrap = null;
    target.imageView6 = null;
    target.addPhotoTxt = null;
    target.editTexConsultationFee = null;
    target.spinnerCurrency = null;
    target.textViewCurrency = null;
    target.addPhotoSec = null;
    target.galleryPhotoListWrap = null;
    target.addMorePhotoImgBtn = null;
    target.addMorePhotoSec = null;
    target.linearLayout8 = null;
    target.locationTxt = null;
    target.locationWrap = null;
    target.blockInputViews = null;
    target.consultationTxtView = null;
    target.backLyt = null;
    target.offWrap = null;
    target.relative = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so leaving them attached would keep the activity reachable from the views.
    editBtnTxtView.setOnClickListener(null);
    editBtnTxtView = null;
    saveBtnTxtView.setOnClickListener(null);
    saveBtnTxtView = null;
    startTimeInputView.setOnClickListener(null);
    startTimeInputView = null;
    endTimeInputView.setOnClickListener(null);
    endTimeInputView = null;
    addPhotoSecView.setOnClickListener(null);
    addPhotoSecView = null;
    addMorePhotoImgBtnView.setOnClickListener(null);
    addMorePhotoImgBtnView = null;
    locationWrapView.setOnClickListener(null);
    locationWrapView = null;
    blockInputViewsView.setOnClickListener(null);
    blockInputViewsView = null;
    consultationTxtViewView.setOnClickListener(null);
    consultationTxtViewView = null;
    relativeView.setOnClickListener(null);
    relativeView = null;
  }
}
