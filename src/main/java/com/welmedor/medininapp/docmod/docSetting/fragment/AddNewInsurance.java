/*
 * Bottom-sheet dialog fragment that hands the base class the add-insurance bottom sheet layout as
 * its layout id.
 */
package com.welmedor.medininapp.docmod.docSetting.fragment;

import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;

public class AddNewInsurance extends BaseBottomSheetDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.add_insurance_bottomsheet_dialog;
    }
}
