/*
 * Binds the time-slot screen's views into a SelectPatientTimeSlot instance and later releases
 * them. The constructor finds each view by id in the source view and stores it in a field on the
 * target. The date field and the back and cancel texts also get a click listener that forwards to
 * target.onClickListener. unbind undoes all of this and may run only once after the constructor:
 * it clears target first and throws on a second call.
 */
package com.welmedor.medininapp.docmod.fragment.bookappointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class SelectPatientTimeSlot_ViewBinding implements Unbinder {
  private SelectPatientTimeSlot target;

  /**
   * The three clickable views are kept here, apart from the target's fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View datePickerView;

  private View backButtonView;

  private View cancelButtonView;

  public SelectPatientTimeSlot_ViewBinding(final SelectPatientTimeSlot target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent, and
    // castView does the same if the view is not a TextView. A layout without these views therefore
    // fails here at once rather than later.
    view = Utils.findRequiredView(source, R.id.appointDateInput, "field 'tvDatePicker' and method 'onClickListener'");
    target.tvDatePicker = Utils.castView(view, R.id.appointDateInput, "field 'tvDatePicker'", TextView.class);
    datePickerView = view;
    // All three clickable views call the same target.onClickListener, which has to tell them apart
    // by the clicked view. The debouncing listener drops further clicks until its re-enable runs
    // on the main thread, so a fast double tap reaches onClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickListener(clicked);
      }
    });
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.patient_name_txt, "field 'tvPatientName'", TextView.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.pat_age_txt, "field 'tvPatientAge'", TextView.class);
    target.tvPatientGender = Utils.findRequiredViewAsType(source, R.id.pat_gender_txt, "field 'tvPatientGender'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.countryCode, "field 'tvCountryCode'", TextView.class);
    target.tvPatientMobile = Utils.findRequiredViewAsType(source, R.id.pat_mobile_txt, "field 'tvPatientMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_txt2, "field 'tvBackButton' and method 'onClickListener'");
    target.tvBackButton = Utils.castView(view, R.id.back_txt2, "field 'tvBackButton'", TextView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_txt2, "field 'tvCancelButton' and method 'onClickListener'");
    target.tvCancelButton = Utils.castView(view, R.id.cancle_txt2, "field 'tvCancelButton'", TextView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickListener(clicked);
      }
    });
    // The three grids, the three count texts and the arrow image are bound but get no listeners.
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
    SelectPatientTimeSlot target = this.target;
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

    // Clearing the listeners drops the anonymous listeners' references to the target, so the views
    // no longer hold it.
    datePickerView.setOnClickListener(null);
    datePickerView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
