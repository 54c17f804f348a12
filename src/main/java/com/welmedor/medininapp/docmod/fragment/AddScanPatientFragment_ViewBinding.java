/*
 * Connects an AddScanPatientFragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields, and gives eight clickable views a debouncing listener
 * that forwards the click to target.onClick. Four of those views (the drop-down, resend OTP, get
 * OTP and profile area) are kept only here for their clicks and have no field on the fragment.
 * unbind reverses this work once: it clears the target, nulls every fragment field and detaches
 * every listener, so the views no longer call into the fragment.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.utils.PinEntryEditText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the scanned-patient profile's fields and sends the clicks of its @OnClick list to
 * target.onClick.
 */
public class AddScanPatientFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private AddScanPatientFragment target;
  /**
   * Each clickable view is kept here so unbind can remove its listener; these eight fields match
   * the eight setOnClickListener calls in the constructor.
   */
  private View glFSEditProfileImgBtnView;
  private View glFSPatMobileTxtView;
  private View bookAppointBtnView;
  private View glFSViewPatDetailsImgBtnView;
  private View dropDownBtnView;
  private View resendOtpBtnView;
  private View getOtpBtnView;
  private View relativeLayoutProfileView;

  /**
   * Must run on the UI thread before the fragment uses any bound field. A missing id throws at
   * once, and the quoted text names the field or method in that error.
   */
  @UiThread
  public AddScanPatientFragment_ViewBinding(final AddScanPatientFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are separate steps so the same view can feed both the field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.glFSEditProfileImgBtn, "field 'glFSEditProfileImgBtn' and method 'onClick'");
    target.glFSEditProfileImgBtn = Utils.castView(view, R.id.glFSEditProfileImgBtn, "field 'glFSEditProfileImgBtn'", ImageView.class);
    glFSEditProfileImgBtnView = view;
    // The debouncing listener filters rapid repeat clicks. doClick passes on the clicked view, so
    // onClick must tell the eight sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields need no listener, so lookup and cast happen in one call that throws if the view
    // is missing or of another type.
    target.glFSPatientImg = Utils.findRequiredViewAsType(source, R.id.glFSPatientImg, "field 'glFSPatientImg'", CircleImageView.class);
    target.ageTxt = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'ageTxt'", TextView.class);
    target.glFSPatientNameTxt = Utils.findRequiredViewAsType(source, R.id.glFS_patient_name_txt, "field 'glFSPatientNameTxt'", TextView.class);
    target.glFSPatAgeSmallTxt = Utils.findRequiredViewAsType(source, R.id.glFSPatAgeSmallTxt, "field 'glFSPatAgeSmallTxt'", TextView.class);
    target.glFSPatGenderTxt = Utils.findRequiredViewAsType(source, R.id.glFSPatGenderTxt, "field 'glFSPatGenderTxt'", TextView.class);
    target.glFSPatAgeTxt = Utils.findRequiredViewAsType(source, R.id.glFSPatAgeTxt, "field 'glFSPatAgeTxt'", TextView.class);
    // The mobile text is both a field and a click source, so it uses the same two-step lookup as
    // the edit button.
    view = Utils.findRequiredView(source, R.id.glFSPatMobileTxt, "field 'glFSPatMobileTxt' and method 'onClick'");
    target.glFSPatMobileTxt = Utils.castView(view, R.id.glFSPatMobileTxt, "field 'glFSPatMobileTxt'", TextView.class);
    glFSPatMobileTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.glFSVerifyOtpTxt = Utils.findRequiredViewAsType(source, R.id.glFSVerifyOtpTxt, "field 'glFSVerifyOtpTxt'", TextView.class);
    // The OTP entry box is the custom PinEntryEditText, so the layout must use that class for this
    // id.
    target.patientreigisterotp = Utils.findRequiredViewAsType(source, R.id.patientreigisterotp, "field 'patientreigisterotp'", PinEntryEditText.class);
    target.countDownTxt = Utils.findRequiredViewAsType(source, R.id.countDownTxt, "field 'countDownTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bookAppointBtn, "field 'bookAppointBtn' and method 'onClick'");
    target.bookAppointBtn = Utils.castView(view, R.id.bookAppointBtn, "field 'bookAppointBtn'", TextView.class);
    bookAppointBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.otpInputSec = Utils.findRequiredViewAsType(source, R.id.otp_inputSec, "field 'otpInputSec'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.glFSViewPatDetailsImgBtn, "field 'glFSViewPatDetailsImgBtn' and method 'onClick'");
    target.glFSViewPatDetailsImgBtn = Utils.castView(view, R.id.glFSViewPatDetailsImgBtn, "field 'glFSViewPatDetailsImgBtn'", ImageView.class);
    glFSViewPatDetailsImgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.getOtpBtnWrap = Utils.findRequiredViewAsType(source, R.id.getOtpBtnWrap, "field 'getOtpBtnWrap'", LinearLayout.class);
    target.otpInputWrap = Utils.findRequiredViewAsType(source, R.id.otpInputWrap, "field 'otpInputWrap'", LinearLayout.class);
    target.detailsWrap = Utils.findRequiredViewAsType(source, R.id.details_wrap, "field 'detailsWrap'", ConstraintLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.relative1 = Utils.findRequiredViewAsType(source, R.id.relative1, "field 'relative1'", RelativeLayout.class);
    target.details_wraptwo = Utils.findRequiredViewAsType(source, R.id.details_wraptwo, "field 'details_wraptwo'", ConstraintLayout.class);
    target.textViewVerify = Utils.findRequiredViewAsType(source, R.id.textViewVerify, "field 'textViewVerify'", TextView.class);
    // From here on, the views have no fragment field. The description names only the method, and
    // each view is held only in the binding's own fields.
    view = Utils.findRequiredView(source, R.id.dropDownBtn, "method 'onClick'");
    dropDownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resendOtpBtn, "method 'onClick'");
    resendOtpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getOtpBtn, "method 'onClick'");
    getOtpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayoutProfile, "method 'onClick'");
    relativeLayoutProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super so the bindings are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddScanPatientFragment target = this.target;
    // A second call throws, so unbind must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read into a local and cleared first, so the binding is marked released before
    // the fields are nulled.
    this.target = null;

    // Nulling the fields makes the fragment drop its references to the old view tree; reading them
    // after unbind gives null.
    target.glFSEditProfileImgBtn = null;
    target.glFSPatientImg = null;
    target.ageTxt = null;
    target.glFSPatientNameTxt = null;
    target.glFSPatAgeSmallTxt = null;
    target.glFSPatGenderTxt = null;
    target.glFSPatAgeTxt = null;
    target.glFSPatMobileTxt = null;
    target.glFSVerifyOtpTxt = null;
    target.patientreigisterotp = null;
    target.countDownTxt = null;
    target.bookAppointBtn = null;
    target.otpInputSec = null;
    target.glFSViewPatDetailsImgBtn = null;
    target.getOtpBtnWrap = null;
    target.otpInputWrap = null;
    target.detailsWrap = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.relative1 = null;
    target.details_wraptwo = null;
    target.textViewVerify = null;

    // Removing each listener breaks the link from the views back to the fragment, and the binding
    // then drops the views as well.
    glFSEditProfileImgBtnView.setOnClickListener(null);
    glFSEditProfileImgBtnView = null;
    glFSPatMobileTxtView.setOnClickListener(null);
    glFSPatMobileTxtView = null;
    bookAppointBtnView.setOnClickListener(null);
    bookAppointBtnView = null;
    glFSViewPatDetailsImgBtnView.setOnClickListener(null);
    glFSViewPatDetailsImgBtnView = null;
    dropDownBtnView.setOnClickListener(null);
    dropDownBtnView = null;
    resendOtpBtnView.setOnClickListener(null);
    resendOtpBtnView = null;
    getOtpBtnView.setOnClickListener(null);
    getOtpBtnView = null;
    relativeLayoutProfileView.setOnClickListener(null);
    relativeLayoutProfileView = null;
  }
}
