/*
 * Hosts the appointment booking screens. On every creation it makes the window fullscreen with a
 * translucent status bar, and on first creation it adds a SelectPatientTimeSlot fragment to
 * fragment_container. That fragment receives the "data" extra of the starting intent under the
 * same key. Back plays a slide transition.
 */
package com.welmedor.medininapp.docmod.fragment.bookappointment;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welmedor.medininapp.NewBaseActivity;
import com.welmedor.medininapp.R;

public class ContainerActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flags come before the early return, so an activity recreated from saved state
        // gets them too.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // API level 28 and above
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            getWindow().getAttributes().layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // A recreated activity gets its fragments back from the fragment manager
        if (savedInstanceState != null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        SelectPatientTimeSlot fragobj = new SelectPatientTimeSlot();
        Bundle bundle = new Bundle();
        // If the starting intent has no "data" extra, a null value is put under the key.
        bundle.putSerializable("data",getIntent().getSerializableExtra("data"));
        fragobj.setArguments(bundle);
        ft.add(R.id.fragment_container, fragobj);

        // commit runs later on the main thread, so the fragment is attached after onCreate returns
        // and not inside it.
        ft.commit();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_container;
    }

    /**
     * When exiting this activity you can play the end animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);

    }


}
