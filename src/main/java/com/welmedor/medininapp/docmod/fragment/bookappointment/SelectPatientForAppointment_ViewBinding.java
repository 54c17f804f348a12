/*
 * Wires SelectPatientForAppointment's views by resource id and sends three taps to its single
 * onClick. The constructor needs the inflated layout as source, and unbind may run only once,
 * because a second call throws. The three view fields exist so that unbind can detach the
 * listeners the constructor attached.
 */
package com.welmedor.medininapp.docmod.fragment.bookappointment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;

/**
 * Binds the views of SelectPatientForAppointment. Taps on cancel, back and the back arrow go to
 * target.onClick.
 */
public class SelectPatientForAppointment_ViewBinding implements Unbinder {
  private SelectPatientForAppointment target;

  private View cancelView;

  private View backView;

  private View backArrowView;

  /**
   * Each required lookup throws if the id is missing from source and names the field in its
   * message, so a layout mismatch fails at bind time.
   */
  public SelectPatientForAppointment_ViewBinding(final SelectPatientForAppointment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancle_txt, "field 'cancle_txt' and method 'onClick'");
    target.cancle_txt = Utils.castView(view, R.id.cancle_txt, "field 'cancle_txt'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores further taps until the first one has been handled, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'onClick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.listofpatient, "field 'recyclerview'", SuperRecyclerView.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.searchBox, "field 'searchBox'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'back_arrow' and method 'onClick'");
    target.back_arrow = Utils.castView(view, R.id.back_arrow, "field 'back_arrow'", ImageView.class);
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectPatientForAppointment target = this.target;
    // Clearing target first marks the binding as spent; a repeat call finds null and stops here
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancle_txt = null;
    target.back_txt = null;
    target.recyclerview = null;
    target.searchBox = null;
    target.back_arrow = null;

    // The listeners capture target, so removing them keeps the views from holding the fragment
    // once it is unbound.
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
