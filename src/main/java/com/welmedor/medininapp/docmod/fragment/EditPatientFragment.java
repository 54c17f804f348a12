/*
 * Screen for editing an existing patient's name, date of birth, gender and mobile number, opened
 * from a patient record passed in through the fragment arguments. onViewCreated fills the form
 * with setData, then wires text listeners on the number and OTP fields. A changed ten-digit number
 * triggers makeMobileCheckCall. From there the flow runs through makeOtpCall, the countdown in
 * startTimer, makeVerifyOtp when four OTP characters arrive, and makeVerifyUser. The
 * isNewPatMobileVerified flag is shared across these steps and is finally sent by
 * makeEditPatientApi. An SMS receiver registered in onCreate and unregistered in onDestroy, plus
 * onActivityResult, can fill the OTP field from a consented SMS.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.request.AddPatientRequest;
import com.welmedor.medininapp.docmod.request.CheckMobileExist;
import com.welmedor.medininapp.docmod.request.VerifyUserByOtp;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CountryCode;
import com.welmedor.medininapp.utils.PinEntryEditText;
import com.welmedor.medininapp.utils.SpinnerDropDown;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.StringWithTag;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class EditPatientFragment extends BaseNewFragment {

    @BindView(R.id.num_edit)
    EditText numEdit;
    @BindView(R.id.getOtpBtn)
    TextView getOtpBtn;
    @BindView(R.id.getOtpBtnWrap)
    LinearLayout getOtpBtnWrap;
    @BindView(R.id.MobileNorWrap)
    LinearLayout MobileNorWrap;
    @BindView(R.id.countryFlagImg)
    ImageView countryFlagImg;
    @BindView(R.id.country_code_txt)
    TextView countryCodeTxt;
    @BindView(R.id.MobileNoErrorWrap)
    LinearLayout MobileNoErrorWrap;
    @BindView(R.id.mobileErrorTxt)
    TextView mobileErrorTxt;
    @BindView(R.id.nextBtntxt)
    TextView nextBtntxt;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.linearLayout10)
    LinearLayout linearLayout10;
    @BindView(R.id.bio_txt)
    TextView bioTxt;
    @BindView(R.id.otpVerifyTxtWrap)
    ConstraintLayout otpVerifyTxtWrap;
    @BindView(R.id.next_btn_wrap)
    FrameLayout nextBtnWrap;
    @BindView(R.id.imageView30)
    ImageView imageView30;
    @BindView(R.id.imageView31)
    ImageView imageView31;
    @BindView(R.id.name_txt)
    TextView nameTxt;
    @BindView(R.id.name_wrap)
    LinearLayout nameWrap;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.name_sec)
    ConstraintLayout nameSec;
    @BindView(R.id.dob_txt)
    TextView dobTxt;
    @BindView(R.id.dob_wrap)
    ConstraintLayout dobWrap;
    @BindView(R.id.dob_edit)
    EditText dobEdit;
    @BindView(R.id.dob_sec)
    ConstraintLayout dobSec;
    @BindView(R.id.gender_txt)
    TextView genderTxt;
    @BindView(R.id.genderSpinner)
    Spinner genderSpinner;
    @BindView(R.id.gender_sec)
    ConstraintLayout genderSec;
    @BindView(R.id.get_otp_txt)
    TextView getOtpTxt;
    @BindView(R.id.otp_cancel_txt)
    TextView otpCancelTxt;
    @BindView(R.id.resendOtpBtn)
    TextView resendOtpBtn;
    @BindView(R.id.patientreigisterotp)
    PinEntryEditText patientreigisterotp;
    @BindView(R.id.otpInputWrap)
    LinearLayout otpInputWrap;
    @BindView(R.id.countDownTxt)
    TextView countDownTxt;
    @BindView(R.id.otpDisabledBtn)
    TextView otpDisabledBtn;
    @BindView(R.id.voice_otp_txt)
    TextView voiceOtpTxt;
    @BindView(R.id.clinic_txt)
    TextView clinicTxt;
    /**
     * Countdown length in seconds for the OTP resend timer; 120 displays as 2:0 down to 0:0.
     */
    public static final int TIMER_VALUE = 120;
    TextWatcher numTextWatcher;
    /**
     * Sent as the is_verified flag on update. It is true only while the number equals the stored
     * one and the stored record was verified, or after a successful OTP verification.
     */
    private boolean isNewPatMobileVerified;
    private PatientList patientList;
    /**
     * Mobile number the record had when the screen opened, used to tell an unchanged number from
     * an edited one.
     */
    private String oldNumberStr;
    /**
     * Holds the running countdown so a new one can cancel the previous timer instead of running
     * two at once.
     */
    private Disposable timerDisposable;
    private CountryCode countryCode = new CountryCode();
    /**
     * Packs the patient into the arguments under "data", the same key onViewCreated reads back, so
     * PatientList must be Serializable and onViewCreated needs the arguments set this way.
     */
    public static EditPatientFragment newInstance(PatientList patientList) {
        Bundle args = new Bundle();
        args.putSerializable("data", patientList);
        EditPatientFragment fragment = new EditPatientFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Attaches a plain TextWatcher to the number field; it is attached after setData, so filling
     * the stored number does not fire it.
     */
    private void bindDocEvents() {

        numTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Example: stored number 9876543210 with is_verified "1". Retyping exactly that number
            // keeps the flag true and shows the disabled OTP button. Changing one digit makes the
            // flag false, and because the text still has ten digits and differs from the stored
            // number, a mobile check request goes out. A nine-digit entry takes the else branch.
            @Override
            public void afterTextChanged(Editable s) {
                // only the patient's own number keeps its verification; another needs its OTP
                isNewPatMobileVerified = numEdit.getText().toString().equals(oldNumberStr) && "1".equalsIgnoreCase(patientList.is_verified);
                getOtpBtnWrap.setVisibility(View.VISIBLE);
                if (numEdit.getText().toString().length() == 10 && !numEdit.getText().toString().equals(oldNumberStr)) {
                    makeMobileCheckCall();
                }
                else
                {
                    otpDisabledBtn.setVisibility(View.VISIBLE);
                    getOtpBtn.setVisibility(View.GONE);
                    mobileErrorTxt.setVisibility(View.GONE);
                }
            }
        };

        numEdit.addTextChangedListener(numTextWatcher);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments set by newInstance; the record is also used later for patient_id in
        // every request.
        patientList = (PatientList) getArguments().getSerializable("data");

        nextBtntxt.setText("UPDATE");

        // The adapter must exist before setData, since setData selects the patient's gender in
        // this spinner.
        bindGenderDropDown(genderSpinner);

        // setData runs before both Rx subscriptions so oldNumberStr is already set when RxTextView
        // emits the field's current text on subscribe. That first emission then matches the stored
        // number and takes the disabled-button branch rather than calling the server.
        setData(patientList);
        bindDocEvents();
        // Fires verification as soon as the pin field holds exactly four characters, whether typed
        // by hand or filled by onActivityResult.
        compositeDisposable.add(RxTextView.textChangeEvents(patientreigisterotp)
                .filter(data -> data.getText().toString().length() == 4)
                .subscribe(ab -> {
                    makeVerifyOtp();
                }));

        // Debounced by 200 ms so a fast burst of typing yields one evaluation of the last value.
        // Switching back to the main thread is needed because debounce delivers on a background
        // scheduler and the subscriber changes views.
        compositeDisposable.add(RxTextView.textChangeEvents(numEdit)
                .debounce(200, TimeUnit.MILLISECONDS)
                .map(data -> data.getText().toString().length() == 10 && !data.getText().toString().equals(oldNumberStr))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ab -> {
                    if (ab) {
                        getOtpBtnWrap.setVisibility(View.VISIBLE);
                        makeMobileCheckCall();
                    }
                    else
                    {
                        otpDisabledBtn.setVisibility(View.VISIBLE);
                        getOtpBtn.setVisibility(View.GONE);
                        mobileErrorTxt.setVisibility(View.GONE);
                    }

                }));
    }

    /**
     * Copies the record into the form. patientList.gender must be non-null because it is
     * lower-cased to match the "male"/"female" tags built in bindGenderDropDown.
     */
    private void setData(PatientList patientList) {
        nameEdit.setText(patientList.name);
        dobEdit.setText(patientList.dob);
        countryCodeTxt.setText(patientList.mobile_code);
        UIUtility.loadImage(getActivity(), patientList.mobile_flag, countryFlagImg);
        SpinnerDropDown.setSpinnerItem(genderSpinner, patientList.gender.toLowerCase());
        // Set before numEdit.setText so any listener that compares against the stored number
        // already sees it.
        oldNumberStr = patientList.mobile;
        numEdit.setText(patientList.mobile);
        isNewPatMobileVerified = "1".equalsIgnoreCase(patientList.is_verified);
    }

    /**
     * Shows a date picker dialog and writes the chosen date into the given field as day-month-year
     * without zero padding. For example, 5 March 1990 becomes "5-3-1990"; getMonth is zero-based,
     * hence the +1.
     */
    private void openDatePickerDialog(EditText editText) {

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dob_select_popup);

        DatePicker datePicker = dialog.findViewById(R.id.datePicker);
        // latest selectable date of birth lies about 21 years in the past
        long maxDate = (long) (System.currentTimeMillis() - 1000L - 6.6485E11);
        datePicker.setMaxDate(maxDate);

        TextView okTxt = dialog.findViewById(R.id.dobPopUpSelect);
        okTxt.setOnClickListener((view) -> {
            String date = datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear();
            editText.setText(date);
            UIUtility.getAge(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_new_patient;
    }

    /**
     * The first entry carries an empty tag so isValid can reject "Select" as no gender chosen.
     */
    private void bindGenderDropDown(Spinner genderSpinner) {

        ArrayList<StringWithTag> list = new ArrayList<>();
        list.add(new StringWithTag("Select", ""));
        list.add(new StringWithTag("Male", "male"));
        list.add(new StringWithTag("Female", "female"));

        ArrayAdapter<StringWithTag> msgAdapter = new ArrayAdapter<StringWithTag>(getActivity(), android.R.layout.simple_spinner_item, list);
        msgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(msgAdapter);
    }

    /**
     * Sends country code and number joined into one string, for example "+91" and "9876543210" as
     * "+919876543210", to the mobile-exists check. Status 0 shows the SMS warning text and keeps
     * the OTP input hidden until an OTP is requested. Status 1 shows the mobile error and the
     * face-scan text. Both paths swap the disabled OTP button for the active one and show the
     * update button.
     */
    private void makeMobileCheckCall() {

        String countryCodeStr = countryCodeTxt.getText().toString();
        String mobileNumberStr = numEdit.getText().toString();

        CheckMobileExist checkMobileExist = new CheckMobileExist();
        checkMobileExist.setMobile(countryCodeStr + mobileNumberStr);

        Log.d("asdd", "" + checkMobileExist.toString());
        compositeDisposable.add(apiService.checkMobileExistNew(checkMobileExist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {

                        otpDisabledBtn.setVisibility(View.GONE);
                        getOtpBtn.setVisibility(View.VISIBLE);

                        Log.d("asdd", "" + response.statusMessage);
                        Log.d("asdd", "" + response.statuscode);

                        if (response.statuscode == 0) {
                            nextBtnWrap.setVisibility(View.VISIBLE);
                            nextBtntxt.setTextColor(Color.parseColor("#FFFFFF"));
                            bioTxt.setText(R.string.sendSMSWarning);
                            otpVerifyTxtWrap.setVisibility(View.VISIBLE);
                            otpInputWrap.setVisibility(View.GONE);
                            resendOtpBtn.setVisibility(View.GONE);
                        } else if (response.statuscode == 1) {
                            MobileNoErrorWrap.setVisibility(View.VISIBLE);
                            mobileErrorTxt.setVisibility(View.VISIBLE);
                            otpVerifyTxtWrap.setVisibility(View.VISIBLE);
                            bioTxt.setText(R.string.useFaceScanTxt);
                            nextBtntxt.setTextColor(Color.parseColor("#FFFFFF"));
                            nextBtnWrap.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.d("asdd", "" + e.toString());
                    }
                }));
    }
    /**
     * Counts down from TIMER_VALUE once per second on the main thread. Tick v shows TIMER_VALUE -
     * v as minutes:seconds, so tick 0 shows 2:0 and tick 55 shows 1:5, with no zero padding.
     * takeUntil ends the stream after tick 120 has shown 0:0.
     */
    private void startTimer() {
        if (timerDisposable != null) timerDisposable.dispose();
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(v -> countDownTxt.setText(
                        "" + String.format("%d:%d",
                                TimeUnit.SECONDS.toMinutes(TIMER_VALUE - v),
                                TimeUnit.SECONDS.toSeconds(TIMER_VALUE - v) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(TIMER_VALUE - v)))))
                .takeUntil(v -> v == TIMER_VALUE)
                .subscribe(v -> {
                }, e -> {
                });

    }

    /**
     * One handler for every clickable view; ButterKnife routes each listed id here and the switch
     * selects the action.
     */
    @OnClick({R.id.countryFlagImg, R.id.getOtpBtn, R.id.nextBtntxt, R.id.dob_edit,R.id.otp_cancel_txt,R.id.resendOtpBtn})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.countryFlagImg:
                countryCode.set(getActivity(), countryFlagImg, countryCodeTxt, numEdit);
                break;

            // Requesting an OTP requires name, date of birth and gender to pass isValid first,
            // although the OTP concerns only the number.
            case R.id.getOtpBtn:

                if (isValid()) {
                    makeOtpCall();
                }
                break;

            // Sends the update with whatever verification state the number currently has. A
            // changed but unverified number goes out with is_verified "0".
            case R.id.nextBtntxt:
                if (isValid()) {

                    String nameStr = nameEdit.getText().toString();
                    String dobStr = dobEdit.getText().toString();
                    String genderStr = genderSpinner.getSelectedItem().toString();
                    String mobileStr = numEdit.getText().toString();

                    makeEditPatientApi(nameStr, dobStr, genderStr, mobileStr, isNewPatMobileVerified);

                }
                break;

            case R.id.dob_edit:
                openDatePickerDialog(dobEdit);
                break;

            // Leaving asks for confirmation and, on YES, closes the enclosing bottom sheet without
            // saving.
            case R.id.otp_cancel_txt:

                AlertDialog.Builder alertStart = new AlertDialog.Builder(getActivity());
                alertStart.setPositiveButton("YES", (dialogInterface, i) -> {
                    dismissBottomsheet();
                });
                alertStart.setNegativeButton("NO", null);
                alertStart.setMessage("Are you sure you want stop adding Patient");
                alertStart.create().show();

                break;

            // Resending skips isValid and calls the same request as the first send, which also
            // restarts the countdown on success.
            case R.id.resendOtpBtn:
                makeOtpCall();
                break;
        }
    }

    /**
     * Builds the edit request and submits it. The mobile is sent as country code plus number, the
     * doctor reference comes from the stored API key, and the patient id comes from the opened
     * record. On status 1 the sheet closes and the request object is posted on the default
     * EventBus for any subscriber. Any other status shows the server's message. A transport
     * failure shows a fixed server-issue toast.
     */
    private void makeEditPatientApi(String nameStr, String dobStr, String genderStr, String mobileStr, boolean is_Verified) {

        AddPatientRequest addPatientRequest = new AddPatientRequest();
        String countryCodeStr = countryCodeTxt.getText().toString();

        addPatientRequest.setClinicId("");

        if (is_Verified)
            addPatientRequest.setIs_verified("1");
        else
            addPatientRequest.setIs_verified("0");


        addPatientRequest.setRefDocId(prefManager.getApikey());
        addPatientRequest.setName(nameStr);
        addPatientRequest.setDob(dobStr);
        addPatientRequest.setGender(genderStr);
        addPatientRequest.setPatMobile(countryCodeStr + mobileStr);
        addPatientRequest.setPatId(patientList.patient_id);

        Log.d("asdd", countryCodeStr + mobileStr);
        Log.d("asdd", "" + patientList.patient_id);

        compositeDisposable.add(apiService.editDocPatient(addPatientRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {

                        Log.d("asdd", "222" + response.statusMessage);

                        if (response.statuscode == 1) {
                            dismissBottomsheet();
                            EventBus.getDefault().post(addPatientRequest);
                        } else {
                            UIUtility.showToastMsg_long(getActivity(), response.statusMessage);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.d("asdd", "222" + e.toString());
                        UIUtility.showToastMsg_short(getActivity(), "Issue with the Server Found ");
                    }
                }));


    }

    /**
     * Assumes this fragment is hosted inside an AddPatientBottomoSheetFragment; the cast fails if
     * the parent is anything else or absent.
     */
    private void dismissBottomsheet() {
        ((AddPatientBottomoSheetFragment) getParentFragment()).dismiss();
    }

    /**
     * Checks name, then date of birth, then gender, stopping at the first empty one with a toast.
     * The mobile number is not checked here.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter name!", Toast.LENGTH_LONG).show();
            return false;
        }

        if (StringUtils.isEmpty(dobEdit.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter your date of birth!", Toast.LENGTH_LONG).show();
            return false;
        }

        // Relies on the tag rather than the label, so the "Select" entry with its empty tag fails
        // this check.
        if (SpinnerDropDown.getSpinnerItem(genderSpinner).isEmpty()) {
            Toast.makeText(getActivity(), "Please select gender!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Registers the inherited SMS receiver on the host activity for the retriever broadcast. It
     * must be balanced by the unregister in onDestroy, or the activity keeps the receiver after
     * this fragment is gone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter smsFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // only senders holding SmsRetriever.SEND_PERMISSION can deliver to it
        getActivity().registerReceiver(smsVerificationReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null);

    }

    /**
     * Handles the result of the SMS consent prompt. On approval the parsed code is put into the
     * pin field, which through the four-character filter in onViewCreated starts verification
     * without a tap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SMS_CONSENT_REQUEST && resultCode == Activity.RESULT_OK) {
            // Get SMS message content
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            // Extract the one-time code from the full SMS text
            String oneTimeCode = Utils.parseOneTimeCode(message);
            patientreigisterotp.setText(oneTimeCode);
        }
    }

    /**
     * Pairs with the registration in onCreate; both use the same activity and receiver instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(smsVerificationReceiver);

    }

    /**
     * Starts the SMS user-consent listener, then asks the server to send an OTP to country code
     * plus number, tagged with the patient id. On status 1 it reveals the OTP input, replaces the
     * get button with resend and starts the countdown. Status 0 only shows an error toast.
     */
    private void makeOtpCall() {
        String mobileNumber = numEdit.getText().toString();
        String mobile_code = countryCodeTxt.getText().toString();

        SmsRetriever.getClient(getActivity()).startSmsUserConsent(mobileNumber);

        CheckMobileExist checkMobileExist = new CheckMobileExist();
        checkMobileExist.setMobile(mobile_code + mobileNumber);
        checkMobileExist.apikey = patientList.patient_id;


        compositeDisposable.add(apiService.sendPatientOtp(checkMobileExist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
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
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Unlike the other requests, this sends the country code and the bare number in separate
     * fields, together with the patient id and the four entered characters. On status 1 it marks
     * the number verified and hides the OTP controls, then calls makeVerifyUser. Editing the
     * number afterwards recomputes the flag in the text watcher, so the verification holds only
     * for the number that was verified.
     */
    private void makeVerifyOtp() {

        String countryCodeStr = countryCodeTxt.getText().toString();
        CheckMobileExist checkMobileExist = new CheckMobileExist();
        checkMobileExist.apikey = patientList.patient_id;
        checkMobileExist.mobile_code = countryCodeStr;
        checkMobileExist.setMobile(numEdit.getText().toString());
        checkMobileExist.setOtp(patientreigisterotp.getText().toString());

        compositeDisposable.add(apiService.verifyOtp(checkMobileExist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        if (response.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in  Verifying OTP");
                        } else if (response.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Verified OTP");

                            isNewPatMobileVerified = true;
                            otpInputWrap.setVisibility(View.GONE);
                            otpCancelTxt.setVisibility(View.GONE);
                            getOtpBtn.setVisibility(View.GONE);
                            resendOtpBtn.setVisibility(View.GONE);
                            makeVerifyUser();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Records the verification on the server for this doctor and patient pair. It only shows a
     * toast for the outcome and changes no local state; the local flag was already set by
     * makeVerifyOtp.
     */
    private void makeVerifyUser() {
        VerifyUserByOtp verifyUserByOtp = new VerifyUserByOtp();
        verifyUserByOtp.doc_id = prefManager.getApikey();
        verifyUserByOtp.pat_id = patientList.patient_id;

        compositeDisposable.add(apiService.updateVerifyPatient(verifyUserByOtp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {

                        if (response.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in  Verifying OTP");
                        } else if (response.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Verified OTP");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }
}
