/*
 * Bottom sheet whose getLayoutId returns 0 and which adds nothing else to its base class.
 */
package com.welmedor.medininapp.symptom;

import com.welmedor.medininapp.BaseBottomSheetDialogFragment;

public class SymptomInputs extends BaseBottomSheetDialogFragment {
    @Override
    public int getLayoutId() {
        return 0;
    }
}
