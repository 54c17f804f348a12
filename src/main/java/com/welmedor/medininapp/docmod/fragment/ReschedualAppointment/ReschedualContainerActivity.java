/*
 * Hosts the reschedule time-slot screen in a full-screen window. onCreate sets the container
 * layout and makes the status bar translucent and the window full screen, and on Android P and
 * later lets content extend into the short-edge display cutout. It then copies the patient and
 * appointment extras from the launching intent into the arguments of a new
 * ReschedualSelectPatientTimeSlot and adds that fragment to the container. Back navigation plays
 * the slide animation pair.
 */
package com.welmedor.medininapp.docmod.fragment.ReschedualAppointment;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welmedor.medininapp.R;

public class ReschedualContainerActivity extends AppCompatActivity {
 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

     getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
     getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
     }
     // A recreated activity gets its time-slot fragment back from the fragment manager
     if (savedInstanceState != null) {
         return;
     }

     FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
     ReschedualSelectPatientTimeSlot fragobj = new ReschedualSelectPatientTimeSlot();
     Bundle bundle = new Bundle();
     bundle.putString("age", getIntent().getExtras().getString("age"));
     bundle.putString("mobile", getIntent().getExtras().getString("mobile"));
     bundle.putString("name", getIntent().getExtras().getString("name"));
     bundle.putString("gender", getIntent().getExtras().getString("gender"));
     // The intent extra "patid" is passed on under the key "patient_id", which is the key the
     // fragment reads. The other keys keep their names.
     bundle.putString("patient_id", getIntent().getExtras().getString("patid"));
     bundle.putString("aid", getIntent().getExtras().getString("aid"));

     fragobj.setArguments(bundle);
     transaction.add(R.id.fragment_container, fragobj);
     transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the finishing activity leaves with the slide
        // animations instead of the default transition.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
    }
}
