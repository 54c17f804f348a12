/*
 * Bottom-sheet dialog fragment built on the shared base class, reporting a layout id of 0.
 */
package com.welmedor.medininapp.docmod.docSetting.fragment;

import com.welmedor.medininapp.BaseBottomSheetDialogFragment;

public class AddInsuranceBottomSheetFragment extends BaseBottomSheetDialogFragment {
    @Override
    public int getLayoutId() {
        return 0;
    }
}
