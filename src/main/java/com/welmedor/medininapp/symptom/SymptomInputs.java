package com.welmedor.medininapp.symptom;

import com.welmedor.medininapp.BaseBottomSheetSmallFragment;

public class SymptomInputs extends BaseBottomSheetSmallFragment {
    @Override
    public int getLayoutId() {
        // No layout resource is named here; Android never assigns 0 as a resource id.
        return 0;
    }
}
