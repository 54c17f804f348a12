/*
 * Connects EditPrescriptionFragment's annotated fields and click handler to views in its inflated
 * layout, and undoes the connection on unbind. The constructor looks up each required view by id
 * and casts it to the field's type. It also sends clicks on the date input and the update button
 * through debouncing listeners to target.onClick. unbind clears every field and listener and may
 * run only once.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class EditPrescriptionFragment_ViewBinding implements Unbinder {
  private EditPrescriptionFragment target;

  private View followUpDateInputView;

  private View updatePresDialogView;

  public EditPrescriptionFragment_ViewBinding(final EditPrescriptionFragment target, View source) {
    this.target = target;

    target.medicineListWrap = Utils.findRequiredViewAsType(source, R.id.medicineListWrap, "field 'medicineListWrap'", LinearLayout.class);
    target.searchMedicineBox = Utils.findRequiredViewAsType(source, R.id.search_medicine_box, "field 'searchMedicineBox'", AutoCompleteTextView.class);
    // The date input is looked up once and serves both as the field value and as a click source.
    View view = Utils.findRequiredView(source, R.id.followUpDateInput, "field 'followUpDateInput' and method 'onClick'");
    target.followUpDateInput = Utils.castView(view, R.id.followUpDateInput, "field 'followUpDateInput'", EditText.class);
    followUpDateInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.presNoteInput = Utils.findRequiredViewAsType(source, R.id.presNoteInput, "field 'presNoteInput'", EditText.class);
    target.iconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'iconSearch'", RelativeLayout.class);
    target.addMedicineCardBtn = Utils.findRequiredViewAsType(source, R.id.addMedicineCardBtn, "field 'addMedicineCardBtn'", TextView.class);
    // The update button is not stored in a fragment field; only this binding keeps it, so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.updatePresDialogTxt, "method 'onClick'");
    updatePresDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPrescriptionFragment target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicineListWrap = null;
    target.searchMedicineBox = null;
    target.followUpDateInput = null;
    target.presNoteInput = null;
    target.iconSearch = null;
    target.addMedicineCardBtn = null;

    // Removing the listeners stops these views from holding on to the fragment through their click
    // handlers.
    followUpDateInputView.setOnClickListener(null);
    followUpDateInputView = null;
    updatePresDialogView.setOnClickListener(null);
    updatePresDialogView = null;
  }
}
