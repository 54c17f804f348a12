/*
 * Binds the four views that AppointmentAddedFragment uses by resource id, and unbind nulls them
 * again. No click listeners are set here, so unbind only has to clear fields. unbind may be called
 * only once.
 */
package com.welmedor.medininapp.docmod.fragment.bookappointment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;
import com.skyfishjy.library.RippleBackground;

public class AppointmentAddedFragment_ViewBinding implements Unbinder {
  private AppointmentAddedFragment target;

  public AppointmentAddedFragment_ViewBinding(AppointmentAddedFragment target, View source) {
    this.target = target;

    // If a view is missing or is not of the expected type, ButterKnife raises an error that quotes
    // this field description.
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.patient_name_txt, "field 'tvPatientName'", TextView.class);
    target.tvAppointmentDate = Utils.findRequiredViewAsType(source, R.id.appointmentDate_str, "field 'tvAppointmentDate'", TextView.class);
    target.tvAppointmentTime = Utils.findRequiredViewAsType(source, R.id.appointmentTime_str, "field 'tvAppointmentTime'", TextView.class);
    target.rippleAnimation = Utils.findRequiredViewAsType(source, R.id.ripplecontent, "field 'rippleAnimation'", RippleBackground.class);
  }

  @Override
  public void unbind() {
    AppointmentAddedFragment target = this.target;
    // target is nulled right after this check, so a second unbind fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPatientName = null;
    target.tvAppointmentDate = null;
    target.tvAppointmentTime = null;
    target.rippleAnimation = null;
  }
}
