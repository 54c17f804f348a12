/*
 * Connects MyClinicActivity's view fields to views in a layout tree, using ButterKnife. The
 * constructor looks up each view by its resource id, casts it to the declared widget type and
 * stores it in the activity's field. Ten of those views also get a click listener that passes the
 * click to the activity's single onClick(View). unbind() reverses this by clearing every field and
 * detaching each listener. unbind() may run only once per binding.
 */
package com.welmedor.medininapp.docmod.docSetting;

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

public class MyClinicActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind(); a null here means the bindings
   * are already cleared, so a second unbind() throws.
   */
  private MyClinicActivity target;

  /**
   * This and the other nine ...ClickView fields keep the views that got a listener, so unbind()
   * can detach those listeners even after the activity's fields are nulled.
   */
  private View editBtnTxtClickView;

  private View saveBtnTxtClickView;

  private View startTimeInputClickView;

  private View endTimeInputClickView;

  private View addPhotoSecClickView;

  private View addMorePhotoImgBtnClickView;

  private View locationWrapClickView;

  private View blockInputViewsClickView;

  private View consultationTxtViewClickView;

  private View relativeClickView;

  /**
   * Searches the whole window through its decor view, so the content view must already be set;
   * otherwise the first required lookup fails with an exception.
   */
  public MyClinicActivity_ViewBinding(MyClinicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view, for example an inflated layout, instead of the window; each id
   * must exist under source.
   */
  public MyClinicActivity_ViewBinding(final MyClinicActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is assigned to the field and also kept for the matching
    // ...ClickView field.
    View view;
    // Throws if no view with this id is under source; the description string only goes into that
    // exception's message.
    view = Utils.findRequiredView(source, R.id.editBtnTxt, "field 'editBtnTxt' and method 'onClick'");
    // Throws if the found view is not a TextView, so layout and field types must agree.
    target.editBtnTxt = Utils.castView(view, R.id.editBtnTxt, "field 'editBtnTxt'", TextView.class);
    editBtnTxtClickView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before its posted re-enable
    // runs, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so the activity's shared onClick tells the ten sources
        // apart by that view, typically by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtnTxt, "field 'saveBtnTxt' and method 'onClick'");
    target.saveBtnTxt = Utils.castView(view, R.id.saveBtnTxt, "field 'saveBtnTxt'", TextView.class);
    saveBtnTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no clicks use the combined find-and-cast call and keep no extra reference
    // here.
    target.editActiionsWrap = Utils.findRequiredViewAsType(source, R.id.editActiionsWrap, "field 'editActiionsWrap'", LinearLayout.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.labelTxt = Utils.findRequiredViewAsType(source, R.id.labelTxt, "field 'labelTxt'", TextView.class);
    target.clinicNameInput = Utils.findRequiredViewAsType(source, R.id.clinicNameInput, "field 'clinicNameInput'", EditText.class);
    target.feeInput = Utils.findRequiredViewAsType(source, R.id.feeInput, "field 'feeInput'", EditText.class);
    target.clinicNameInputWrap = Utils.findRequiredViewAsType(source, R.id.clinicNameInputWrap, "field 'clinicNameInputWrap'", ConstraintLayout.class);
    target.sunBtn = Utils.findRequiredViewAsType(source, R.id.sunBtn, "field 'sunBtn'", TextView.class);
    target.monBtn = Utils.findRequiredViewAsType(source, R.id.monBtn, "field 'monBtn'", TextView.class);
    target.tueBtn = Utils.findRequiredViewAsType(source, R.id.tueBtn, "field 'tueBtn'", TextView.class);
    target.wedBtn = Utils.findRequiredViewAsType(source, R.id.wedBtn, "field 'wedBtn'", TextView.class);
    target.thuBtn = Utils.findRequiredViewAsType(source, R.id.thuBtn, "field 'thuBtn'", TextView.class);
    target.friBtn = Utils.findRequiredViewAsType(source, R.id.friBtn, "field 'friBtn'", TextView.class);
    target.satBtn = Utils.findRequiredViewAsType(source, R.id.satBtn, "field 'satBtn'", TextView.class);
    target.weekDaysWrap = Utils.findRequiredViewAsType(source, R.id.weekDaysWrap, "field 'weekDaysWrap'", LinearLayout.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'label2'", TextView.class);
    // The start time field is an EditText that also takes clicks, so the activity handles taps on
    // it through the same onClick as the buttons.
    view = Utils.findRequiredView(source, R.id.startTimeInput, "field 'startTimeInput' and method 'onClick'");
    target.startTimeInput = Utils.castView(view, R.id.startTimeInput, "field 'startTimeInput'", EditText.class);
    startTimeInputClickView = view;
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
    // Bound the same way as startTimeInput, so onClick must handle both time fields by which view
    // was clicked.
    view = Utils.findRequiredView(source, R.id.endTimeInput, "field 'endTimeInput' and method 'onClick'");
    target.endTimeInput = Utils.castView(view, R.id.endTimeInput, "field 'endTimeInput'", EditText.class);
    endTimeInputClickView = view;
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
    // The resource id and the field name differ in style; the description strings follow the field
    // name, so the error messages name fields, not ids.
    target.addPhotoTxt = Utils.findRequiredViewAsType(source, R.id.add_photo_txt, "field 'addPhotoTxt'", TextView.class);
    target.editTexConsultationFee = Utils.findRequiredViewAsType(source, R.id.editTexConsultationFee, "field 'editTexConsultationFee'", EditText.class);
    target.spinnerCurrency = Utils.findRequiredViewAsType(source, R.id.spinnerCurrency, "field 'spinnerCurrency'", Spinner.class);
    target.textViewCurrency = Utils.findRequiredViewAsType(source, R.id.textViewCurrency, "field 'textViewCurrency'", TextView.class);
    // The whole add-photo section is one click target, cast as a LinearLayout.
    view = Utils.findRequiredView(source, R.id.add_photo_sec, "field 'addPhotoSec' and method 'onClick'");
    target.addPhotoSec = Utils.castView(view, R.id.add_photo_sec, "field 'addPhotoSec'", LinearLayout.class);
    addPhotoSecClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.galleryPhotoListWrap = Utils.findRequiredViewAsType(source, R.id.galleryPhotoListWrap, "field 'galleryPhotoListWrap'", LinearLayout.class);
    // A second photo-adding control with its own listener; taps on it and on addPhotoSec both
    // reach onClick.
    view = Utils.findRequiredView(source, R.id.addMorePhotoImgBtn, "field 'addMorePhotoImgBtn' and method 'onClick'");
    target.addMorePhotoImgBtn = Utils.castView(view, R.id.addMorePhotoImgBtn, "field 'addMorePhotoImgBtn'", ImageView.class);
    addMorePhotoImgBtnClickView = view;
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
    locationWrapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This FrameLayout gets a listener like the buttons, so its taps also reach onClick instead of
    // passing to views under it.
    view = Utils.findRequiredView(source, R.id.blockInputViews, "field 'blockInputViews' and method 'onClick'");
    target.blockInputViews = Utils.castView(view, R.id.blockInputViews, "field 'blockInputViews'", FrameLayout.class);
    blockInputViewsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.consultationTxtView, "field 'consultationTxtView' and method 'onClick'");
    target.consultationTxtView = Utils.castView(view, R.id.consultationTxtView, "field 'consultationTxtView'", TextView.class);
    consultationTxtViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.backLyt = Utils.findRequiredViewAsType(source, R.id.backLyt, "field 'backLyt'", LinearLayout.class);
    target.offWrap = Utils.findRequiredViewAsType(source, R.id.offffffffffff, "field 'f'", FrameLayout.class);
    // Bound last: if any earlier lookup throws, the constructor stops and this listener and the
    // fields after the failing lookup are never set.
    view = Utils.findRequiredView(source, R.id.relative, "field 'relative' and method 'onClick'");
    target.relative = Utils.castView(view, R.id.relative, "field 'relative'", RelativeLayout.class);
    relativeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up; the activity calls it once, when its views are no
   * longer used.
   */
  @Override
  public void unbind() {
    MyClinicActivity target = this.target;
    // Guards against a second call: the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind() fails at the guard above and does not
    // run the nulling again.
    this.target = null;

    // Nulls all 45 bound fields, one per lookup in the constructor, so the activity keeps no view
    // references after unbinding.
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

    // These ten fields are non-null here, because a constructor that returns has assigned every
    // one of them; each listener is detached before its reference is dropped.
    editBtnTxtClickView.setOnClickListener(null);
    editBtnTxtClickView = null;
    saveBtnTxtClickView.setOnClickListener(null);
    saveBtnTxtClickView = null;
    startTimeInputClickView.setOnClickListener(null);
    startTimeInputClickView = null;
    endTimeInputClickView.setOnClickListener(null);
    endTimeInputClickView = null;
    addPhotoSecClickView.setOnClickListener(null);
    addPhotoSecClickView = null;
    addMorePhotoImgBtnClickView.setOnClickListener(null);
    addMorePhotoImgBtnClickView = null;
    locationWrapClickView.setOnClickListener(null);
    locationWrapClickView = null;
    blockInputViewsClickView.setOnClickListener(null);
    blockInputViewsClickView = null;
    consultationTxtViewClickView.setOnClickListener(null);
    consultationTxtViewClickView = null;
    relativeClickView.setOnClickListener(null);
    relativeClickView = null;
  }
}
