/*
 * Shows a patient's list of body vitals and lets the user set the patient's blood group and height
 * from two spinners, sending each change to the server as soon as it is made. In onCreate the
 * arguments from newInstance supply the patient id and name, and the fragment registers with
 * EventBus. onViewCreated then fills both spinners, fetches the stored blood group and height, and
 * loads the vitals list. The spinner listeners are attached only after the blood group fetch ends,
 * once its values are in the spinners. A posted AddPatientVitalRequest reloads the list, and
 * onDestroy unregisters from EventBus.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.common.OnSingleClickListener;
import com.welmedor.medininapp.common.ScrollAwareFABBehavior;
import com.welmedor.medininapp.docmod.patientHistory.Responce.AddHeightReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.BloodGrpReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.BodyVitalsData;
import com.welmedor.medininapp.docmod.patientHistory.Responce.BodyVitalsResp;
import com.welmedor.medininapp.docmod.patientHistory.Responce.HeightBloodResp;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescriptionReq;
import com.welmedor.medininapp.docmod.patientHistory.adapter.VitalsAdapter;
import com.welmedor.medininapp.docmod.request.AddPatientVitalRequest;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.SpinnerDropDown;
import com.welmedor.medininapp.utils.StringWithTag;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VitalsFragment extends BaseNewFragment {

    /**
     * These are bundle keys: param1 holds the patient id and param2 the patient name. newInstance
     * writes them and onCreate reads them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclerview;
    @BindView(R.id.bloodGroupSpinner)
    Spinner bloodGroupSpinner;
    @BindView(R.id.heightSpinner)
    Spinner heightSpinner;

    private String patientId;
    private String patientName;
    @BindView(R.id.addNewVitalsImg)
    FloatingActionButton addNewVitalsImg;
    @BindView(R.id.image_button_vital)
    ImageView image_button_vital;
    CoordinatorLayout.LayoutParams fabParams;
    @BindView(R.id.bloodGroupLockIcon)
    ImageView bloodGroupLockIcon;
    /**
     * Tells whether the blood group spinner is locked. makeBloodGroupCall sets it from the
     * server's auth_status and blood_group, and every tap on the lock icon clears it.
     */
    private Boolean bloodGroupLockStatus=false;
    private Dialog otpInputDialog;
    private Dialog getOTPDialog;
    @BindView(R.id.bloodGroupArrow)
    ImageView bloodGroupArrow;
    private boolean isBloodGroupChanged=false;
    private boolean isHeightChanged=false;

    /**
     * Both adapters are kept as fields so that the selection listeners can turn a spinner position
     * back into its StringWithTag and read its tag.
     */
    private ArrayAdapter<StringWithTag> bgSpinnerArrayAdapter;
    private ArrayAdapter<StringWithTag> spinnerArrayAdapter;

    public VitalsFragment() {
        // Required empty public constructor
    }

    /**
     * The patient id and name go into the arguments bundle instead of constructor parameters, so
     * they survive when the system re-creates the fragment.
     */
    public static VitalsFragment newInstance(String patient_id,String patientName) {
        VitalsFragment fragment = new VitalsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, patient_id);
        args.putString(ARG_PARAM2, patientName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            patientId = getArguments().getString(ARG_PARAM1);
            patientName = getArguments().getString(ARG_PARAM2);
        }
        // Paired with the unregister call in onDestroy; onUpdate receives events only between the
        // two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The cast requires the FAB's parent to be a CoordinatorLayout, because any other layout
        // params type throws ClassCastException. The behavior is set on the params, and the params
        // are then written back to the button.
        fabParams = (CoordinatorLayout.LayoutParams) addNewVitalsImg.getLayoutParams();
        fabParams.setBehavior(new ScrollAwareFABBehavior());
        addNewVitalsImg.setLayoutParams(fabParams);
        addNewVitalsImg.setRippleColor(getActivity().getResources().getColor(R.color.fabnormal));
        addNewVitalsImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onFabClick();
            }
        });
        // initBloodGroup starts the blood group fetch before initHeightSpinner sets the height
        // adapter. This works because the result is delivered on the main thread, which cannot run
        // it until onViewCreated returns.
        initBloodGroup();
        initHeightSpinner();
        // false means the first load shows no loading indicator, unlike the reloads started from
        // onUpdate.
        makeBodyVitalsCall(false);

        bloodGroupLockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared on each tap of the lock icon, before the dialog opens.
                bloodGroupLockStatus=false; //by default
                openBloodChangeGetOTPDialog();

            }
        });
    }



    private void openBloodChangeGetOTPDialog() {
        // The dialog is kept in a field so that the button's lambda can dismiss this instance.
        // Each tap builds a new dialog.
        getOTPDialog = new Dialog(getActivity());
        getOTPDialog.setContentView(R.layout.get_otp_popup);
        getOTPDialog.show();
        TextView get_otp_btn = getOTPDialog.findViewById(R.id.getOtp);

        TextView number = getOTPDialog.findViewById(R.id.number_txt);
        number.setText("333333");

        get_otp_btn.setOnClickListener((View view) -> getOTPDialog.dismiss());


    }



    private void initBloodGroup() {

        // ArrayAdapter shows each StringWithTag by its toString().
        List<StringWithTag> bgList = new ArrayList<StringWithTag>();
        // Index 0 is a placeholder with an empty tag, so real blood groups sit at positions 1 to 8.
        // They carry ids "1" to "7" in the order shown, except AB-, which carries id "8".
        bgList.add(new StringWithTag("Select",""));
        bgList.add(new StringWithTag("A+","1")); //id 1
        bgList.add(new StringWithTag("A-","2")); //id 2
        bgList.add(new StringWithTag("B+","3")); //id 3
        bgList.add(new StringWithTag("B-", "4")); //id 4
        bgList.add(new StringWithTag("AB+", "5")); //id 5
        bgList.add(new StringWithTag("AB-", "8")); //id 8
        bgList.add(new StringWithTag("O+", "6")); //id 6
        bgList.add(new StringWithTag("O-", "7")); //id 7
        bgSpinnerArrayAdapter = new ArrayAdapter<StringWithTag>(getActivity(),
                android.R.layout.simple_spinner_item,bgList);
        bgSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The fetch starts before this adapter is attached. Its result arrives later on the main
        // thread, when this adapter and the height adapter are both in place.
        makeBloodGroupCall();
        bloodGroupSpinner.setAdapter(bgSpinnerArrayAdapter);

    }
    private void initHeightSpinner() {

        List<StringWithTag> heightList = new ArrayList<StringWithTag>();
        // Position 0 is the placeholder, so the item at position p stands for p + 29 cm. The loop
        // covers 30 to 249 cm, which is 220 entries; for example, position 151 is 180 cm and is
        // tagged "180".
        heightList.add(new StringWithTag("Select",""));
        // Example: 180 cm is 70.9 inches, 71 when rounded, which is 5 feet 11 inches, shown as
        // "180 cm (5'11")".
        for (int i = 30; i < 250; i++) {
            // Convert centimetres to whole inches
            long totalInches = Math.round(i / 2.54);

            // Create the display name for the dropdown list
            String displayName = i + " cm (" + totalInches / 12 + "'" + totalInches % 12 + "\")";

            // Create and add the StringWithTag object
            StringWithTag heightItem = new StringWithTag(displayName, String.valueOf(i));
            heightList.add(heightItem);
        }

        spinnerArrayAdapter = new ArrayAdapter<StringWithTag>(getActivity(),
                android.R.layout.simple_spinner_item,heightList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        heightSpinner.setAdapter(spinnerArrayAdapter);

    }


    /**
     * Loads the patient's vitals and sets a new VitalsAdapter on the list each time. It is called
     * with false on the first load and with true from onUpdate.
     */
    private void makeBodyVitalsCall(boolean showLoading) {

        PatientPrescriptionReq patientPrescriptionReq = new PatientPrescriptionReq();
        patientPrescriptionReq.pat_id=patientId;
        compositeDisposable.add(
                apiService.getPatientVitals(patientPrescriptionReq).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new GlobalSingleCallback<BaseResponse<BodyVitalsResp>>(showLoading,this) {


                            @Override
                            public void onApiSuccess(BaseResponse response) {

                                // Status code 0 shows the inline image_button_vital and hides the
                                // floating button; any other code does the reverse. Both buttons
                                // lead to onFabClick, and both branches fill the list.
                                if (response.statuscode==0){

                                    image_button_vital.setVisibility(View.VISIBLE);
                                    // The click listener is set again on every successful load
                                    // with status code 0.
                                    image_button_vital.setOnClickListener(new OnSingleClickListener() {
                                        @Override
                                        public void onSingleClick(View v) {
                                            onFabClick();
                                        }
                                    });

                                    addNewVitalsImg.setVisibility(View.GONE);
                                    ArrayList<BodyVitalsData> body_vitals_list = ((BodyVitalsResp) response.data).body_vitals_list;
                                    // When CollectionUtils.isEmpty reports the list empty, a new
                                    // ArrayList takes its place before the adapter is built.
                                    if (CollectionUtils.isEmpty(body_vitals_list)) {
                                        body_vitals_list = new ArrayList<>();
                                    }

                                    VitalsAdapter vitalsAdapter = new VitalsAdapter(getActivity(), body_vitals_list);
                                    recyclerview.setAdapter(vitalsAdapter);

                                }else {
                                    image_button_vital.setVisibility(View.GONE);
                                    addNewVitalsImg.setVisibility(View.VISIBLE);
                                    // getActivity() returns null once the fragment is detached, so
                                    // in this branch the adapter is built only while the fragment
                                    // is added.
                                    if (isAdded()) {
                                        ArrayList<BodyVitalsData> body_vitals_list = ((BodyVitalsResp) response.data).body_vitals_list;
                                        if (CollectionUtils.isEmpty(body_vitals_list)) {
                                            body_vitals_list = new ArrayList<>();
                                        }

                                        VitalsAdapter vitalsAdapter = new VitalsAdapter(getActivity(), body_vitals_list);
                                        recyclerview.setAdapter(vitalsAdapter);

                                    }
                                }

                            }

                            @Override
                            public void onFailure(Throwable ex) {

                            }
                        })
        );


    }

    /**
     * Fetches the patient's stored blood group and height, sending the patient id and the doctor
     * key from prefManager. It then sets the lock state, the spinner selections and finally the
     * spinner listeners.
     */
    private void makeBloodGroupCall() {

        PatientPrescriptionReq patientPrescriptionReq = new PatientPrescriptionReq();
        patientPrescriptionReq.pat_id=patientId;
        patientPrescriptionReq.doc_id = prefManager.getApikey();
        compositeDisposable.add(
                apiService.getBloodGroup(patientPrescriptionReq).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new GlobalSingleCallback<BaseResponse<HeightBloodResp>>(true,this) {


                            @Override
                            public void onApiSuccess(BaseResponse response) {
                                if (isAdded()) {

                                    HeightBloodResp heightBloodResp = (HeightBloodResp) response.data;

                                    // When auth_status is "1", the lock follows whether a blood
                                    // group is stored: an empty one unlocks and a non-empty one
                                    // locks. With any other auth_status, the flag keeps its
                                    // current value.
                                    if (heightBloodResp.auth_status.equals("1") && heightBloodResp.blood_group.equals("")){
                                        bloodGroupLockStatus=false;
                                    }else if (heightBloodResp.auth_status.equals("1") && !heightBloodResp.blood_group.equals("")){
                                        bloodGroupLockStatus=true;
                                    }

                                    // Enablement and the visibility of the icon and arrow change
                                    // only when no blood group is stored. For example, auth_status
                                    // "1" with blood_group "" unlocks, so the spinner is enabled,
                                    // the lock icon hidden and the arrow shown.
                                    if (heightBloodResp.blood_group.equals("")){
                                        if(bloodGroupLockStatus==false){
                                            bloodGroupSpinner.setEnabled(true);
                                            bloodGroupLockIcon.setVisibility(View.GONE);
                                            bloodGroupArrow.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            bloodGroupSpinner.setEnabled(false);
                                            bloodGroupLockIcon.setVisibility(View.VISIBLE);
                                            bloodGroupArrow.setVisibility(View.GONE);
                                        }
                                    }


                                    // SpinnerDropDown pushes the returned blood group and height
                                    // into the two spinners.
                                    SpinnerDropDown.setSpinnerItemName(bloodGroupSpinner, heightBloodResp.blood_group);
                                    SpinnerDropDown.setSpinnerItem(heightSpinner, heightBloodResp.height);
                                }

                                // The listeners are attached on success and on failure alike,
                                // after the selections above. On success they are attached even
                                // when the fragment is no longer added.
                                addHeightSpinnerListener();
                                addBloodGrpSpinnerListener();

                            }

                            @Override
                            public void onFailure(Throwable ex) {
                                addHeightSpinnerListener();
                                addBloodGrpSpinnerListener();

                            }
                        })
        );


    }


    /**
     * Position 0 is the Select placeholder and sends nothing; any other choice sends its tag. For
     * example, picking AB- at position 6 sends "8".
     */
    private void addBloodGrpSpinnerListener() {
        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

            if (position != 0) {
                    StringWithTag bloodGroup = bgSpinnerArrayAdapter.getItem(position);
                    addBloodGroupCall(bloodGroup.tag.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Sends the tag of the chosen height, which is its centimetre value; for example, position 151
     * sends "180". Position 0 is skipped.
     */
    private void addHeightSpinnerListener() {
        heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    StringWithTag height = spinnerArrayAdapter.getItem(position);
                    addHeightCall(height.tag.toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



    }
    /**
     * Builds and shows a separate local dialog from the same layout as the blood group dialog,
     * with the number text set to blank.
     */
    private void openGetOtpDialog(){
        Dialog getOTPDialog = new Dialog(getActivity());
        getOTPDialog.setContentView(R.layout.get_otp_popup);
        TextView get_otp_btn = getOTPDialog.findViewById(R.id.getOtp);
        TextView number=getOTPDialog.findViewById(R.id.number_txt);
        number.setText("");
        getOTPDialog.show();
    }


    /**
     * blood_group_id is one of the tags "1" to "8" from initBloodGroup. The response content is
     * not read.
     */
    private void  addBloodGroupCall(String blood_group_id){
        BloodGrpReq bloodGrpReq = new BloodGrpReq();
        bloodGrpReq.patient_id = patientId;
        bloodGrpReq.blood_group_id=blood_group_id;
        // The request is sent with the loading indicator on. Unlike makeBloodGroupCall and
        // addHeightCall, it does not include the doctor key.
        compositeDisposable.add(
                apiService.addBloodGroup(bloodGrpReq).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,this) {
                            @Override
                            public void onApiSuccess(BaseResponse response) {
                                if (!isAdded()) {
                                    return;
                                }



                            }

                            @Override
                            public void onFailure(Throwable ex) {

                            }
                        })
        );
    }

    /**
     * Saves the height, which is the centimetre tag from initHeightSpinner, for this patient along
     * with the doctor key from prefManager. The response content is not read.
     */
    private void addHeightCall(String height){
        AddHeightReq addHeightReq = new AddHeightReq();
        addHeightReq.pat_id = patientId;
        addHeightReq.height = height;
        addHeightReq.doc_id = prefManager.getApikey();
        compositeDisposable.add(
                apiService.addPatientHeight(addHeightReq).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,this) {
                            @Override
                            public void onApiSuccess(BaseResponse response) {
                                if (!isAdded()) {
                                    return;
                                }


                            }

                            @Override
                            public void onFailure(Throwable ex) {

                            }
                        })
        );
    }

    /**
     * Opens CreateVitalsTabFragment as a dialog for this patient under TAG.
     */
    public void onFabClick() {
        if (getActivity().getSupportFragmentManager() != null) {
            CreateVitalsTabFragment.newInstance(patientId).show(getActivity().getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Each AddPatientVitalRequest posted on the default EventBus reloads the list with the loading
     * indicator shown. The fields of the event are not read.
     */
    @Subscribe
    public void onUpdate(AddPatientVitalRequest request) {
        makeBodyVitalsCall(true);
    }

    /**
     * Removes the EventBus subscription made in onCreate, so onUpdate is no longer called for this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_vitals;
    }
}
