/*
 * Shows the doctor's patient list and handles the actions on its rows. The list is fetched from
 * the API using the doctor key stored in preferences, sorted by name, filtered by the search box
 * and reloaded by pull-to-refresh. List rows call back into this class through the adapter's
 * handler interface to edit a patient, delink one, or open the detail bottom sheets. Editing a
 * patient whose is_verified is not "0" goes through an OTP flow first: send a code, enter four
 * digits, verify, mark the patient verified, then open the edit sheet. All network subscriptions
 * go into the shared compositeDisposable. The list reloads after a delink and whenever an
 * AddPatientRequest event arrives on the EventBus.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.common.OnSingleClickListener;
import com.welmedor.medininapp.common.ScrollAwareFABBehavior;
import com.welmedor.medininapp.docmod.adapter.PatientListAdapter;
import com.welmedor.medininapp.docmod.fragment.patientdetails.AddPatientAddressDetails;
import com.welmedor.medininapp.docmod.fragment.patientdetails.AddPatientAllergiesDetails;
import com.welmedor.medininapp.docmod.fragment.patientdetails.AddPatientEmergencyDetails;
import com.welmedor.medininapp.docmod.fragment.patientdetails.AddPatientInsuranceDetails;
import com.welmedor.medininapp.docmod.request.AddPatientRequest;
import com.welmedor.medininapp.docmod.request.CheckMobileExist;
import com.welmedor.medininapp.docmod.request.DelinkPatient;
import com.welmedor.medininapp.docmod.request.PatientsRequest;
import com.welmedor.medininapp.docmod.request.VerifyUserByOtp;
import com.welmedor.medininapp.docmod.responce.PatientData;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.login.datamodel.GetOtpRequest;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.PinEntryEditText;
import com.welmedor.medininapp.utils.UIUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements PatientListAdapter.PatientHandler, so every adapter built here passes this fragment
 * as the handler for row actions.
 */
public class AllpatientsFragment extends BaseNewFragment implements PatientListAdapter.PatientHandler {
    @BindView(R.id.listofpatient)
    SuperRecyclerView listofpatient;
    /**
     * Stays null until the first list response or failure, so search text typed before then is
     * ignored. A new instance replaces it on every reload.
     */
    private PatientListAdapter patientListAdapter;
    @BindView(R.id.addNewPatient)
    FloatingActionButton addNewPatient;
    @BindView(R.id.glPatFaceScanImg)
    ImageView glPatFaceScanImg;
    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pulltorfresh;
    @BindView(R.id.editsearch)
    EditText searchBox;
    @BindView(R.id.close_search_img)
    ImageView closeSearchImg;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerViewContainer;


    @BindView(R.id.image_patient_button)
    ImageView image_patient_button;
    /**
     * fabLayoutParams is captured in onViewCreated and reused in the list callback to attach the
     * scroll-aware behaviour once the button becomes visible.
     */
    CoordinatorLayout.LayoutParams layoutParams, fabLayoutParams;


