/*
 * Connects a VitalsAdapter row holder to the views of its row layout and later releases them. The
 * constructor looks up each view by id under the given source view and stores it in the holder
 * field of the same name, so the holder's fields are filled as soon as it is built; unbind clears
 * them all again and may run once only.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class VitalsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private VitalsAdapter.MyViewHolder target;

  /**
   * Each lookup is required: if an id is missing under source or its view is not of the named
   * type, the lookup throws, and the string names the field in that error.
   */
  public VitalsAdapter$MyViewHolder_ViewBinding(VitalsAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.feverTxt = Utils.findRequiredViewAsType(source, R.id.feverTxt, "field 'feverTxt'", TextView.class);
    target.feverDot = Utils.findRequiredViewAsType(source, R.id.feverDot, "field 'feverDot'", TextView.class);
    target.bpStageTxt = Utils.findRequiredViewAsType(source, R.id.bpStageTxt, "field 'bpStageTxt'", TextView.class);
    target.bpStageDot = Utils.findRequiredViewAsType(source, R.id.bpStageDot, "field 'bpStageDot'", TextView.class);
    target.vitalDateTxt = Utils.findRequiredViewAsType(source, R.id.vitalDateTxt, "field 'vitalDateTxt'", TextView.class);
    target.weightTxt = Utils.findRequiredViewAsType(source, R.id.weightTxt, "field 'weightTxt'", TextView.class);
    target.weightUnitTxt = Utils.findRequiredViewAsType(source, R.id.weightUnitTxt, "field 'weightUnitTxt'", TextView.class);
    target.bpTxt = Utils.findRequiredViewAsType(source, R.id.bpTxt, "field 'bpTxt'", TextView.class);
    target.temperatureTxt = Utils.findRequiredViewAsType(source, R.id.temperatureTxt, "field 'temperatureTxt'", TextView.class);
    target.degreeUnitTxt = Utils.findRequiredViewAsType(source, R.id.degree_unit_txt, "field 'degreeUnitTxt'", TextView.class);
    target.pulseTxt = Utils.findRequiredViewAsType(source, R.id.pulseTxt, "field 'pulseTxt'", TextView.class);
    target.rootelement = Utils.findRequiredViewAsType(source, R.id.rootelement, "field 'rootelement'", ConstraintLayout.class);
    target.click = Utils.findRequiredViewAsType(source, R.id.click, "field 'click'", TextView.class);
  }

  @Override
  public void unbind() {
    VitalsAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feverTxt = null;
    target.feverDot = null;
    target.bpStageTxt = null;
    target.bpStageDot = null;
    target.vitalDateTxt = null;
    target.weightTxt = null;
    target.weightUnitTxt = null;
    target.bpTxt = null;
    target.temperatureTxt = null;
    target.degreeUnitTxt = null;
    target.pulseTxt = null;
    target.rootelement = null;
    target.click = null;
  }
}
