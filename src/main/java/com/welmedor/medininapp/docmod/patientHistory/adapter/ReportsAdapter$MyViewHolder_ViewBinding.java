/*
 * ButterKnife binding for a report row holder. The constructor finds eleven views by id in the row
 * and assigns them to the holder, which calls it from its own constructor through
 * ButterKnife.bind. unbind nulls the same fields and can run only once. The holder field touch has
 * no @BindView and is not handled here.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welmedor.medininapp.R;

public class ReportsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ReportsAdapter.MyViewHolder target;

  /**
   * Each lookup throws, naming the field, if the id is absent or its view is not of the stated
   * class.
   */
  public ReportsAdapter$MyViewHolder_ViewBinding(ReportsAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.titleInput = Utils.findRequiredViewAsType(source, R.id.titleInput, "field 'titleInput'", EditText.class);
    target.upwardArrowImg = Utils.findRequiredViewAsType(source, R.id.upwardArrowImg, "field 'upwardArrowImg'", ImageView.class);
    target.showHideFilesBtn = Utils.findRequiredViewAsType(source, R.id.showHideFilesBtn, "field 'showHideFilesBtn'", LinearLayout.class);
    target.titleWrap = Utils.findRequiredViewAsType(source, R.id.titleWrap, "field 'titleWrap'", ConstraintLayout.class);
    // The layout id view_pager maps to the field viewPager, which must be a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.addMoreFile = Utils.findRequiredViewAsType(source, R.id.addMoreFile, "field 'addMoreFile'", ImageView.class);
    target.deleteFile = Utils.findRequiredViewAsType(source, R.id.deleteFile, "field 'deleteFile'", ImageView.class);
    target.reportFilesWrap = Utils.findRequiredViewAsType(source, R.id.reportFilesWrap, "field 'reportFilesWrap'", ConstraintLayout.class);
    target.patReportRow = Utils.findRequiredViewAsType(source, R.id.pat_report_row, "field 'patReportRow'", LinearLayout.class);
    // tabLayout must be a material TabLayout, since the adapter links it to viewPager.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'dateTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportsAdapter.MyViewHolder target = this.target;
    // Calling unbind again throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleInput = null;
    target.upwardArrowImg = null;
    target.showHideFilesBtn = null;
    target.titleWrap = null;
    target.viewPager = null;
    target.addMoreFile = null;
    target.deleteFile = null;
    target.reportFilesWrap = null;
    target.patReportRow = null;
    target.tabLayout = null;
    target.dateTxt = null;
  }
}
