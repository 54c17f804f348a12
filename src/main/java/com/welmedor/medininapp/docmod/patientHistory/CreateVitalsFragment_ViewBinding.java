/*
 * Connects each view field of a CreateVitalsFragment to the view with the matching id in the
 * source layout, and sends clicks on the save text and the expand image to the fragment's one
 * onClick method. The constructor does every lookup at once: Utils.findRequiredViewAsType throws
 * if an id is missing or the view has another type, and puts the quoted field name in the error
 * message. unbind undoes this. It nulls the fragment's fields, removes both click listeners, and
 * may run only once per binding.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class CreateVitalsFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear its fields; null means the bindings were already cleared.
   */
  private CreateVitalsFragment target;

  /**
   * Keeps the save view itself rather than relying on the fragment's field, so unbind can still
   * remove its listener after that field is set to null.
   */
  private View saveBtnTxtView;

  private View expandBtnView;

  public CreateVitalsFragment_ViewBinding(final CreateVitalsFragment target, View source) {
    this.target = target;

    View view;
    target.kgTxt = Utils.findRequiredViewAsType(source, R.id.kg_txt, "field 'kgTxt'", TextView.class);
    target.weightInputSpinner = Utils.findRequiredViewAsType(source, R.id.weightInputSpinner, "field 'weightInputSpinner'", Spinner.class);
    target.bpHighSpinner = Utils.findRequiredViewAsType(source, R.id.bpHighSpinner, "field 'bpHighSpinner'", Spinner.class);
    target.bpLowSpinner = Utils.findRequiredViewAsType(source, R.id.bpLowSpinner, "field 'bpLowSpinner'", Spinner.class);
    target.degreeTxt = Utils.findRequiredViewAsType(source, R.id.degree_txt, "field 'degreeTxt'", TextView.class);
    target.tempInputSpinner = Utils.findRequiredViewAsType(source, R.id.tempInputSpinner, "field 'tempInputSpinner'", Spinner.class);
    target.pulseInputSpinner = Utils.findRequiredViewAsType(source, R.id.pulseInputSpinner, "field 'pulseInputSpinner'", Spinner.class);
    // The raw View is fetched once, then cast for the field and stored for the listener, because
    // this single view serves both a field and a click method.
    view = Utils.findRequiredView(source, R.id.saveBtnTxt, "field 'saveBtnTxt' and method 'onClick'");
    target.saveBtnTxt = Utils.castView(view, R.id.saveBtnTxt, "field 'saveBtnTxt'", TextView.class);
    saveBtnTxtView = view;
    // Butter Knife's debouncing listener lets only one click through per frame across such
    // listeners, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both listeners call the same target.onClick, so that method has to tell the save text
        // and the expand image apart by clickedView's id.
        target.onClick(clickedView);
      }
    });
    target.sugarInputSpinner = Utils.findRequiredViewAsType(source, R.id.sugarInputSpinner, "field 'sugarInputSpinner'", Spinner.class);
    target.fastingInputSpinner = Utils.findRequiredViewAsType(source, R.id.fastingInputSpinner, "field 'fastingInputSpinner'", Spinner.class);
    target.oxyzenInputSpinner = Utils.findRequiredViewAsType(source, R.id.oxyzenInputSpinner, "field 'oxyzenInputSpinner'", Spinner.class);
    target.PostprandialInputSpinner = Utils.findRequiredViewAsType(source, R.id.PostprandialInputSpinner, "field 'PostprandialInputSpinner'", Spinner.class);
    target.feedbackTxt = Utils.findRequiredViewAsType(source, R.id.feedback_txt, "field 'feedbackTxt'", EditText.class);
    target.hiddenLyt = Utils.findRequiredViewAsType(source, R.id.hiddenLyt, "field 'hiddenLyt'", LinearLayout.class);
    // Uses the same pattern as the save button: one lookup gives both the ImageView field and the
    // view kept for listener removal.
    view = Utils.findRequiredView(source, R.id.expandBtn, "field 'expandBtn' and method 'onClick'");
    target.expandBtn = Utils.castView(view, R.id.expandBtn, "field 'expandBtn'", ImageView.class);
    expandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
    target.sugar_sub = Utils.findRequiredViewAsType(source, R.id.sugar_sub, "field 'sugar_sub'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateVitalsFragment target = this.target;
    // A second call throws instead of doing nothing, which exposes a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above even if the field clearing below
    // fails.
    this.target = null;

    target.kgTxt = null;
    target.weightInputSpinner = null;
    target.bpHighSpinner = null;
    target.bpLowSpinner = null;
    target.degreeTxt = null;
    target.tempInputSpinner = null;
    target.pulseInputSpinner = null;
    target.saveBtnTxt = null;
    target.sugarInputSpinner = null;
    target.fastingInputSpinner = null;
    target.oxyzenInputSpinner = null;
    target.PostprandialInputSpinner = null;
    target.feedbackTxt = null;
    target.hiddenLyt = null;
    target.expandBtn = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.sugar_sub = null;

    // The anonymous listeners capture target, so removing them and dropping these view references
    // lets the fragment be freed while the views live on.
    saveBtnTxtView.setOnClickListener(null);
    saveBtnTxtView = null;
    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
  }
}
