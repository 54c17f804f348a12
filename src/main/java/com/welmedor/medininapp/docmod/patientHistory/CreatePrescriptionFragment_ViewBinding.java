/*
 * Connects CreatePrescriptionFragment's view fields to views inside a source view and sends clicks
 * on four views to the fragment's onClick. The constructor looks up each view by id; if a view is
 * missing or of the wrong type, the library throws an exception that names the field. Each
 * clickable view is kept here so unbind can detach its listener. unbind nulls the fragment's
 * fields and this object's references, and it may be called only once, since a second call throws.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class CreatePrescriptionFragment_ViewBinding implements Unbinder {
  private CreatePrescriptionFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View followUpDateInputView;

  private View savePresDialogBtnView;

  private View addMedicineCardBtnView;

  private View cameraImgView;

  public CreatePrescriptionFragment_ViewBinding(final CreatePrescriptionFragment target,
      View source) {
    this.target = target;

    View view;
    target.medicineListWrap = Utils.findRequiredViewAsType(source, R.id.medicineListWrap, "field 'medicineListWrap'", LinearLayout.class);
    target.searchMedicineBox = Utils.findRequiredViewAsType(source, R.id.search_medicine_box, "field 'searchMedicineBox'", AutoCompleteTextView.class);
    // followUpDateInput is both a field and a click target, so it is looked up as a plain view
    // first, then cast and wired.
    view = Utils.findRequiredView(source, R.id.followUpDateInput, "field 'followUpDateInput' and method 'onClick'");
    target.followUpDateInput = Utils.castView(view, R.id.followUpDateInput, "field 'followUpDateInput'", EditText.class);
    followUpDateInputView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so onClick runs once
    // for a rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.presNoteInput = Utils.findRequiredViewAsType(source, R.id.presNoteInput, "field 'presNoteInput'", EditText.class);
    target.iconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'iconSearch'", RelativeLayout.class);
    target.menuBar = Utils.findRequiredViewAsType(source, R.id.menuBar, "field 'menuBar'", ImageView.class);
    // This button is only a click target and has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.savePresDialogBtn, "method 'onClick'");
    savePresDialogBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addMedicineCardBtn, "method 'onClick'");
    addMedicineCardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_img, "method 'onClick'");
    cameraImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreatePrescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the guard above.
    this.target = null;

    target.medicineListWrap = null;
    target.searchMedicineBox = null;
    target.followUpDateInput = null;
    target.presNoteInput = null;
    target.iconSearch = null;
    target.menuBar = null;

    // Removing each listener drops the anonymous listener's reference to the fragment along with
    // the view reference.
    followUpDateInputView.setOnClickListener(null);
    followUpDateInputView = null;
    savePresDialogBtnView.setOnClickListener(null);
    savePresDialogBtnView = null;
    addMedicineCardBtnView.setOnClickListener(null);
    addMedicineCardBtnView = null;
    cameraImgView.setOnClickListener(null);
    cameraImgView = null;
  }
}
