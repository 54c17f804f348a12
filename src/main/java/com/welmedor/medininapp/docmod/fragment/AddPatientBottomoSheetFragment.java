/*
 * Bottom-sheet dialog that hosts a two-step add-or-edit patient flow in its fragment_holder
 * container, with two tab icons and two underline bars showing the current step. newInstance
 * stores an optional patient in the arguments. onActivityCreated resets the tabs to the first
 * step, then shows an add form when no patient was passed or an edit form for the given patient.
 * moveToCameraFragment switches the tabs to the second step and replaces the holder's content with
 * a camera fragment for a patient id. The menu bar icon closes the sheet.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.responce.PatientList;

public class AddPatientBottomoSheetFragment extends BaseBottomSheetDialogFragment{


    @BindView(R.id.addPhotoTabLink)
    ImageView addPhotoTabLink;
    @BindView(R.id.regTabLinkBr)
    TextView regTabLinkBr;
    @BindView(R.id.pohotTabLinkBr)
    TextView pohotTabLinkBr;
    @BindView(R.id.menuBar)
    ImageView menuBar;
    @BindView(R.id.addPatientTabLink)
    ImageView addPatientTabLink;

    /**
     * A null patient leaves the bundle without a "data" key; onActivityCreated then reads back
     * null and takes the add path.
     */
    public static AddPatientBottomoSheetFragment newInstance(PatientList patient) {
        Bundle args = new Bundle();
        if(patient != null){
            args.putSerializable("data", patient);
        }
        AddPatientBottomoSheetFragment fragment =  new AddPatientBottomoSheetFragment();
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addPatientTabLink.setImageResource(R.drawable.ic_edit_purple_icon);
        addPhotoTabLink.setImageResource(R.drawable.ic_face_scan_icon);
        regTabLinkBr.setVisibility(View.VISIBLE);
        pohotTabLinkBr.setVisibility(View.GONE);
        // Needs the arguments bundle set by newInstance, because getArguments() returns null on an
        // instance made without it.
        PatientList patient = (PatientList) getArguments().getSerializable("data");
       if(patient == null){

           // The first page is added here; moveToCameraFragment later swaps it out with
           // replaceFragment.
           addFragment(R.id.fragment_holder, AddNewPatientFragment.newInstance(), false);
       }else{
           addFragment(R.id.fragment_holder, EditPatientFragment.newInstance(patient), false);
       }
       menuBar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               AddPatientBottomoSheetFragment.this.dismiss();
           }
       });
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_patient_bottomsheet_dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.addPatientTabLink, R.id.addPhotoTabLink})
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Sets the icons and bars to the reverse of onActivityCreated, marking the photo step as
     * current.
     */
    public void moveToCameraFragment(String patientId){
        addPatientTabLink.setImageResource(R.drawable.ic_edit_gray_icon);
        addPhotoTabLink.setImageResource(R.drawable.ic_face_scan_icon_purple);
        regTabLinkBr.setVisibility(View.GONE);
        pohotTabLinkBr.setVisibility(View.VISIBLE);
        replaceFragment(R.id.fragment_holder, CameraAddPatientFragment.newInstance(patientId), false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
