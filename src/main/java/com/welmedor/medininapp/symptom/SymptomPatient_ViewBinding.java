/*
 * Binds SymptomPatient's list, search box and three back controls from a source view, which
 * defaults to the window's decor view. Clicks on the back controls are routed to
 * SymptomPatient.onClick through DebouncingOnClickListener, which drops repeat clicks that arrive
 * in quick succession. unbind clears every bound field, removes the three click listeners and
 * drops the saved views. It may run only once.
 */
package com.welmedor.medininapp.symptom;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;

public class SymptomPatient_ViewBinding implements Unbinder {
  private SymptomPatient target;

  /**
   * These keep the clicked views so unbind can still remove their listeners after the target's
   * fields have been nulled.
   */
  private View backTxtClick;
  private View backArrowClick;
  private View cancleTxtClick;

  @UiThread
  public SymptomPatient_ViewBinding(SymptomPatient target) {
    // With no source view given, views are looked up across the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SymptomPatient_ViewBinding(final SymptomPatient target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is of another type, and the message names the
    // field that failed.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.listofpatient, "field 'recyclerview'", SuperRecyclerView.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", EditText.class);
    // Looked up first as a plain View because the same view serves both the field and the click
    // binding; it is then cast for the field.
    view = Utils.findRequiredView(source, R.id.back_txt, "field 'back_txt' and method 'onClick'");
    target.back_txt = Utils.castView(view, R.id.back_txt, "field 'back_txt'", TextView.class);
    backTxtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view on, so onClick can tell the controls apart by id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'back_arrow' and method 'onClick'");
    target.back_arrow = Utils.castView(view, R.id.back_arrow, "field 'back_arrow'", ImageView.class);
    backArrowClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_txt, "field 'cancle_txt' and method 'onClick'");
    target.cancle_txt = Utils.castView(view, R.id.cancle_txt, "field 'cancle_txt'", TextView.class);
    cancleTxtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SymptomPatient target = this.target;
    // The target is dropped after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.searchBox = null;
    target.back_txt = null;
    target.back_arrow = null;
    target.cancle_txt = null;

    // Removing each listener releases the reference to the activity that the anonymous listener
    // holds through target.
    backTxtClick.setOnClickListener(null);
    backTxtClick = null;
    backArrowClick.setOnClickListener(null);
    backArrowClick = null;
    cancleTxtClick.setOnClickListener(null);
    cancleTxtClick = null;
  }
}
