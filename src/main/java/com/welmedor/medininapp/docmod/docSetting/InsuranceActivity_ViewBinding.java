/*
 * Binds InsuranceActivity's view fields to views by id, and routes clicks on the clear-search icon
 * and the back row to its onClick. The one-argument constructor searches the window's decor view,
 * while the two-argument one searches any given root. unbind undoes all of it once; it clears the
 * target reference, so a second call throws.
 */
package com.welmedor.medininapp.docmod.docSetting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;

public class InsuranceActivity_ViewBinding implements Unbinder {
  private InsuranceActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's field has been nulled.
   */
  private View closeSearchImgInsuranceView;

  private View backInsuranceView;

  @UiThread
  public InsuranceActivity_ViewBinding(InsuranceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsuranceActivity_ViewBinding(final InsuranceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type, and the description string names the field in that error.
    target.searchBoxInsurance = Utils.findRequiredViewAsType(source, R.id.searchBox_insurance, "field 'searchBoxInsurance'", EditText.class);
    view = Utils.findRequiredView(source, R.id.closeSearchImg_insurance, "field 'closeSearchImgInsurance' and method 'onClick'");
    target.closeSearchImgInsurance = Utils.castView(view, R.id.closeSearchImg_insurance, "field 'closeSearchImgInsurance'", ImageView.class);
    closeSearchImgInsuranceView = view;
    // The debouncing listener drops further clicks until a re-enable posted to the main thread has
    // run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.insurance_list, "field 'recyclerView'", SuperRecyclerView.class);
    target.addNewInsurance = Utils.findRequiredViewAsType(source, R.id.addNewInsurance, "field 'addNewInsurance'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.back_insurance, "field 'back_insurance' and method 'onClick'");
    target.back_insurance = Utils.castView(view, R.id.back_insurance, "field 'back_insurance'", LinearLayout.class);
    backInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceActivity target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBoxInsurance = null;
    target.closeSearchImgInsurance = null;
    target.recyclerView = null;
    target.addNewInsurance = null;
    target.back_insurance = null;

    // Removing the listeners stops the views from calling back into the released activity.
    closeSearchImgInsuranceView.setOnClickListener(null);
    closeSearchImgInsuranceView = null;
    backInsuranceView.setOnClickListener(null);
    backInsuranceView = null;
  }
}
