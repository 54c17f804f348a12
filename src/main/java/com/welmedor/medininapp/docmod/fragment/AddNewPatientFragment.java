/*
 * Registers a new patient for the signed-in doctor from a name, birth date, gender and mobile
 * number, and offers existing profiles when the number is already known. Typing the number drives
 * two lookups: a debounced existence check that enables the OTP button, and, at exactly 10
 * characters, an account search that can open a profile dialog or a camera bottom sheet. The OTP
 * path runs makeOtpCall, then the SMS consent result in onActivityResult fills the pin field, and
 * four characters there trigger makeVerifyOtp, which sets isNewPatMobileVerified.
 * makeAddPatientApi sends that flag as is_verified and, on success, hands the new patient id to
 * the parent AddPatientBottomoSheetFragment, which must host this fragment.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.model.ScanResult;
import com.welmedor.medininapp.docmod.request.AddPatientRequest;
import com.welmedor.medininapp.docmod.request.CheckMobileExist;
import com.welmedor.medininapp.docmod.request.GetAccount;
import com.welmedor.medininapp.login.datamodel.GetOtpRequest;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.CountryCode;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.PinEntryEditText;
import com.welmedor.medininapp.utils.SpinnerDropDown;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.StringWithTag;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state lives mostly in view visibility. Each server reply shows or hides the OTP, error
 * and next-button groups instead of moving to a separate screen.
 */
public class AddNewPatientFragment extends BaseNewFragment {

    @BindView(R.id.next_btn_wrap)
    FrameLayout nextBtnWrap;
    @BindView(R.id.patientreigisterotp)
    PinEntryEditText patientreigisterotp;
    @BindView(R.id.dob_edit)
    EditText dobEdit;

