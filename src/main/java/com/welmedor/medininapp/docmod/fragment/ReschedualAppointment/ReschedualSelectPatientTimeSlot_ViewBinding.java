/*
 * Binds the views of a ReschedualSelectPatientTimeSlot layout into that object's fields and sends
 * clicks on three of them to its onClickListener. The constructor looks up each view by resource
 * id, and ButterKnife raises an error if the view is absent or has the wrong type. The date input,
 * back and cancel views are also kept here so that their listeners can be removed later. unbind
 * may run once: it drops the target, nulls every bound field and detaches the three listeners.
 */
package com.welmedor.medininapp.docmod.fragment.ReschedualAppointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class ReschedualSelectPatientTimeSlot_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind, and null afterwards marks the bindings as cleared.
   */
  private ReschedualSelectPatientTimeSlot target;

  /**
   * These three views are kept apart from the target's fields because unbind nulls those fields
   * before it removes the listeners.
   */
  private View tvDatePickerView;

  private View tvBackButtonView;

  private View tvCancelButtonView;

  public ReschedualSelectPatientTimeSlot_ViewBinding(final ReschedualSelectPatientTimeSlot target,
      View source) {
    this.target = target;

    View view;
    // The description string only appears in the error raised when the view is missing, so it
    // names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.appointDateInput, "field 'tvDatePicker' and method 'onClickListener'");
    target.tvDatePicker = Utils.castView(view, R.id.appointDateInput, "field 'tvDatePicker'", TextView.class);
    tvDatePickerView = view;
    // ButterKnife's debouncing listener drops a click that comes before the previous click's reset
    // has run, so a double tap calls onClickListener only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The date, back and cancel views all call the same method, so the target must tell them
        // apart by the view passed in.
        target.onClickListener(p0);
      }
    });
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.patient_name_txt, "field 'tvPatientName'", TextView.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.pat_age_txt, "field 'tvPatientAge'", TextView.class);
    target.tvPatientGender = Utils.findRequiredViewAsType(source, R.id.pat_gender_txt, "field 'tvPatientGender'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.countryCode, "field 'tvCountryCode'", TextView.class);
    target.tvPatientMobile = Utils.findRequiredViewAsType(source, R.id.pat_mobile_txt, "field 'tvPatientMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_txt2, "field 'tvBackButton' and method 'onClickListener'");
    target.tvBackButton = Utils.castView(view, R.id.back_txt2, "field 'tvBackButton'", TextView.class);
    tvBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_txt2, "field 'tvCancelButton' and method 'onClickListener'");
    target.tvCancelButton = Utils.castView(view, R.id.cancle_txt2, "field 'tvCancelButton'", TextView.class);
    tvCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The slot grids, the three slot counters and the date arrow are bound as fields only and get
    // no listeners.
    target.morningSlotGrid = Utils.findRequiredViewAsType(source, R.id.morningSlotGrid, "field 'morningSlotGrid'", GridLayout.class);
    target.afternoonSlotGrid = Utils.findRequiredViewAsType(source, R.id.afternoonSlotGrid, "field 'afternoonSlotGrid'", GridLayout.class);
    target.eveningSlotGrid = Utils.findRequiredViewAsType(source, R.id.eveningSlotGrid, "field 'eveningSlotGrid'", GridLayout.class);
    target.total_slot_count1 = Utils.findRequiredViewAsType(source, R.id.total_slot_count1, "field 'total_slot_count1'", TextView.class);
    target.total_slot_count2 = Utils.findRequiredViewAsType(source, R.id.total_slot_count2, "field 'total_slot_count2'", TextView.class);
    target.total_slot_count3 = Utils.findRequiredViewAsType(source, R.id.total_slot_count3, "field 'total_slot_count3'", TextView.class);
    target.date_arrow = Utils.findRequiredViewAsType(source, R.id.date_arrow, "field 'date_arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReschedualSelectPatientTimeSlot target = this.target;
    // A second unbind fails here because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDatePicker = null;
    target.tvPatientName = null;
    target.tvPatientAge = null;
    target.tvPatientGender = null;
    target.tvCountryCode = null;
    target.tvPatientMobile = null;
    target.tvBackButton = null;
    target.tvCancelButton = null;
    target.morningSlotGrid = null;
    target.afternoonSlotGrid = null;
    target.eveningSlotGrid = null;
    target.total_slot_count1 = null;
    target.total_slot_count2 = null;
    target.total_slot_count3 = null;
    target.date_arrow = null;

    // Removing the listeners releases the anonymous listeners, which hold a reference to the
    // target.
    tvDatePickerView.setOnClickListener(null);
    tvDatePickerView = null;
    tvBackButtonView.setOnClickListener(null);
    tvBackButtonView = null;
    tvCancelButtonView.setOnClickListener(null);
    tvCancelButtonView = null;
  }
}
