/*
 * Lists the doctor's patients to choose one for an appointment, and filters the list as the user
 * types in the search box. On view creation it requests the patient list for the stored API key
 * through apiService. The request runs on the IO scheduler and delivers its result on the main
 * thread, where it installs a PatientListAdapterAppointment on the recycler view. The subscription
 * goes into the inherited compositeDisposable. The cancel, back and back-arrow views all navigate
 * back through the activity with a slide transition.
 */
package com.welmedor.medininapp.docmod.fragment.bookappointment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.adapter.PatientListAdapterAppointment;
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

public class SelectPatientForAppointment extends BaseNewFragment implements View.OnClickListener {
    @BindView(R.id.cancle_txt)
    TextView cancle_txt;
    @BindView(R.id.back_txt)
    TextView back_txt;
    @BindView(R.id.listofpatient)
    SuperRecyclerView recyclerview;
    @BindView(R.id.searchBox)
    EditText searchBox;
    @BindView(R.id.back_arrow)
    ImageView back_arrow;
    /**
     * Null until a non-empty patient list arrives; the text watcher checks for null before
     * filtering.
     */
    PatientListAdapterAppointment adapter;

    private PrefManager prefManager = new PrefManager();

    @Override
    public void onBackPressed() {
        // The transition is set before the back action is handed to the superclass.
        getActivity().overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
        super.onBackPressed();
    }


    @Override
    public int getLayoutId() {
        return R.layout.bookappointmentpatient_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The request is started before the watcher is attached, but typing before the response
        // arrives does nothing because adapter is still null.
        makePatientList();
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Filtering is triggered on every text change and is given the whole current
                    // text, not just the changed characters.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void makePatientList() {
        PatientsRequest patientsRequest = new PatientsRequest();
        patientsRequest.doc_id = prefManager.getApikey();
        // The network call runs on an IO thread, and the result is observed on the main thread so
        // the adapter and recycler view can be touched safely.
        compositeDisposable.add(
                apiService.getPatientData(patientsRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new GlobalSingleCallback<BaseResponse<PatientData>>(true, this) {
                            @Override
                            public void onApiSuccess(BaseResponse response) {
                                // The response is raw-typed, so data is cast to PatientData, the
                                // type given to the callback.
                                PatientData patientData = (PatientData) response.data;
                                ArrayList<PatientList> patientList = patientData.patient_list;
                                if (!CollectionUtils.isEmpty(patientList)) {
                                    adapter =
                                            new PatientListAdapterAppointment(getActivity(), patientList);
                                    // Checked for null because the field may be cleared by the
                                    // time the response is delivered.
                                    if (recyclerview != null) {
                                        recyclerview.setAdapter(adapter);
                                    }
                                } else {
                                    // An empty list gets a fresh empty adapter, so the recycler
                                    // view shows no rows; the adapter field is left unchanged, so
                                    // the search box keeps filtering nothing.
                                    PatientListAdapterAppointment emptyAdapter = new PatientListAdapterAppointment(getActivity(), new ArrayList<PatientList>());
                                    if (recyclerview != null) {
                                        recyclerview.setAdapter(emptyAdapter);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Throwable e) {
                            }
                        }));
    }

    @Override
    @OnClick({R.id.cancle_txt, R.id.back_txt, R.id.back_arrow})
    public void onClick(View v) {
        if (v.getId() == R.id.back_txt) {
            getActivity().onBackPressed();
            getActivity().overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
        } else if (v.getId() == R.id.back_arrow) {
            getActivity().onBackPressed();
            getActivity().overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);

        } else if (v.getId() == R.id.cancle_txt) {
            getActivity().onBackPressed();
            getActivity().overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);

        }
    }
}
