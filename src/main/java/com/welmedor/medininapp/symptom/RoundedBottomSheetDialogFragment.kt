package com.welmedor.medininapp.symptom

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welmedor.medininapp.R

/**
 * A bottom sheet fragment whose dialog is styled by the value that getTheme returns.
 */
class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Reading theme here calls the override below, so the dialog gets
        // R.style.BottomSheetDialogTheme instead of the default bottom sheet style.
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        return bottomSheetDialog
    }

    override fun getTheme(): Int {
        // Use a custom theme to give the bottom sheet rounded corners
        return R.style.BottomSheetDialogTheme
    }
}
