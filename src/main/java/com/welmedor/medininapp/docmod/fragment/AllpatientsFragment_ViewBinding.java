/*
 * Connects the views in the fragment's layout to its fields and click handler, and releases them
 * again. The constructor finds each required view by id, casts it to the field's type and assigns
 * it on the target, and routes clicks on the close-search icon to the fragment's onClick. unbind
 * clears the same fields and the listener, and may only be called once.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;

public class AllpatientsFragment_ViewBinding implements Unbinder {
  private AllpatientsFragment target;

  private View closeSearchImgView;

  @UiThread
  public AllpatientsFragment_ViewBinding(final AllpatientsFragment target, View source) {
    this.target = target;

    View view;
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.editsearch, "field 'searchBox'", EditText.class);
    view = Utils.findRequiredView(source, R.id.close_search_img, "field 'closeSearchImg' and method 'onClick'");
    target.closeSearchImg = Utils.castView(view, R.id.close_search_img, "field 'closeSearchImg'", ImageView.class);
    closeSearchImgView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.listofpatient = Utils.findRequiredViewAsType(source, R.id.listofpatient, "field 'listofpatient'", SuperRecyclerView.class);
    target.addNewPatient = Utils.findRequiredViewAsType(source, R.id.addNewPatient, "field 'addNewPatient'", FloatingActionButton.class);
    target.glPatFaceScanImg = Utils.findRequiredViewAsType(source, R.id.glPatFaceScanImg, "field 'glPatFaceScanImg'", ImageView.class);
    target.image_patient_button = Utils.findRequiredViewAsType(source, R.id.image_patient_button, "field 'image_patient_button'", ImageView.class);
    target.pulltorfresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'pulltorfresh'", SwipeRefreshLayout.class);
    target.mShimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerViewContainer'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllpatientsFragment target = this.target;
    // The target is cleared before the fields, so a second call hits the null check and throws
    // instead of unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBox = null;
    target.closeSearchImg = null;
    target.listofpatient = null;
    target.addNewPatient = null;
    target.glPatFaceScanImg = null;
    target.image_patient_button = null;
    target.pulltorfresh = null;
    target.mShimmerViewContainer = null;

    // The stored view reference is kept only so its listener can be removed here, which drops the
    // listener's hold on the fragment.
    closeSearchImgView.setOnClickListener(null);
    closeSearchImgView = null;
  }
}
