/*
 * Lists one patient's prescriptions in a recycler view, fetched from the server for the patient id
 * in the arguments and the doctor key from prefManager. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy. While registered, any AddPrescDosageReq, such as those
 * posted by PatientDetailsBottomSheet, triggers a reload with a loader. New prescriptions are
 * started from the floating button or the inline button through CreatePrescriptionFragment. Title
 * edits reported by PrescriptionAdapter are sent to the server through onDrugsTitleEdit.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.common.OnSingleClickListener;
import com.welmedor.medininapp.common.ScrollAwareFABBehavior;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescItem;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescriptionReq;
import com.welmedor.medininapp.docmod.patientHistory.adapter.PrescriptionAdapter;
import com.welmedor.medininapp.docmod.patientHistory.model.PrescTitleReq;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrescriptionFragment extends BaseNewFragment implements PrescriptionAdapter.DrugsChangeListener {

    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclerview;

    @BindView(R.id.addNewPresImg)
    FloatingActionButton addNewPresImg;

    @BindView(R.id.image_button_prs)
    ImageView image_button_prs;

    /**
     * param1 holds the patient id and param2 holds the patient name.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String patientId;
    private String patientName;

    CoordinatorLayout.LayoutParams layoutParams;

    public PrescriptionFragment() {
    }

    public static PrescriptionFragment newInstance(String param1, String param2) {
        PrescriptionFragment fragment = new PrescriptionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drugs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is tied to the fragment instance, not its view, so an event can arrive
        // while the view is gone.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            patientId = getArguments().getString(ARG_PARAM1);
            patientName = getArguments().getString(ARG_PARAM2);
            Log.d("zxc",patientId);
            Log.d("zxc",patientName);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs without a loader. Reloads triggered by events show one.
        recyclerview.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        makePatientPrescriptionCall(false);

        // The cast requires the button's parent to be a CoordinatorLayout. The behavior is
        // attached through these params.
        layoutParams = (CoordinatorLayout.LayoutParams) addNewPresImg.getLayoutParams();
        ScrollAwareFABBehavior behavior = new ScrollAwareFABBehavior();
        layoutParams.setBehavior(behavior);
        addNewPresImg.setLayoutParams(layoutParams);
        addNewPresImg.setRippleColor(getActivity().getResources().getColor(R.color.fabnormal));
        addNewPresImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onFabClick();
            }
        });

    }

    private void makePatientPrescriptionCall(final boolean showLoader){
        PatientPrescriptionReq patientPrescriptionReq = new PatientPrescriptionReq();
        patientPrescriptionReq.pat_id = patientId;
        patientPrescriptionReq.doc_id = prefManager.getApikey();
        compositeDisposable.add(apiService.getPatientPrescription(patientPrescriptionReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<ArrayList<PatientPrescItem>>>(showLoader,PrescriptionFragment.this) {
                    @Override
                    public void onApiSuccess(BaseResponse<ArrayList<PatientPrescItem>> defaultResponse) {
                        // Status code 0 is treated as "no prescriptions". Every path sets a fresh
                        // adapter, so the list never keeps stale rows after a reload.
                        if(defaultResponse.statuscode == 0){
                            // No prescriptions yet: show the inline add button instead of the FAB
                            image_button_prs.setVisibility(View.VISIBLE);
                            image_button_prs.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    onFabClick();
                                }
                            });
                            addNewPresImg.setVisibility(View.GONE);
                            PrescriptionAdapter prescriptionAdapter = new PrescriptionAdapter(getActivity(),new ArrayList<>(),PrescriptionFragment.this);
                            if(null != recyclerview)
                                recyclerview.setAdapter(prescriptionAdapter);
                        }else{
                            image_button_prs.setVisibility(View.GONE);
                            addNewPresImg.setVisibility(View.VISIBLE);
                            ArrayList<PatientPrescItem> patientPrescItems = defaultResponse.data;
                            // A null or empty data list with a non-zero status still shows the
                            // floating button, over an empty list.
                            if(!CollectionUtils.isEmpty(patientPrescItems)){
                                PrescriptionAdapter prescriptionAdapter = new PrescriptionAdapter(getActivity(),patientPrescItems,PrescriptionFragment.this);
                                if(null != recyclerview)
                                    recyclerview.setAdapter(prescriptionAdapter);
                            }else{
                                PrescriptionAdapter prescriptionAdapter = new PrescriptionAdapter(getActivity(),new ArrayList<>(),PrescriptionFragment.this);
                                if(null != recyclerview)
                                    recyclerview.setAdapter(prescriptionAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.d("asd",e.toString()+"");
                        PrescriptionAdapter prescriptionAdapter = new PrescriptionAdapter(getActivity(),new ArrayList<>(),PrescriptionFragment.this);
                        if(null != recyclerview)
                            recyclerview.setAdapter(prescriptionAdapter);
                    }
                }));
    }

    /**
     * Passes the patient id under "data" and shows the create screen as a dialog.
     */
    public void onFabClick() {
        CreatePrescriptionFragment createPrescriptionFragment = new CreatePrescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data",patientId);
        createPrescriptionFragment.setArguments(bundle);
        createPrescriptionFragment.show(this.getFragmentManager(),TAG);
    }

    @Override
    public void onDrugsTitleEdit(PatientPrescItem patientPrescItem,String prescrition_title) {
        PrescTitleReq prescTitleReq = new PrescTitleReq();
        prescTitleReq.pres_id = patientPrescItem.prescription_id;
        prescTitleReq.title = prescrition_title;
        compositeDisposable.add(apiService.updatePresTitle(prescTitleReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,PrescriptionFragment.this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> defaultResponse) {
                        if(isAdded()){
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    @Subscribe
    public void onUpdate(AddPrescDosageReq addPrescDosageReq){
        makePatientPrescriptionCall(true);
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
