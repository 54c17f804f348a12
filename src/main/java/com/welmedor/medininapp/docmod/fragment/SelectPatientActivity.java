/*
 * Hosts SelectPatientForAppointment in a full-screen window. onCreate sets translucent-status and
 * full-screen flags, then places that fragment in fragment_container. Going back plays slide
 * animations.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.welmedor.medininapp.NewBaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.bookappointment.SelectPatientForAppointment;

public class SelectPatientActivity extends NewBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_patient;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // layoutInDisplayCutoutMode exists only on API 28 and later. Short-edges mode lets content
        // extend into a cutout on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        replaceFragment(R.id.fragment_container, new SelectPatientForAppointment(), false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super so that the slide animations apply to the transition that
        // super.onBackPressed starts.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
    }
}
