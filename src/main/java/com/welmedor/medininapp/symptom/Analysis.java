/*
 * Shows a bottom sheet that fills a ChipGroup with four fixed descriptor chips, each of which the
 * user can remove with its close icon. In onActivityCreated it switches the activity's theme to
 * R.style.demo and then adds the chips. This relies on chipGroup already being bound by the time
 * that method runs.
 */
package com.welmedor.medininapp.symptom;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;

public class Analysis extends BaseBottomSheetDialogFragment {

    @BindView(R.id.tag_group)
    ChipGroup chipGroup;
    String[] tagList = {"Burning", "Crampy", "Dull", "Gnawing"};

    @Override
    public int getLayoutId() {
        return R.layout.anylasys;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTheme(R.style.demo);
        setTag();

    }

    private void setTag() {
        for (String s : tagList) {
            Chip chip = new Chip(getActivity());
            // Converts 10 dp to pixels using the display density, and the cast truncates the
            // result. For example, at a density of 2.0 this gives 20 px, and at 1.5 it gives 15
            // px.
            int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
            chip.setCloseIconEnabled(true);
            chip.setText(s);
            // The listener captures this chip, so tapping a close icon removes only the chip it
            // belongs to.
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chipGroup.removeView(chip);
                }
            });
            chipGroup.addView(chip);

        }
    }

}
