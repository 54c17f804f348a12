/*
 * Binds InsurancePlan's back row, list, title text and delete link to their views by id, and sends
 * taps on the back row and the delete link to onClick. unbind reverses this once: it nulls the
 * activity's fields and removes both click listeners, and it throws IllegalStateException if
 * called again.
 */
package com.welmedor.medininapp.docmod.docSetting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;

public class InsurancePlan_ViewBinding implements Unbinder {
  private InsurancePlan target;

  private View backSec1View;

  private View deleteView;

  @UiThread
  public InsurancePlan_ViewBinding(InsurancePlan target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsurancePlan_ViewBinding(final InsurancePlan target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the thrown exception points to the
    // binding that lacks its view.
    view = Utils.findRequiredView(source, R.id.backsubplan, "field 'back_sec1' and method 'onClick'");
    target.back_sec1 = Utils.castView(view, R.id.backsubplan, "field 'back_sec1'", LinearLayout.class);
    backSec1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_pager_recycleview, "field 'recyclerView'", SuperRecyclerView.class);
    target.subplan = Utils.findRequiredViewAsType(source, R.id.subplaname, "field 'subplan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deletedlinkout, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.deletedlinkout, "field 'delete'", TextView.class);
    deleteView = view;
    // Debounced like the back row's listener, so a quick repeat tap opens only one delete sheet.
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
    InsurancePlan target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above rejects any later call.
    this.target = null;

    target.back_sec1 = null;
    target.recyclerView = null;
    target.subplan = null;
    target.delete = null;

    // Removing the listeners stops the views from calling onClick on the released activity.
    backSec1View.setOnClickListener(null);
    backSec1View = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
