/*
 * ButterKnife binding for a prescription row holder. It looks up seven views by id in the row and
 * stores them in the holder's fields; unbind clears them again.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

public class PrescriptionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PrescriptionAdapter.MyViewHolder target;

  /**
   * Each lookup fails with an exception that names the field if the id is missing or the view has
   * a different type.
   */
  public PrescriptionAdapter$MyViewHolder_ViewBinding(PrescriptionAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.plusTxt = Utils.findRequiredViewAsType(source, R.id.plusTxt, "field 'plusTxt'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.addTitleBtn = Utils.findRequiredViewAsType(source, R.id.add_title_btn, "field 'addTitleBtn'", LinearLayout.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'dateTxt'", TextView.class);
    target.upwardArrowImg = Utils.findRequiredViewAsType(source, R.id.upwardArrowImg, "field 'upwardArrowImg'", ImageView.class);
    target.showHideFilesBtn = Utils.findRequiredViewAsType(source, R.id.showHideFilesBtn, "field 'showHideFilesBtn'", LinearLayout.class);
    target.titleInput = Utils.findRequiredViewAsType(source, R.id.titleInput, "field 'titleInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionAdapter.MyViewHolder target = this.target;
    // A second unbind throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind hits the check
    // above.
    this.target = null;

    target.plusTxt = null;
    target.titleTxt = null;
    target.addTitleBtn = null;
    target.dateTxt = null;
    target.upwardArrowImg = null;
    target.showHideFilesBtn = null;
    target.titleInput = null;
  }
}
