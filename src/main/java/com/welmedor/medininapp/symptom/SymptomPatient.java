/*
 * Activity that lists the doctor's patients for a symptom check and opens DiagnosisSearchFragment
 * when the adapter reports a pick. onCreate sets up a translucent window that can extend into
 * cutouts, then gives the list a vertical layout manager. It calls makePatientList, which requests
 * the patients and installs a SymptomSelectPatientAdapter. The search box filters that adapter as
 * the user types. recyclerview and searchBox are used right after super.onCreate, so the base
 * class must already have set the layout and bound them. compositeDisposable and apiService are
 * inherited.
 */
package com.welmedor.medininapp.symptom;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.NewBaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.diagnosis.DiagnosisSearchFragment;
import com.welmedor.medininapp.docmod.request.PatientsRequest;
import com.welmedor.medininapp.docmod.responce.PatientData;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.PrefManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SymptomPatient extends NewBaseActivity implements View.OnClickListener, SymptomSelectPatientAdapter.SysHandler
{
    @BindView(R.id.listofpatient)
    SuperRecyclerView recyclerview;
    @BindView(R.id.search_box)
    EditText searchBox;
    @BindView(R.id.back_txt)
    TextView back_txt;
    @BindView(R.id.back_arrow)
    ImageView back_arrow;
    @BindView(R.id.cancle_txt)
    TextView cancle_txt;

    SymptomSelectPatientAdapter adapter;


    /**
     * Created with its own constructor; makePatientList reads the API key from it and sends it as
     * the doctor id.
     */
    private PrefManager prefManager= new PrefManager();

    @Override
    public int getLayoutId() {
        return R.layout.sys_select_patient_fragment;
    }

    /**
     * The adapter calls this with no patient argument, and the sheet is shown with an empty tag.
     */
    @Override
    public void onPatientClick() {
        DiagnosisSearchFragment diagnosisSearchFragment = new DiagnosisSearchFragment();
        diagnosisSearchFragment.show(getSupportFragmentManager(), "");
    }

    private void makePatientList() {
        PatientsRequest patientsRequest = new PatientsRequest();
        patientsRequest.doc_id = prefManager.getApikey();
        compositeDisposable.add(
                apiService.getPatientData(patientsRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new GlobalSingleCallback<BaseResponse<PatientData>>(true, this) {
                            @Override
                            public void onApiSuccess(BaseResponse response) {

                                // response.data is cast to PatientData, and patient_list is the
                                // list to display.
                                PatientData patientData = (PatientData) response.data;
                                ArrayList<PatientList> patientList = patientData.patient_list;

                                // Only a non-empty list is stored in the adapter field. An empty
                                // result installs a separate adapter over a new empty list, which
                                // leaves the field null, so later typing filters nothing.
                                if (!CollectionUtils.isEmpty(patientList)) {

                                    adapter = new SymptomSelectPatientAdapter(getApplicationContext(), patientList, SymptomPatient.this);

                                    // Skips setting the adapter if the view field has been cleared
                                    // before the reply arrives.
                                    if (recyclerview != null) {
                                        recyclerview.setAdapter(adapter);
                                    }

                                } else {
                                    SymptomSelectPatientAdapter emptyAdapter = new SymptomSelectPatientAdapter(getApplicationContext(), new ArrayList<>(), SymptomPatient.this);
                                    if (recyclerview != null) {
                                        recyclerview.setAdapter(emptyAdapter);
                                    }

                                }

                            }

                            // After a failure no adapter is installed and the field stays null.
                            @Override
                            public void onFailure(Throwable e) {
                            }
                        })
        );


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // Let the layout extend into the display cutout area
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The layout manager is set before the request starts, so the adapter installed in the
        // callback can lay out its rows right away.
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        makePatientList();

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before a non-empty list has loaded does nothing. After that, each change
                // queues a filter pass on the adapter with the full current text.
                if (adapter != null)
                    adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick({R.id.back_txt, R.id.back_arrow, R.id.cancle_txt})
    @Override
    public void onClick(View v) {
        // All three back controls lead to the same onBackPressed.
        if (v.getId() == R.id.back_txt) {
            onBackPressed();
        } else if (v.getId() == R.id.back_arrow) {
            onBackPressed();
        } else if (v.getId() == R.id.cancle_txt) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the slide animations apply to the transition that
        // closes this screen.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
    }
}