    @BindView(R.id.genderSpinner)
    Spinner genderSpinner;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.name_wrap)
    LinearLayout nameWrap;
    @BindView(R.id.country_code_txt)
    TextView countryCodeTxt;
    @BindView(R.id.mobileErrorTxt)
    TextView mobileErrorTxt;
    @BindView(R.id.clinic_txt)
    TextView clinicTxt;
    @BindView(R.id.imageView30)
    ImageView imageView30;
    @BindView(R.id.linearLayout10)
    LinearLayout linearLayout10;
    @BindView(R.id.dob_txt)
    TextView dobTxt;
    @BindView(R.id.dob_sec)
    ConstraintLayout dobSec;
    @BindView(R.id.gender_sec)
    ConstraintLayout genderSec;
    @BindView(R.id.gender_txt)
    TextView genderTxt;
    @BindView(R.id.name_sec)
    ConstraintLayout nameSec;
    @BindView(R.id.imageView31)
    ImageView imageView31;
    @BindView(R.id.otpDisabledBtn)
    TextView otpDisabledBtn;
    @BindView(R.id.getOtpBtn)
    TextView getOtpBtn;
    @BindView(R.id.countDownTxt)
    TextView countDownTxt;
    @BindView(R.id.dob_wrap)
    ConstraintLayout dobWrap;
    @BindView(R.id.voice_otp_txt)
    TextView voiceOtpTxt;
    @BindView(R.id.get_otp_txt)
    TextView getOtpTxt;
    @BindView(R.id.bio_txt)
    TextView bioTxt;
    @BindView(R.id.num_edit)
    EditText numEdit;
    @BindView(R.id.countryFlagImg)
    ImageView countryFlagImg;
    @BindView(R.id.otpInputWrap)
    LinearLayout otpInputWrap;
    @BindView(R.id.otp_cancel_txt)
    TextView otpCancelTxt;
    @BindView(R.id.resendOtpBtn)
    TextView resendOtpBtn;
    @BindView(R.id.otpVerifyTxtWrap)
    ConstraintLayout otpVerifyTxtWrap;
    @BindView(R.id.getOtpBtnWrap)
    LinearLayout getOtpBtnWrap;
    @BindView(R.id.MobileNorWrap)
    LinearLayout MobileNorWrap;
    @BindView(R.id.nextBtntxt)
    TextView nextBtntxt;
    @BindView(R.id.MobileNoErrorWrap)
    LinearLayout MobileNoErrorWrap;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.name_txt)
    TextView nameTxt;

    /**
     * Stays false until verifyOtpFly returns statuscode 1. Any change to the number clears it, so
     * a number edited after a successful verification is sent with is_verified "0".
     */
    private boolean isNewPatMobileVerified;

    private Disposable timerDisposable;
    /**
     * Length of the resend countdown in seconds. startTimer counts this down to zero once per
     * second.
     */
    public static final int TIMER_VALUE = 120;
    /**
     * Helper used when the flag is tapped. It is given the flag image, code label and number field
     * so it can update them together.
     */
    private CountryCode countryCode = new CountryCode();

    public AddNewPatientFragment() {
    }

    /**
     * The arguments Bundle is empty, so this does the same as calling the constructor directly.
     */
    public static AddNewPatientFragment newInstance() {
        Bundle args = new Bundle();
        AddNewPatientFragment fragment = new AddNewPatientFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty bodies, so a progress request that reaches this fragment shows and hides nothing.
     */
    @Override
    public void showProgress(String message) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_new_patient;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The gender adapter must be set before isValid or the next button read genderSpinner's
        // selected item.
        bindGenderDropDown(genderSpinner);

        // The flag and code label start from the values stored in prefManager. Every later request
        // reads the code back from countryCodeTxt, not from prefs.
        ImageLoader.loadImage(prefManager.getMobileFlag(), countryFlagImg, R.drawable.flag_india);
        countryCodeTxt.setText(prefManager.getMobileCode());
        // The 200 ms debounce waits until typing pauses, so one existence check is made per pause
        // rather than per keystroke. observeOn moves the result back to the main thread before
        // views are touched.
        compositeDisposable.add(RxTextView.textChangeEvents(numEdit)
                .debounce(200, TimeUnit.MILLISECONDS)
                .map(textViewTextChangeEvent -> {
                    String code = countryCodeTxt.getText().toString();
                    // Example: with "+91", "98765" gives false and the OTP button stays disabled,
                    // while "9876543210" gives true. With "+44", any number longer than 5
                    // characters, such as "123456", gives true.
                    if (code.equals("+91") || code.equals("+1")) {
                        return textViewTextChangeEvent.getText().toString().length() == 10;
                    } else {
                        return textViewTextChangeEvent.getText().toString().length() > 5;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    if (b) {
                        getOtpBtnWrap.setVisibility(View.VISIBLE);
                        makeMobileCheckCall();
                    } else {
                        // A number that no longer fits hides the error line and swaps back to the
                        // disabled OTP button. The next button and other groups made visible
                        // earlier stay as they were.
                        otpDisabledBtn.setVisibility(View.VISIBLE);
                        getOtpBtn.setVisibility(View.GONE);
                        mobileErrorTxt.setVisibility(View.GONE);
                    }
                }));

        // Verification starts as soon as the pin field holds exactly 4 characters, whether typed
        // or filled in by onActivityResult. Each return to 4 characters sends another verify
        // request.
        compositeDisposable.add(RxTextView.textChangeEvents(patientreigisterotp)
                .filter(textViewTextChangeEvent -> textViewTextChangeEvent.getText().toString().length() == 4)
                .subscribe(v -> makeVerifyOtp()));

        // Runs alongside the Rx chain with no debounce and ignores the country code. Any number of
        // exactly 10 characters looks up existing accounts at once. For +91 or +1 that means both
        // getAccount and the debounced existence check run. A changed number is not verified.
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isNewPatMobileVerified = false;
                // The check uses the CharSequence passed in, but the request reads numEdit again.
                // Both hold the same text inside onTextChanged.
                if (s.toString().length() == 10) {
                    getAccount(numEdit.getText().toString(), view);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void getAccount(String mobileNumber, View view) {
        GetAccount getAccount = new GetAccount();
        // The lookup key is the country code joined directly to the digits, e.g. "+91" and
        // "9876543210" give "+919876543210".
        getAccount.mobile = countryCodeTxt.getText().toString() + mobileNumber;
        compositeDisposable.add(apiService.getPatientAccount(getAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<ArrayList<ScanResult>>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<ArrayList<ScanResult>> response) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                        // Only statuscode 1 leads anywhere. Any other code gets no message and
                        // leaves the form as it is.
                        if (response.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Already user phone exist");
                            // Guards the calls below that need an attached activity and fragment
                            // manager, such as the dialog and the bottom sheet.
                            if (!isAdded()) {
                                return;
                            }
                            ArrayList<ScanResult> scanResults = response.data;

                            // An empty list with statuscode 1 shows the server's statusMessage.
                            // One match opens the camera sheet directly. Two or more matches go to
                            // the chooser dialog.
                            if (CollectionUtils.isEmpty(scanResults)) {
                                Toast.makeText(getActivity(), response.statusMessage, Toast.LENGTH_SHORT).show();
                            } else if (scanResults.size() == 1) {
                                ScanResult userData = scanResults.get(0);
                                moveToNextScreen(userData);
                            } else {
                                // The chooser shows at most three profiles. Example: five matches
                                // keep indices 0, 1 and 2, in server order, and drop the rest.
                                if (scanResults.size() > 3) {
                                    ArrayList<ScanResult> arrayList = new ArrayList<>();
                                    for (int j = 0; j < 3; j++) {
                                        arrayList.add(scanResults.get(j));
                                    }
                                    showScanSelectionDialog(arrayList);
                                } else {
                                    showScanSelectionDialog(scanResults);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Failures are only logged. The user gets no message, and the rest of the
                        // form stays usable.
                        Log.d("asd", "" + t.toString());
                    }
                }));
    }

    private void moveToNextScreen(ScanResult userData) {
        // setArguments below replaces any Bundle already on the sheet. After that line the sheet's
        // arguments hold only the "scanResult" entry.
        AddCameraBottomoSheetFragment cameraBottomoSheetFragment = new AddCameraBottomoSheetFragment().newInstanceOne(userData);
        Bundle arguments = new Bundle();
        arguments.putParcelable("scanResult", userData);
        cameraBottomoSheetFragment.setArguments(arguments);
        cameraBottomoSheetFragment.show(getFragmentManager(), "TAG");
    }

    private void showScanSelectionDialog(ArrayList<ScanResult> scanResults) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.face_multiple_profiles_popup);
        // A transparent window background lets the popup layout's own shape show, instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout listWrap = dialog.findViewById(R.id.face_list_wrap);

        // One row is inflated per profile and added to face_list_wrap in list order.
        for (ScanResult scanResult : scanResults) {
            View layout = getLayoutInflater().inflate(R.layout.scanned_pat_face_row, null);
            CircleImageView patImg = layout.findViewById(R.id.patient_img);
            TextView patName = layout.findViewById(R.id.patient_name_txt);
            TextView mobileNo = layout.findViewById(R.id.patient_mobile);
            TextView addTxt = layout.findViewById(R.id.selectPatBtnTxt);
            patName.setText(scanResult.getName());

            ImageLoader.loadCircularImage(scanResult.getPhoto(), patImg, R.drawable.male_user);
            mobileNo.setText(scanResult.getMobile());
            // Each row's button captures its own ScanResult, so the sheet opens with the profile
            // the user picked, and the chooser then closes.
            addTxt.setOnClickListener(v -> {
                moveToNextScreen(scanResult);
                dialog.dismiss();
            });

            listWrap.addView(layout);
        }
        dialog.show();
    }

    @OnClick({R.id.countryFlagImg, R.id.dob_edit, R.id.getOtpBtn, R.id.nextBtntxt, R.id.otp_cancel_txt, R.id.resendOtpBtn})
    public void onClick(View view) {
        // A single handler serves the six views listed in @OnClick. It branches on the clicked
        // view's id.
        switch (view.getId()) {
            case R.id.dob_edit:
                openDatePickerDialog(dobEdit);
                break;
            case R.id.getOtpBtn:
                makeOtpCall();
                break;
            case R.id.nextBtntxt:
                // The request goes out only after isValid passes. It sends whatever verification
                // state the number has at that moment, so an unverified number is still submitted
                // with is_verified "0".
                if (isValid()) {
                    nameEdit.clearFocus();
                    makeAddPatientApi(prefManager.getApikey(), nameEdit.getText().toString(),
                            dobEdit.getText().toString(), genderSpinner.getSelectedItem().toString(), numEdit.getText().toString(), isNewPatMobileVerified);
                }
                break;
            case R.id.otp_cancel_txt:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                // Confirming closes the whole parent bottom sheet. The cast fails with
                // ClassCastException if the parent is any other fragment type.
                alertDialog.setPositiveButton("YES", (dialog, which) -> {
                    ((AddPatientBottomoSheetFragment) getParentFragment()).dismiss();
                });
                alertDialog.setNegativeButton("NO", null);
                alertDialog.setMessage("Are you sure you want stop adding Patient");
                alertDialog.create().show();

                break;
            case R.id.resendOtpBtn:
                makeOtpCall();
                break;
            case R.id.countryFlagImg:
                // Changing the country changes which length rule the debounced check and isValid
                // apply to the number already typed.
                countryCode.set(getActivity(), countryFlagImg, countryCodeTxt, numEdit);
                break;
        }
    }

    private void makeAddPatientApi(String doctorId, String name, String dob, String gender, String mobileNumber, boolean newPatMobileVerified) {
        // This local shadows the countryCode field. Here it is the code label text, such as "+91",
        // not the CountryCode helper.
        String countryCode = countryCodeTxt.getText().toString();
        AddPatientRequest addPatientRequest = new AddPatientRequest();
        // The clinic id is always sent as an empty string. The referring doctor is taken from
        // prefManager, not from the doctorId parameter.
        addPatientRequest.setClinicId("");
        if (newPatMobileVerified)
            addPatientRequest.setIs_verified("1");
        else
            addPatientRequest.setIs_verified("0");
        addPatientRequest.setRefDocId(prefManager.getApikey());
        addPatientRequest.setName(name);
        addPatientRequest.setDob(dob);
        addPatientRequest.setGender(gender);
        // The stored mobile carries the code prefix, and mobile_code repeats the code alone, e.g.
        // "+919876543210" with "+91".
        addPatientRequest.setPatMobile(countryCode + mobileNumber);
        addPatientRequest.mobile_code = countryCode;

        Log.d("asdd1", addPatientRequest.getClinicId());
        Log.d("asdd1", addPatientRequest.getIs_verified());
        Log.d("asdd1", addPatientRequest.getName());
        Log.d("asdd1", addPatientRequest.getDob());
        Log.d("asdd1", addPatientRequest.getGender());
        Log.d("asdd1", addPatientRequest.getPatMobile());
        Log.d("asdd1", addPatientRequest.mobile_code);


        compositeDisposable.add(apiService.addDocPatient(addPatientRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<String>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<String> response) {
                        Log.d("asdd", response.statusMessage);

                        Log.d("asdd1", addPatientRequest.getClinicId());
                        Log.d("asdd1", addPatientRequest.getIs_verified());
                        Log.d("asdd1", addPatientRequest.getName());
                        Log.d("asdd1", addPatientRequest.getDob());
                        Log.d("asdd1", addPatientRequest.getGender());
                        Log.d("asdd1", addPatientRequest.getPatMobile());
                        Log.d("asdd1", addPatientRequest.mobile_code);
                        // On statuscode 1, response.data is read as the new patient's id. The
                        // request object is broadcast on the default EventBus before the parent
                        // moves on, so subscribers get the submitted details.
                        if (response.statuscode == 1) {
                            String patientId = response.data;
                            EventBus.getDefault().post(addPatientRequest);

                            moveToCameraFragment(patientId);
                        } else {
                            // Any non-1 statuscode and any transport failure show the same
                            // message, so the cause is only visible in the log.
                            UIUtility.showToastMsg_long(getActivity(), "Issue with the servrfound");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("asdd1", t.toString());
                        UIUtility.showToastMsg_short(getActivity(), "Issue with the servrfound");
                    }
                }));
    }

    /**
     * Delegates the step change to the parent sheet, which receives the id of the patient just
     * created.
     */
    private void moveToCameraFragment(String patientId) {
        ((AddPatientBottomoSheetFragment) getParentFragment()).moveToCameraFragment(patientId);
    }

    /**
     * Checks run in order and only the first failure is shown. The number must have at least 10
     * characters for +91 and +1, and more than 5 for any other code, as the number check asks.
     */
    public boolean isValid() {
        // The code is read once, so the number-length rule follows the country shown when next is
        // tapped.
        String code = countryCodeTxt.getText().toString();
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter name!", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtils.isEmpty(dobEdit.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter your date of birth!", Toast.LENGTH_LONG).show();
            return false;
        } else if (SpinnerDropDown.getSpinnerItem(genderSpinner).isEmpty()) {
            Toast.makeText(getActivity(), "Please select gender!", Toast.LENGTH_LONG).show();
            return false;
        } else if (numEdit.getText().length() < (code.equals("+91") || code.equals("+1") ? 10 : 6)) {
            Toast.makeText(getActivity(), "Please enter valid contact number!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void makeMobileCheckCall() {
        String countryCode = countryCodeTxt.getText().toString();
        String numStr = numEdit.getText().toString();
        // Uses the same code-plus-digits form as the other requests, so the check and the later
        // OTP target the same string.
        String mobileNumber = countryCode + numStr;

        CheckMobileExist checkMobileExist = new CheckMobileExist();
        checkMobileExist.setMobile(mobileNumber);
        compositeDisposable.add(apiService.checkMobileExist(checkMobileExist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        // Any successful reply enables the OTP button, whether the number is free
                        // or taken.
                        otpDisabledBtn.setVisibility(View.GONE);
                        getOtpBtn.setVisibility(View.VISIBLE);
                        // statuscode 0 is handled as a free number: the SMS warning is shown and
                        // the OTP entry stays hidden until an OTP is sent. statuscode 1 is handled
                        // as a taken number: the error line and the face-scan hint are shown
                        // instead. Both show the next button.
                        if (response.statuscode == 0) {
                            nextBtnWrap.setVisibility(View.VISIBLE);
                            bioTxt.setText(R.string.sendSMSWarning);
                            otpVerifyTxtWrap.setVisibility(View.VISIBLE);
                            otpInputWrap.setVisibility(View.GONE);
                            resendOtpBtn.setVisibility(View.GONE);
                        } else if (response.statuscode == 1) {
                            MobileNoErrorWrap.setVisibility(View.VISIBLE);
                            mobileErrorTxt.setVisibility(View.VISIBLE);
                            otpVerifyTxtWrap.setVisibility(View.VISIBLE);
                            bioTxt.setText(R.string.useFaceScanTxt);
                            nextBtnWrap.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }));
    }

    private void makeOtpCall() {
        String countryCode = countryCodeTxt.getText().toString();
        String numStr = numEdit.getText().toString();
        String mobileNumber = countryCode + numStr;

        // The SMS user-consent listener is started before the OTP request, so a message that
        // arrives quickly is not missed. The number is passed as the expected sender.
        SmsRetriever.getClient(getActivity()).startSmsUserConsent(mobileNumber);

        GetOtpRequest getOtpRequest = new GetOtpRequest();
        getOtpRequest.setMobile(mobileNumber);

        compositeDisposable.add(apiService.sendOtpFly(getOtpRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        // Only a statuscode 1 reply reveals the pin input, swaps the get button
                        // for resend, and starts the countdown. statuscode 0 shows an error toast,
                        // and transport failures change nothing.
                        if (response.statuscode == 0) {

                            UIUtility.showToastMsg_long(getActivity(), "Error in  Sent OTP");
                        } else if (response.statuscode == 1) {

                            UIUtility.showToastMsg_long(getActivity(), "Successfully Sent OTP");
                            otpInputWrap.setVisibility(View.VISIBLE);
                            otpCancelTxt.setVisibility(View.GONE);
                            getOtpBtn.setVisibility(View.GONE);
                            resendOtpBtn.setVisibility(View.VISIBLE);
                            startTimer();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }));
    }

    private void startTimer() {
        // Resending calls this again, so the old countdown is disposed first. Otherwise two timers
        // would write to countDownTxt.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        // counts down from TIMER_VALUE seconds, shown as minutes:seconds
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> countDownTxt.setText("" + String.format("%d:%d",
                        TimeUnit.SECONDS.toMinutes(TIMER_VALUE - aLong),
                        TimeUnit.SECONDS.toSeconds(TIMER_VALUE - aLong)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(TIMER_VALUE - aLong)))))
                .takeUntil(aLong -> aLong == TIMER_VALUE)
                .subscribe(aLong -> {
                }, throwable -> {
                });
    }

    private void makeVerifyOtp() {
        String countrycodeStr = countryCodeTxt.getText().toString();
        // The existence-check request type is reused here, with the OTP set on it alongside the
        // full code-plus-digits number.
        CheckMobileExist VerifyOtp = new CheckMobileExist();
        VerifyOtp.setMobile(countrycodeStr + numEdit.getText().toString());
        VerifyOtp.setOtp(patientreigisterotp.getText().toString());

        compositeDisposable.add(apiService.verifyOtpFly(VerifyOtp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        // statuscode 1 is the only path that sets the verified flag. statuscode 0
                        // shows an error and keeps the pin input open for another try.
                        if (response.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in  Verifying OTP");
                        } else if (response.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Verified OTP");
                            isNewPatMobileVerified = true;
                            // After success the OTP controls are hidden. The resend countdown is
                            // not disposed here, so it keeps running to zero.
                            otpInputWrap.setVisibility(View.GONE);
                            otpCancelTxt.setVisibility(View.GONE);
                            getOtpBtn.setVisibility(View.GONE);
                            resendOtpBtn.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }));
    }

    private void bindGenderDropDown(Spinner genderSpinner) {
        ArrayList<StringWithTag> genderList = new ArrayList<>();
        // The first entry is a placeholder with an empty tag, so a spinner left on "Select" is
        // what isValid rejects as no gender.
        genderList.add(new StringWithTag("Select", ""));
        genderList.add(new StringWithTag("Male", "male"));
        genderList.add(new StringWithTag("Female", "female"));
        ArrayAdapter<StringWithTag> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, genderList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(arrayAdapter);
    }

    public void openDatePickerDialog(EditText editText) {
        final Dialog dialog = new Dialog(getActivity());
        // The picker lives in its own dialog layout. Only the done button writes a value back to
        // the field.
        dialog.setContentView(R.layout.dob_select_popup);

        final DatePicker datePicker = dialog.findViewById(R.id.datePicker);

        // latest selectable birth date lies about 21 years in the past
        long maxDate = (long) (System.currentTimeMillis() - 1000L - 6.6485E11);
        datePicker.setMaxDate(maxDate);

        TextView doneTxt = dialog.findViewById(R.id.dobPopUpSelect);
        doneTxt.setOnClickListener(v -> {
            // DatePicker months count from 0, hence the +1. Example: 5 March 1990 is written as
            // "5-3-1990", day first and unpadded, and that text is sent as dob.
            String date = datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear();
            editText.setText(date);
            // The computed age is not stored. Only the formatted date in the field reaches the
            // request.
            UIUtility.getAge(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            dialog.dismiss();


        });
        dialog.show();
    }

    /**
     * The receiver is registered here and unregistered in onDestroy. The two must stay paired,
     * since unregistering a receiver that was never registered throws IllegalArgumentException.
     * Only senders holding SmsRetriever.SEND_PERMISSION can deliver to it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter accepts only the SMS Retriever broadcast action, so smsVerificationReceiver
        // sees nothing else through this registration.
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        getActivity().registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request code with RESULT_OK is handled. If the user denies consent, the
        // pin field is left for manual entry.
        if (requestCode == SMS_CONSENT_REQUEST && resultCode == Activity.RESULT_OK) {
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            // Filling the pin field feeds the Rx filter set up in onViewCreated. A 4-character
            // code therefore starts verification with no further tap.
            String code = Utils.parseOneTimeCode(message);
            patientreigisterotp.setText(code);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, while getActivity() still returns the host, and ends the
        // registration made in onCreate.
        getActivity().unregisterReceiver(smsVerificationReceiver);
    }
}
