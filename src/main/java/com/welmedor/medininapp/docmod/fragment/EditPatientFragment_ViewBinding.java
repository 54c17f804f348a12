/*
 * Binds the views of a patient-editing layout to fields of an EditPatientFragment and sends clicks
 * from six of those views to the fragment's single onClick method. The constructor looks up each
 * view by id under the given root, casts it to the field's type, and keeps its own reference to
 * every clickable view. unbind reverses this by clearing the fragment's fields and then detaching
 * the six listeners through those saved references. It is meant to run once after construction,
 * and a second unbind call throws.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.utils.PinEntryEditText;

public class EditPatientFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private EditPatientFragment target;

  /**
   * The clickable views are also kept here because unbind nulls the fragment's own fields before
   * it removes the listeners, so it cannot reach these views through the target.
   */
  private View dobEditView;

  private View countryFlagImgView;

  private View resendOtpBtnView;

  private View otpCancelTxtView;

  private View getOtpBtnView;

  private View nextBtntxtView;

  /**
   * Each lookup is required: if an id is absent under source or the view has the wrong class,
   * Utils throws, and the quoted string names the field (and handler) in the error. Plain fields
   * are assigned directly, while clickable ones are found, cast, stored and then given a listener.
   */
  public EditPatientFragment_ViewBinding(final EditPatientFragment target, View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    // Fetched first as a plain View so the same instance can be cast into target.dobEdit and kept
    // in dobEditView for later listener removal.
    view = Utils.findRequiredView(source, R.id.dob_edit, "field 'dobEdit' and method 'onClick'");
    target.dobEdit = Utils.castView(view, R.id.dob_edit, "field 'dobEdit'", EditText.class);
    dobEditView = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still pending
    // re-enable, so a quick double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, and the same onClick serves all six
        // clickable views, so the fragment must tell them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.genderSpinner, "field 'genderSpinner'", Spinner.class);
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.num_edit, "field 'numEdit'", EditText.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
    target.nameSec = Utils.findRequiredViewAsType(source, R.id.name_sec, "field 'nameSec'", ConstraintLayout.class);
    target.nameWrap = Utils.findRequiredViewAsType(source, R.id.name_wrap, "field 'nameWrap'", LinearLayout.class);
    target.dobTxt = Utils.findRequiredViewAsType(source, R.id.dob_txt, "field 'dobTxt'", TextView.class);
    target.imageView31 = Utils.findRequiredViewAsType(source, R.id.imageView31, "field 'imageView31'", ImageView.class);
    target.dobSec = Utils.findRequiredViewAsType(source, R.id.dob_sec, "field 'dobSec'", ConstraintLayout.class);
    target.linearLayout10 = Utils.findRequiredViewAsType(source, R.id.linearLayout10, "field 'linearLayout10'", LinearLayout.class);
    target.genderTxt = Utils.findRequiredViewAsType(source, R.id.gender_txt, "field 'genderTxt'", TextView.class);
    target.imageView30 = Utils.findRequiredViewAsType(source, R.id.imageView30, "field 'imageView30'", ImageView.class);
    target.genderSec = Utils.findRequiredViewAsType(source, R.id.gender_sec, "field 'genderSec'", ConstraintLayout.class);
    target.dobWrap = Utils.findRequiredViewAsType(source, R.id.dob_wrap, "field 'dobWrap'", ConstraintLayout.class);
    target.clinicTxt = Utils.findRequiredViewAsType(source, R.id.clinic_txt, "field 'clinicTxt'", TextView.class);
    target.countryCodeTxt = Utils.findRequiredViewAsType(source, R.id.country_code_txt, "field 'countryCodeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.countryFlagImg, "field 'countryFlagImg' and method 'onClick'");
    target.countryFlagImg = Utils.castView(view, R.id.countryFlagImg, "field 'countryFlagImg'", ImageView.class);
    countryFlagImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.MobileNorWrap = Utils.findRequiredViewAsType(source, R.id.MobileNorWrap, "field 'MobileNorWrap'", LinearLayout.class);
    target.mobileErrorTxt = Utils.findRequiredViewAsType(source, R.id.mobileErrorTxt, "field 'mobileErrorTxt'", TextView.class);
    target.MobileNoErrorWrap = Utils.findRequiredViewAsType(source, R.id.MobileNoErrorWrap, "field 'MobileNoErrorWrap'", LinearLayout.class);
    target.getOtpTxt = Utils.findRequiredViewAsType(source, R.id.get_otp_txt, "field 'getOtpTxt'", TextView.class);
    target.countDownTxt = Utils.findRequiredViewAsType(source, R.id.countDownTxt, "field 'countDownTxt'", TextView.class);
    // The cast requires the layout to hold a PinEntryEditText at this id; a plain EditText there
    // would make binding fail.
    target.patientreigisterotp = Utils.findRequiredViewAsType(source, R.id.patientreigisterotp, "field 'patientreigisterotp'", PinEntryEditText.class);
    target.voiceOtpTxt = Utils.findRequiredViewAsType(source, R.id.voice_otp_txt, "field 'voiceOtpTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resendOtpBtn, "field 'resendOtpBtn' and method 'onClick'");
    target.resendOtpBtn = Utils.castView(view, R.id.resendOtpBtn, "field 'resendOtpBtn'", TextView.class);
    resendOtpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.otpInputWrap = Utils.findRequiredViewAsType(source, R.id.otpInputWrap, "field 'otpInputWrap'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.otp_cancel_txt, "field 'otpCancelTxt' and method 'onClick'");
    target.otpCancelTxt = Utils.castView(view, R.id.otp_cancel_txt, "field 'otpCancelTxt'", TextView.class);
    otpCancelTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getOtpBtn, "field 'getOtpBtn' and method 'onClick'");
    target.getOtpBtn = Utils.castView(view, R.id.getOtpBtn, "field 'getOtpBtn'", TextView.class);
    getOtpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // otpDisabledBtn and the other plain fields only get a reference and no listener, so taps on
    // them reach no handler set up here.
    target.otpDisabledBtn = Utils.findRequiredViewAsType(source, R.id.otpDisabledBtn, "field 'otpDisabledBtn'", TextView.class);
    target.getOtpBtnWrap = Utils.findRequiredViewAsType(source, R.id.getOtpBtnWrap, "field 'getOtpBtnWrap'", LinearLayout.class);
    target.bioTxt = Utils.findRequiredViewAsType(source, R.id.bio_txt, "field 'bioTxt'", TextView.class);
    target.otpVerifyTxtWrap = Utils.findRequiredViewAsType(source, R.id.otpVerifyTxtWrap, "field 'otpVerifyTxtWrap'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.nextBtntxt, "field 'nextBtntxt' and method 'onClick'");
    target.nextBtntxt = Utils.castView(view, R.id.nextBtntxt, "field 'nextBtntxt'", TextView.class);
    nextBtntxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nextBtnWrap = Utils.findRequiredViewAsType(source, R.id.next_btn_wrap, "field 'nextBtnWrap'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Reading into a local and clearing the field before anything else means a repeated call sees
    // null and throws, rather than clearing the same views twice.
    EditPatientFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the fragment's hold on the old view tree; fragment code
    // that touches these fields after unbind gets null.
    target.nameEdit = null;
    target.dobEdit = null;
    target.genderSpinner = null;
    target.numEdit = null;
    target.nameTxt = null;
    target.nameSec = null;
    target.nameWrap = null;
    target.dobTxt = null;
    target.imageView31 = null;
    target.dobSec = null;
    target.linearLayout10 = null;
    target.genderTxt = null;
    target.imageView30 = null;
    target.genderSec = null;
    target.dobWrap = null;
    target.clinicTxt = null;
    target.countryCodeTxt = null;
    target.countryFlagImg = null;
    target.constraintLayout = null;
    target.MobileNorWrap = null;
    target.mobileErrorTxt = null;
    target.MobileNoErrorWrap = null;
    target.getOtpTxt = null;
    target.countDownTxt = null;
    target.patientreigisterotp = null;
    target.voiceOtpTxt = null;
    target.resendOtpBtn = null;
    target.otpInputWrap = null;
    target.otpCancelTxt = null;
    target.getOtpBtn = null;
    target.otpDisabledBtn = null;
    target.getOtpBtnWrap = null;
    target.bioTxt = null;
    target.otpVerifyTxtWrap = null;
    target.nextBtntxt = null;
    target.nextBtnWrap = null;

    // Listeners are removed through the saved views so the old views stop calling into the
    // fragment, and the saved references are then dropped as well.
    dobEditView.setOnClickListener(null);
    dobEditView = null;
    countryFlagImgView.setOnClickListener(null);
    countryFlagImgView = null;
    resendOtpBtnView.setOnClickListener(null);
    resendOtpBtnView = null;
    otpCancelTxtView.setOnClickListener(null);
    otpCancelTxtView = null;
    getOtpBtnView.setOnClickListener(null);
    getOtpBtnView = null;
    nextBtntxtView.setOnClickListener(null);
    nextBtntxtView = null;
  }
}