    public AllpatientsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with an empty argument Bundle, because this screen reads no arguments.
     */
    public static AllpatientsFragment newInstance() {
        Bundle args = new Bundle();
        AllpatientsFragment fragment = new AllpatientsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_patients;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list's own progress view is hidden, because loading is shown with the shimmer
        // container that makePatientLisyApi starts.
        listofpatient.hideProgress();
        // The fetch is asynchronous and its result is delivered on the main thread, so the layout
        // manager and search subscription set below are in place before the callback touches the
        // list.
        makePatientLisyApi();

        // The add button starts hidden, so the behaviour block below is skipped here. It is made
        // visible and given the behaviour only when a response with a nonzero status arrives.
        addNewPatient.setVisibility(View.GONE);
        fabLayoutParams = (CoordinatorLayout.LayoutParams) addNewPatient.getLayoutParams();
        if (addNewPatient.getVisibility() != View.GONE) {
            fabLayoutParams.setBehavior(new ScrollAwareFABBehavior());
            addNewPatient.setLayoutParams(fabLayoutParams);
            addNewPatient.setRippleColor(getActivity().getResources().getColor(R.color.fabnormal));


        }
        // The empty-state image opens the add-patient sheet, the same action as the floating
        // button.
        image_patient_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyState();
            }
        });
        addNewPatient.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A null argument opens the sheet for a new patient. launchEditPatient passes the
                // tapped row instead, to edit that patient.
                AddPatientBottomoSheetFragment dialogFragment = AddPatientBottomoSheetFragment.newInstance(null);
                dialogFragment.show(getParentFragmentManager(), "TAG");
                dialogFragment.setBottomSheetHandler(new BaseBottomSheetDialogFragment.BottomSheetHandler() {
                    @Override
                    public void onClose() {

                    }
                });

            }
        });


        glPatFaceScanImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AddCameraBottomoSheetFragment dialogFragment = AddCameraBottomoSheetFragment.newInstance();
                dialogFragment.show(getFragmentManager(), "TAG");
            }
        });

        listofpatient.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));


        // Runs after every edit of the search box. It shows the clear icon only while there is
        // text, and passes the text to the adapter's filter.
        compositeDisposable.add(RxTextView.afterTextChangeEvents(searchBox)
                .subscribe(
                        textViewAfterTextChangeEvent -> {
                            if (patientListAdapter != null) {
                                String searchText = textViewAfterTextChangeEvent.getEditable().toString();
                                if (searchText.length() == 0) {
                                    closeSearchImg.setVisibility(View.GONE);
                                } else {
                                    closeSearchImg.setVisibility(View.VISIBLE);

                                }

                                patientListAdapter.getFilter().filter(searchText);
                            }
                        }));


        // Shows the shimmer, starts a reload and hides the spinner straight away. The reload's own
        // callback stops the shimmer when the response arrives.
        pulltorfresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                makePatientLisyApi();
                mShimmerViewContainer.setVisibility(View.GONE);
                pulltorfresh.setRefreshing(false);

            }
        });
    }


    /**
     * Requests the patients linked to the doctor whose key is stored in preferences. The response
     * decides between the empty state and the populated list; a failure leaves an empty adapter.
     */
    public void makePatientLisyApi() {

        mShimmerViewContainer.startShimmer();

        PatientsRequest patientsRequest = new PatientsRequest();
        patientsRequest.doc_id = prefManager.getApikey();
        compositeDisposable.add(apiService.getDocPatientList(patientsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<PatientData>>(false, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<PatientData> responseBody) {

                        pulltorfresh.setRefreshing(false);
                            // Status 0 means no list: an empty adapter is set, the add button
                            // becomes INVISIBLE and the empty-state image is shown. Any other
                            // status shows the add button and builds the list from the data.
                            if (responseBody.statuscode == 0) {
                                pulltorfresh.setRefreshing(false);
                                mShimmerViewContainer.stopShimmer();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                patientListAdapter = new PatientListAdapter(getActivity(), new ArrayList<>(), AllpatientsFragment.this);
                                listofpatient.setAdapter(patientListAdapter);
                                addNewPatient.setVisibility(View.INVISIBLE);
                                image_patient_button.setVisibility(View.VISIBLE);
                                image_patient_button.setOnClickListener(v -> {
                                    emptyState();
                                });


                            } else {

                                image_patient_button.setVisibility(View.GONE);
                                mShimmerViewContainer.stopShimmer();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                // The scroll-aware behaviour is attached here rather than in
                                // onViewCreated, because the button was GONE there.
                                fabLayoutParams.setBehavior(new ScrollAwareFABBehavior());
                                addNewPatient.setLayoutParams(fabLayoutParams);
                                addNewPatient.setRippleColor(getActivity().getResources().getColor(R.color.fabnormal));
                                addNewPatient.setVisibility(View.VISIBLE);
                                ArrayList<PatientList> lists = responseBody.data.patient_list;
                                // Sorts in place by name, ignoring case; for example "carl",
                                // "Adam", "bob" becomes "Adam", "bob", "carl".
                                Collections.sort(lists, (patient1, patient2) -> patient1.name.compareToIgnoreCase(patient2.name));

                                // A non-empty list gets an adapter over the sorted data; otherwise
                                // an adapter over a new empty list is used.
                                if (!CollectionUtils.isEmpty(lists)) {
                                    patientListAdapter = new PatientListAdapter(getActivity(), lists, AllpatientsFragment.this);
                                    listofpatient.setAdapter(patientListAdapter);
                                    Log.d("asd", "empty");

                                } else {
                                    patientListAdapter = new PatientListAdapter(getActivity(), new ArrayList<>(), AllpatientsFragment.this);
                                    listofpatient.setAdapter(patientListAdapter);

                                    Log.d("asd", "empty1");

                                }
                            }
                    }

                    // On failure an empty adapter is still installed, so the list is cleared and
                    // the search filter has an adapter to work on.
                    @Override
                    public void onFailure(Throwable e) {
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        patientListAdapter = new PatientListAdapter(getActivity(), new ArrayList<>(), AllpatientsFragment.this);
                        listofpatient.setAdapter(patientListAdapter);

                    }
                }));


    }


    /**
     * Clearing the text fires the search subscription, which hides this icon and re-filters with
     * empty text.
     */
    @OnClick({R.id.close_search_img})
    public void onClick(View view) {
        if (view.getId() == R.id.close_search_img) {
            searchBox.setText("");
        }
    }

    @Override
    public void onEditClicked(PatientList patList) {
        // Patients with is_verified "0" are edited directly. Any other value first requires an OTP
        // sent to the patient's mobile.
        if ("0".equalsIgnoreCase(patList.is_verified)) {
            launchEditPatient(patList);
        } else {
            openGetOtpDialog(patList);
        }

    }


    /**
     * The dialog shows the full number, country code followed by mobile, and its getOtp view
     * triggers sending the code.
     */
    private void openGetOtpDialog(PatientList patList) {
        Dialog getOtpPopupdialog = new Dialog(getActivity());
        getOtpPopupdialog.setContentView(R.layout.get_otp_popup);
        TextView getOtpView = getOtpPopupdialog.findViewById(R.id.getOtp);
        TextView number_txtview = getOtpPopupdialog.findViewById(R.id.number_txt);
        number_txtview.setText(patList.mobile_code + patList.mobile);

        getOtpView.setOnClickListener(v -> {
            setOtpEditOnFly(patList, getOtpPopupdialog);
        });

        getOtpPopupdialog.show();
    }

    /**
     * The number is the code and mobile joined as one string. The dialog argument is null when
     * this is called from the resend button, hence the null checks below.
     */
    private void setOtpEditOnFly(PatientList patList, Dialog getOtpPopupdialog) {
        GetOtpRequest getOtpRequest = new GetOtpRequest();
        getOtpRequest.setMobile(patList.mobile_code + patList.mobile);

        compositeDisposable.add(apiService.sendOtpEditFly(getOtpRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> baseResponse) {
                        if (getOtpPopupdialog != null) {
                            getOtpPopupdialog.dismiss();
                        }

                        // Status 0 shows an error and 1 opens the OTP input dialog. Any other
                        // status only dismisses the first dialog.
                        if (baseResponse.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in  Sent OTP");
                        } else if (baseResponse.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Sent OTP");
                            openOTPEditDialog(patList);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (getOtpPopupdialog != null) {
                            getOtpPopupdialog.dismiss();
                        }
                    }
                }));

    }

    /**
     * The dialog is not cancelable, so it closes only through the close button, the timer running
     * out, resend, or a successful verify.
     */
    private void openOTPEditDialog(PatientList patList) {
        Dialog otpInputDialog = new Dialog(getActivity());
        otpInputDialog.setContentView(R.layout.otp_input_popup);
        otpInputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpInputDialog.setCancelable(false);
        otpInputDialog.show();

        TextView countDownTxt = otpInputDialog.findViewById(R.id.countDownTxt);
        TextView dialogSendOtp = otpInputDialog.findViewById(R.id.dialogSendOtp);
        TextView dialogClose = otpInputDialog.findViewById(R.id.dialogClose);
        TextView dialogMobileNo = otpInputDialog.findViewById(R.id.dialogMobileNo);
        PinEntryEditText otpEtxt = otpInputDialog.findViewById(R.id.otpedit_patient);

        // Verify automatically once all four digits are entered
        compositeDisposable.add(RxTextView.textChangeEvents(otpEtxt)
                .filter(event -> event.getText().toString().length() == 4)
                .subscribe(
                        textViewTextChangeEvent -> {
                            makeEditVerifyOtp(patList, textViewTextChangeEvent.getText().toString(), otpInputDialog);
                        }));

        dialogMobileNo.setText(patList.mobile_code + patList.mobile);

        // Runs for 180000 ms (three minutes), ticking once a second.
        new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows minutes and the leftover seconds without zero padding; for example 125000
                // ms gives 2 minutes and 125 − 120 = 5 seconds, displayed as "2:5".
                countDownTxt.setText("" + String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                //Finished with timer. Revert Texts
                if (isAdded()) {
                    countDownTxt.setVisibility(View.GONE);
                    dialogSendOtp.setVisibility(View.VISIBLE);
                    otpInputDialog.dismiss();
                }
            }
        }.start();

        // Resend closes this dialog and requests a new code. A successful resend opens a fresh
        // input dialog with a new timer.
        dialogSendOtp.setOnClickListener(v -> {
            countDownTxt.setVisibility(View.VISIBLE);
            dialogSendOtp.setVisibility(View.GONE);
            otpInputDialog.dismiss();
            setOtpEditOnFly(patList, null);
        });

        dialogClose.setOnClickListener(v -> otpInputDialog.dismiss());
    }

    /**
     * Sends the number and the entered code for checking. Only status 1 closes the dialog and
     * proceeds to the edit sheet; status 0 leaves the dialog open for another attempt.
     */
    private void makeEditVerifyOtp(PatientList patList, String otptxt, Dialog otpInputDialog) {

        CheckMobileExist checkMobileExist = new CheckMobileExist();
        checkMobileExist.setMobile(patList.mobile_code + patList.mobile);
        checkMobileExist.setOtp(otptxt);

        compositeDisposable.add(apiService.verifyOtpEditFly(checkMobileExist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> baseResponse) {

                        if (baseResponse.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in  Verifying OTP");
                        } else if (baseResponse.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Verified OTP");
                            if (otpInputDialog != null) {
                                otpInputDialog.dismiss();
                            }

                            // The verify-user call is asynchronous, so the edit sheet opens
                            // without waiting for its result.
                            makeVerifyUser(patList);
                            launchEditPatient(patList);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));
    }

    /**
     * Records the patient as verified for this doctor on the server. It only shows a toast for
     * status 0 or 1 and does not change the local list.
     */
    private void makeVerifyUser(PatientList patList) {
        VerifyUserByOtp userByOtp = new VerifyUserByOtp();
        userByOtp.doc_id = prefManager.getApikey();
        userByOtp.pat_id = patList.patient_id;

        compositeDisposable.add(apiService.updateVerifyPatient(userByOtp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> baseResponse) {

                        if (baseResponse.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in  Verifying OTP");
                        } else if (baseResponse.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Verified OTP");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));
    }

    /**
     * Delinks the patient from this doctor. On status 1 the row is removed from the adapter at
     * once, and in every success case the list is then fetched again.
     */
    @Override
    public void onDeleteClicked(PatientList patList) {
        DelinkPatient delinkPatient = new DelinkPatient();
        delinkPatient.docid = prefManager.getApikey();
        delinkPatient.patid = patList.patient_id;

        compositeDisposable.add(apiService.delinkPatient(delinkPatient)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> baseResponse) {

                        if (baseResponse.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Patient Have Been Deleted Successfully ");
                            if (patientListAdapter != null) {
                                patientListAdapter.remove(patList);
                            }
                        } else {
                            UIUtility.showToastMsg_long(getActivity(), "Patient " + "  Deleted UnSuccessfully ");
                        }


                        makePatientLisyApi();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed delink replaces the adapter with an empty one, so the list
                        // shows no rows until the next reload.
                        patientListAdapter = new PatientListAdapter(getActivity(), new ArrayList<>(), AllpatientsFragment.this);
                        listofpatient.setAdapter(patientListAdapter);

                    }
                }));

    }

    /**
     * These four handlers each open a detail sheet for the patient id, with an empty string as the
     * second argument.
     */
    @Override
    public void onClickMoreInfo(String pat_id) {
        AddPatientEmergencyDetails dialogFragment = AddPatientEmergencyDetails.newInstance(pat_id, "");
        dialogFragment.show(getParentFragmentManager(), "TAG");
    }

    @Override
    public void editAllergies(String pat_id) {
        AddPatientAllergiesDetails dialogFragment = AddPatientAllergiesDetails.newInstance(pat_id, "");
        dialogFragment.show(getParentFragmentManager(), "TAG");
    }

    @Override
    public void editAddress(String pat_id) {
        AddPatientAddressDetails dialogFragment = AddPatientAddressDetails.newInstance(pat_id, "");
        dialogFragment.show(getParentFragmentManager(), "TAG");
    }

    @Override
    public void editInsurance(String pat_id) {
        AddPatientInsuranceDetails dialogFragment = AddPatientInsuranceDetails.newInstance(pat_id, "");
        dialogFragment.show(getParentFragmentManager(), "TAG");
    }


    /**
     * Registration here must stay paired with the unregister in onDestroy, so that events are not
     * delivered to a destroyed fragment.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any AddPatientRequest posted on the default bus, such as one from the add or edit sheet,
     * triggers a reload of the list.
     */
    @Subscribe
    public void onPatientUpdate(AddPatientRequest addPatientRequest) {
        makePatientLisyApi();


    }

    public void emptyState() {
        AddPatientBottomoSheetFragment dialogFragment = AddPatientBottomoSheetFragment.newInstance(null);
        dialogFragment.show(getParentFragmentManager(), "TAG");


    }

    /**
     * Passing the row opens the add-patient sheet in edit mode for that patient. Both the direct
     * path and the OTP path end here.
     */
    private void launchEditPatient(PatientList patList) {
        AddPatientBottomoSheetFragment bottomSheetFragment = AddPatientBottomoSheetFragment.newInstance(patList);
        bottomSheetFragment.show(getParentFragmentManager(), "TAG");
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("asd", "onresueme");
        // Hides the soft keyboard for whichever view holds focus when the screen comes back; with
        // no focused view there is nothing to hide.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
