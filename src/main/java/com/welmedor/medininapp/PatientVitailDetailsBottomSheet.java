/*
 * Takes one BodyVitalsData record through its arguments, shows it in a tabbed pager, and acts as
 * the adapter's notes listener. A save sends the new notes with the record's body_vitals_id, runs
 * the call on the io scheduler and handles the reply on the main thread. On statuscode 1 it writes
 * the notes into the local record, rebuilds the pager and posts an AddPatientVitalRequest on
 * EventBus as the reload signal.
 */
package com.welmedor.medininapp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.welmedor.medininapp.docmod.docSetting.model.VitalNotesUpdateReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.BodyVitalsData;
import com.welmedor.medininapp.docmod.patientHistory.adapter.VitalsPagerAdapter;
import com.welmedor.medininapp.docmod.request.AddPatientVitalRequest;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Details of one logged vitals record: the readings page and the notes page, whose SAVE sends
 * update-vital-notes. A saved note reloads the vitals list.
 */
public class PatientVitailDetailsBottomSheet extends BaseBottomSheetDialogFragment implements VitalsPagerAdapter.NotesUpdateListener {

    private BodyVitalsData bodyVitalsData;

    public static PatientVitailDetailsBottomSheet newInstance(BodyVitalsData bodyVitalsData) {
        Bundle args = new Bundle();
        // Stored as a Parcelable argument so the record survives the fragment being recreated;
        // onViewCreated reads it back under the same "data" key.
        args.putParcelable("data", bodyVitalsData);
        PatientVitailDetailsBottomSheet fragment = new PatientVitailDetailsBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.presc_btm_sht;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs first so the base has set up the view before setData uses getView().
        super.onViewCreated(view, savedInstanceState);
        // Works only for instances made by newInstance; otherwise getArguments() returns null.
        bodyVitalsData = getArguments().getParcelable("data");
        setData();
    }

    private void setData() {
        ViewPager viewPager = getView().findViewById(R.id.view_pager);
        // A new adapter on each call, so after a saved note the pages are rebuilt from
        // bodyVitalsData with the new notes.
        viewPager.setAdapter(new VitalsPagerAdapter(getActivity(), bodyVitalsData, this));
        ((TabLayout) getView().findViewById(R.id.tab_lyt)).setupWithViewPager(viewPager, true);
    }

    @Override
    public void onNotesUpdate(String notes) {
        // Added to compositeDisposable, which ties the request to the sheet's lifetime;
        // GlobalSingleCallback gets true and this sheet as its view.
        compositeDisposable.add(apiService.updateVitalNots(new VitalNotesUpdateReq(bodyVitalsData.body_vitals_id, notes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        // isAdded skips a reply that arrives after the sheet is gone, when
                        // getView() would be null; only statuscode 1 counts as saved.
                        if (isAdded() && response.statuscode == 1) {
                            bodyVitalsData.notes = notes;
                            setData();
                            EventBus.getDefault().post(new AddPatientVitalRequest());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));
    }
}
