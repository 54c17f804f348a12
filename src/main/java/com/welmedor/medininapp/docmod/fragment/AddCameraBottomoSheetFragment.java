/*
 * Shows a two-tab bottom sheet whose content area holds child fragments swapped through the child
 * fragment manager. Creating the view inflates the layout, looks up the tab icons and underline
 * labels, and adds the patient fragment to the holder. If the arguments carry a scan result under
 * the key "scanResult", the sheet then switches the icons and underlines and replaces the holder's
 * content with the scan fragment for that result. Tapping the patient tab puts a fresh patient
 * fragment back. The argument key written in newInstanceOne must stay equal to the one read in
 * onCreateView.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.model.ScanResult;

public class AddCameraBottomoSheetFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.addPatientTabLink)
    ImageView addPatientTabLink;

    ScanResult scanResult;


    @BindView(R.id.addPhotoTabLink)
    ImageView addPhotoTabLink;

    @BindView(R.id.regTabLinkBr)
    TextView regTabLinkBr;

    @BindView(R.id.pohotTabLinkBr)
    TextView pohotTabLinkBr;

    public AddCameraBottomoSheetFragment(){
        
    }
   /**
    * Sets an empty arguments bundle so getArguments is non-null in onCreateView; with no
    * "scanResult" entry the sheet opens on the patient tab.
    */
   public static AddCameraBottomoSheetFragment newInstance() {
        Bundle args = new Bundle();
        AddCameraBottomoSheetFragment fragment = new AddCameraBottomoSheetFragment();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Instance method that builds and returns a separate fragment without touching this one; the
     * result is stored as a Parcelable under "scanResult" for onCreateView to read.
     */
    public  AddCameraBottomoSheetFragment newInstanceOne(ScanResult result) {
        Bundle args = new Bundle();
        AddCameraBottomoSheetFragment fragment = new AddCameraBottomoSheetFragment();
        args.putParcelable("scanResult", result);
        fragment.setArguments(args);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up by hand here so the fields are set before moveToCameraFragmentOne
        // uses them a few lines below.
        View view = inflater.inflate(R.layout.add_patient_bottomsheet_dialog, container, false);
        view.findViewById(R.id.regTabLinkBr).setVisibility(View.VISIBLE);
        view.findViewById(R.id.pohotTabLinkBr).setVisibility(View.GONE);
        addPatientTabLink = view.findViewById(R.id.addPatientTabLink);
        addPhotoTabLink = view.findViewById(R.id.addPhotoTabLink);
        regTabLinkBr=  view.findViewById(R.id.regTabLinkBr);
        pohotTabLinkBr=  view.findViewById(R.id.pohotTabLinkBr);
        // The patient fragment is always added first; with a scan result the later replace runs
        // after this add, because commits on one fragment manager execute in the order they were
        // made, so the scan fragment ends up shown.
        addFragment(R.id.fragment_holder, GlobalCameraPatientFragment.newInstance() , false);

        // A scan result passed in the arguments switches straight to the scan tab
        ScanResult scanResult=getArguments().getParcelable("scanResult");
        if(scanResult!=null){
            Log.d("qwerty21",scanResult.getName());
           moveToCameraFragmentOne(scanResult);
        }else {
            Log.d("qwerty21","null");
        }
        return view;
    }


    @Override
    public int getLayoutId() {
        return R.layout.add_patient_bottomsheet_dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        // The fragment's simple class name serves as both the transaction tag and the back-stack
        // entry name, so a fragment can be found later by its class name.
        String tag = fragment.getClass().getSimpleName();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containerViewId, fragment, tag);
        // Every call in this class passes false, so tab switches are not added to the back stack.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void replaceFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        // Same steps as addFragment, but replace removes whatever fragments the container already
        // holds before adding the new one.
        String tag = fragment.getClass().getSimpleName();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, tag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
    }


    @OnClick({
            R.id.addPatientTabLink,
            R.id.addPhotoTabLink

    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addPatientTabLink:
                // A new patient fragment instance is created on each tap, so state from the
                // previous one is not kept.
                replaceFragment(R.id.fragment_holder, GlobalCameraPatientFragment.newInstance() , false);


                break;
            case R.id.addPhotoTabLink:
                break;

        }
    }

    /**
     * Switches the header to the scan tab by changing both icons, hiding the register underline
     * and showing the photo underline, then puts a scan fragment for the given result in the
     * holder.
     */
    public void moveToCameraFragment(ScanResult scanResult){
        addPatientTabLink.setImageResource(R.drawable.ic_face_scan_icon);
        addPhotoTabLink.setImageResource(R.drawable.ic_notes_purple_icon);
        regTabLinkBr.setVisibility(View.GONE);
        pohotTabLinkBr.setVisibility(View.VISIBLE);
        replaceFragment(R.id.fragment_holder, AddScanPatientFragment.newInstance(scanResult) , false);

    }

    /**
     * Runs the same steps as moveToCameraFragment; onCreateView calls this one when a scan result
     * arrives in the arguments.
     */
    public void moveToCameraFragmentOne(ScanResult scanResult){
        addPatientTabLink.setImageResource(R.drawable.ic_face_scan_icon);
        addPhotoTabLink.setImageResource(R.drawable.ic_notes_purple_icon);
        regTabLinkBr.setVisibility(View.GONE);
        pohotTabLinkBr.setVisibility(View.VISIBLE);

    replaceFragment(R.id.fragment_holder, AddScanPatientFragment.newInstance(scanResult) , false);

    }
}
