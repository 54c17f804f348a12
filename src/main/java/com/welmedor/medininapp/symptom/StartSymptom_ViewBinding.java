/*
 * Binds StartSymptom.searchMedicineBox to the search_medicine_box view, which must exist as an
 * AutoCompleteTextView, and clears the field on unbind. A second call to unbind throws
 * IllegalStateException, because the target is dropped the first time.
 */
package com.welmedor.medininapp.symptom;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class StartSymptom_ViewBinding implements Unbinder {
  private StartSymptom target;

  @UiThread
  public StartSymptom_ViewBinding(StartSymptom target, View source) {
    this.target = target;

    target.searchMedicineBox = Utils.findRequiredViewAsType(source, R.id.search_medicine_box, "field 'searchMedicineBox'", AutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartSymptom target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchMedicineBox = null;
  }
}
