/*
 * Runs the app's entry screen. When the stored BIOMETRIC preference is "1" it shows only a
 * biometric prompt; otherwise it shows a welcome layout whose agree action opens a bottom-sheet
 * dialog with a login tab and a multi-page doctor sign-up tab. Login checks the phone number with
 * the server as it is typed, asks for an OTP, and on a verified four-digit code stores the session
 * fields in PrefManager and opens Dashboard. Sign-up walks signUpPageNumber from user type to
 * mobile number and OTP, then basic details, and ends in an add-doctor request. Requests go either
 * through RestClient, answered in onSuccess by request tag, or as intents to
 * NetworkOperationService, answered in onTaskCompleted by ApiUrl. Shared fields such as isSignUp,
 * moible and _phone_num carry state between the click handlers, the text watcher and those
 * replies.
 */
package com.welmedor.medininapp.advanceLogin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welmedor.medininapp.BaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.login.datamodel.CheckOtpRequest;
import com.welmedor.medininapp.login.datamodel.GetOtpRequest;
import com.welmedor.medininapp.datamodels.AddDoctorRequest;
import com.welmedor.medininapp.datamodels.AddDoctorResponse;
import com.welmedor.medininapp.datamodels.SpecialityResponse;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.docmod.request.CheckMobileExist;
import com.welmedor.medininapp.docmod.responce.CommonResponce;
import com.welmedor.medininapp.interfaces.TaskCompleteListener;
import com.welmedor.medininapp.login.datamodel.CheckOtpResponse;
import com.welmedor.medininapp.login.datamodel.GetOtpResponse;
import com.welmedor.medininapp.login.datamodel.UserSignupResponse;
import com.welmedor.medininapp.network.RestClient;
import com.welmedor.medininapp.network.URLData;
import com.welmedor.medininapp.services.NetworkOperationService;
import com.welmedor.medininapp.utils.ClearFocusOnKBClose;
import com.welmedor.medininapp.utils.CountryCode;
import com.welmedor.medininapp.utils.DataParser;
import com.welmedor.medininapp.utils.NetworkConfig;
import com.welmedor.medininapp.utils.PinEntryEditText;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.SpinnerDropDown;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.StringWithTag;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for every view wired in listners() and as the TaskCompleteListener
 * for service replies. The sheet's views live in the inflated loginView, not in the activity
 * layout, so they are found through loginView.
 */
public class Launcher extends BaseActivity implements View.OnClickListener, TaskCompleteListener {
    /**
     * Request code passed to requestPermissions together with the whole PERMISSIONS array.
     */
    private final int PERMISSION_ALL = 1;
    /**
     * Requested as one batch in onCreate, and only when Utils.hasPermissions reports that some are
     * not granted; the biometric start-up path never requests them.
     */
    private final String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_SMS,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.RECEIVE_SMS,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.MODIFY_AUDIO_SETTINGS};

    private TextView conditions_txt, privacy_txt, terms_txt;
    private TextView agree_txt;
    private TextView cancel_txt, and_txt;
    ConstraintLayout mainpage;
    private TextView welcomeTxt;
    private TextView tagline_txt;
    private ImageView logoImg;
    private LinearLayout termsAndConditionsWrap;
    /**
     * Created anew by each showBottomSheetDialog call; its back handler and the hidden-state
     * callback both hide it and end the activity.
     */
    private BottomSheetDialog dialog;
    /**
     * checkOTP sets this and the login OTP check sets it back to false. While true, a successful
     * CheckOTP reply advances the sign-up wizard instead of opening Dashboard.
     */
    private boolean isSignUp = false;
    /**
     * Shared by the login and sign-up country pickers; each call to set gets the flag, label and
     * input that it should update.
     */
    CountryCode countryCode = new CountryCode();
    private ImageView countryFlagImg;
    /**
     * getOtpBtn and otpDisabledBtn are shown in turn: the check-mobile reply makes one visible and
     * the other gone, and the sign-up pair works the same way.
     */
    private TextView country_code_txt, getOtpBtn, resendOTP, countDownTxt, otpDisabledBtn;
    private TextView loginTab, signUpTab, loginTabBr, signUpTabBr, nextBtntxt;
    private TextView signUpGetOtpBtn, signUpResendOTP, signUp_country_code_txt, signUpOtpDisabledBtn;
    private FrameLayout nextBtnWrap;
    private LinearLayout loginSec, sign_up_user_type_wrap, sign_up_mobile_wrap, sign_up_passcode_wrap, sign_up_basic_wrap;
    private EditText mobileNumberInput, otpNumberInput, signUpMobileNumberInput, signUpUserNameInput, signUpDobInput;
    private PinEntryEditText getotpedittextlogin, signupotp;
    /**
     * moible holds the sign-up number (country code plus trimmed digits), set by the text watcher
     * and later passed to checkOTP; LoginMoibleNumner holds only the typed login digits, without
     * the code.
     */
    private String LoginMoibleNumner, moible;
    /**
     * Login number with country code, set when Get OTP or Resend is tapped. The login OTP watcher
     * sends it with the code, so it must be set before a four-digit code arrives.
     */
    private String _phone_num;

    /**
     * Holds the session: the API key, whose presence decides between Dashboard and the login
     * sheet; the BIOMETRIC flag; and the fields stored after a verified OTP.
     */
    private PrefManager prefManager = new PrefManager();
    private ConstraintLayout otpWrap, signUpOtpWrap, signUpBiometricLogWrap;
    /**
     * Kept so that sendOTP can cancel a running countdown before it starts a new one.
     */
    private CountDownTimer countDownTimer;
    private ImageView signUpCountryFlagImg;
    private TextView login_cancel_txt;
    private TextView signUpCancelOtpTxt;
    private RequestQueue mRequestQueue;
    private TextView signUpCountDownTxt;
    private RadioButton docRadioBtn, patientRadioBtn, hospitalRadioBtn, clinicRadioBtn, labRadioBtn, pharmacyRadioBtn;
    private Context mContext;
    private ProgressDialog progress;
    private Spinner signUpGenderSpinner, signUpdDepartmentSpinner;
    private String glDobStr;
    private LinearLayout MobileNoErrorWrap;
    LinearLayout MobileNoErrorWrapLogin;
    private TextView mobileErrorTxt;
    /**
     * True while the sign-up tab is selected. The check-mobile reply reads it to choose which
     * error row and which button to show.
     */
    private boolean isSignUpClicked = false;
    private Switch biometricLoginSwitchBtn;

    // Biometrics
    private Executor executor;
    /**
     * Built once in onCreate. It is used at start-up, from the agree action when biometrics are
     * on, and when the sign-up biometric switch is turned on.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    /**
     * Registers the SMS receiver before branching, so it is registered on both paths and onDestroy
     * can always unregister it. With biometrics on, only the prompt runs: no layout is set and no
     * views are found. Otherwise it sets the welcome layout, starts Dashboard at once when an API
     * key is stored, and prepares the sheet and the speciality list. The window flags and the
     * messaging setting at the end apply on both paths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init executor
        executor = ContextCompat.getMainExecutor(this);

        // Init biometric prompt
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Authentication error
                Toast.makeText(getApplicationContext(), "Authentication error: " + errString, Toast.LENGTH_SHORT).show();
                // With biometrics on, onCreate never sets a layout, so an error closes the
                // activity rather than falling back to the login screen. In sign-up the switch goes off.
                if (!isSignUp) finish(); else biometricLoginSwitchBtn.setChecked(false);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Authentication succeeded
                Toast.makeText(getApplicationContext(), "Authentication succeeded!", Toast.LENGTH_SHORT).show();

                // Save biometric preference
                prefManager.setBIOMETRIC("1");

                // Dashboard opens only when an API key is stored; sign-up goes on to add-doctor.
                if (!isSignUp && !StringUtils.isEmpty(prefManager.getApikey())) {
                    Intent dashboard = new Intent(Launcher.this, Dashboard.class);
                    startActivity(dashboard);
                    finish();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // Authentication failed
                Toast.makeText(getApplicationContext(), "Authentication failed", Toast.LENGTH_SHORT).show();
                // This fires for each biometric that is read but not recognised. Here the first
                // such attempt already ends the activity (not in sign-up, where the prompt stays).
                if (!isSignUp) finish();
            }
        });

        // Build prompt info
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login for  app")
                .setSubtitle("Log in using your biometric credential")
                .setNegativeButtonText("Cancel")
                .build();

        Log.d("asdbio", prefManager.getBIOMETRIC());

        // Matches the broadcast the SMS Retriever API sends for a consent-flow message; the
        // receiver it feeds is registered below and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);

        // only senders holding SmsRetriever.SEND_PERMISSION can deliver to it
        registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);

        // Only the exact string "1" selects the biometric path; any other stored value, including
        // empty, falls through to the welcome screen.
        if (prefManager.getBIOMETRIC().equals("1")) {
            // Authenticate user
            biometricPrompt.authenticate(promptInfo);
        } else {
            setContentView(R.layout.activity_welcome);
            // Asks for every listed permission at once when any one is missing. The request does
            // not block, so the rest of onCreate runs before the user answers.
            if (!Utils.hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }

            // finish() does not return from onCreate. With a stored API key the rest of this
            // branch still runs, including the doctor check sent by checkDocExist below.
            if (!StringUtils.isEmpty(prefManager.getApikey())) {
                Intent dashboard = new Intent(this, Dashboard.class);
                startActivity(dashboard);
                finish();
            }

            // Must be set before the service calls below, because checkDocExist and
            // getSpecialityList start NetworkOperationService through mContext.
            mContext = this;

            progress = new ProgressDialog(this);
            mRequestQueue = Volley.newRequestQueue(this);

            // realHeight later becomes the bottom sheet's peek height.
            realWidth = UIUtility.getScreenWidth(this);
            realHeight = UIUtility.getScreenHeight(this);

            // Finds every view, including those in the inflated sheet, before animate() and
            // listners() use them.
            initviews();

            // Registers this activity as the TaskCompleteListener; onTaskCompleted below handles
            // the replies to the service requests and tells them apart by ApiUrl.
            setTaskCompleteListener(this);
            if (!StringUtils.isEmpty(prefManager.getApikey())) {
                // Starts the doctor check. Its reply in onTaskCompleted can lead to makeDocDelete
                // and then to logout.
                checkDocExist();
            }
            animate();
            listners();
            // Fetched up front so that the speciality spinner is already filled when sign-up
            // reaches the basic-details page; the reply arrives in onTaskCompleted.
            getSpecialityList();

            // Logs every extra the launching intent carries, as key and value.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Log.d("zxcvb1 launch", "Key: " + key + " Value: " + bundle.get(key));
                }
            }
        }

        //for transparent notification and icon set
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets content extend into the short-edge display cutout on API 28 and later, where this
        // attribute exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Turns on Firebase Messaging auto-initialisation on both start-up paths.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the login number to the check-mobile endpoint through RestClient; the reply comes to
     * onSuccess tagged URL_DATA_CHECK_MOBILE. When offline nothing is sent and no reply comes, so
     * the buttons keep their last state.
     */
    private void makeApi(String mobile) {
        if (Utils.isOnline(getApplicationContext())) {
            RestClient restClient = RestClient.getInstance();
            CheckMobileExist checkMobileExist = new CheckMobileExist();
            checkMobileExist.setMobile(mobile);
            restClient.post(getApplicationContext(), checkMobileExist, CommonResponce.class, this, URLData.URL_DATA_CHECK_MOBILE);
        }
    }

    /**
     * Posts the stored API key as docId to URL_NEW_DOC. onSuccess answers a statuscode of 0 by
     * calling doneWithDoc.
     */
    private void checkDocExistNew() {
        if (Utils.isOnline(getApplicationContext())) {
            RestClient restClient = RestClient.getInstance();
            AddDoctorRequest addDoctorRequest = new AddDoctorRequest();
            addDoctorRequest.setDocId(prefManager.getApikey());
            restClient.post(getApplicationContext(), addDoctorRequest, CommonResponce.class, this, URLData.URL_NEW_DOC);
        }
    }

    /**
     * Posts the same docId to URL_RE_DOC; onSuccess has no branch tested against the URL_RE_DOC
     * tag.
     */
    private void doneWithDoc() {
        if (Utils.isOnline(getApplicationContext())) {
            RestClient restClient = RestClient.getInstance();
            AddDoctorRequest addDoctorRequest = new AddDoctorRequest();
            addDoctorRequest.setDocId(prefManager.getApikey());
            restClient.post(getApplicationContext(), addDoctorRequest, CommonResponce.class, this, URLData.URL_RE_DOC);
        }
    }

    /**
     * The same check as makeApi, but against the doctor endpoint and for the sign-up number; the
     * reply is handled under URL_DATA_CHECK_DOC_MOBILE.
     */
    private void makeApiDoc(String mobile) {
        if (Utils.isOnline(getApplicationContext())) {
            RestClient restClient = RestClient.getInstance();
            CheckMobileExist checkMobileExist = new CheckMobileExist();
            checkMobileExist.setMobile(mobile);
            restClient.post(getApplicationContext(), checkMobileExist, CommonResponce.class, this, URLData.URL_DATA_CHECK_DOC_MOBILE);
        }
    }

    /**
     * Dispatches RestClient replies by request tag through separate if blocks with no early
     * return, so more than one block can run for a single reply.
     */
    @Override
    public void onSuccess(String reply, Object response, int reqTagId, int statusCode) {
        super.onSuccess(reply, response, reqTagId, statusCode);
        // A URL_NEW_DOC reply runs this block and then the next. Statuscode 0 posts doneWithDoc;
        // any other code starts Dashboard in a fresh task. In both cases the following block then
        // logs out and finishes.
        if (reqTagId == URLData.URL_NEW_DOC.getUrlId()) {
            CommonResponce reponseData = (CommonResponce) response;
            if (reponseData.statuscode== 0){
                doneWithDoc();
            }else {
                Intent dl = new Intent(this, Dashboard.class);
                dl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dl);
            }
        }

        // Matches the same URL_NEW_DOC tag right after the block above. It clears the session
        // through a new PrefManager and closes this activity.
        if (reqTagId == URLData.URL_NEW_DOC.getUrlId()) {
            CommonResponce reponseData = (CommonResponce) response;
            new PrefManager().logout();
            finish();
        }

        // Statuscode 1 means the server knows the number. Both error rows are hidden first, then
        // at most one is shown again as the reply requires; a null reply changes nothing.
        if (reqTagId == URLData.URL_DATA_CHECK_MOBILE.getUrlId()) {
            CommonResponce reponseData = (CommonResponce) response;
            if (reponseData != null) {
                MobileNoErrorWrapLogin.setVisibility(View.GONE);
                MobileNoErrorWrap.setVisibility(View.GONE);
                if (reponseData.statuscode == 1) {
                    // On the sign-up tab a known number counts as an error: the sign-up Get OTP is
                    // swapped for its disabled twin and the error row is shown.
                    if (isSignUpClicked) {
                        MobileNoErrorWrap.setVisibility(View.VISIBLE);
                        signUpOtpDisabledBtn.setVisibility(View.VISIBLE);
                        signUpGetOtpBtn.setVisibility(View.GONE);
                    } else {
                        if (isSignUpClicked) {
                            MobileNoErrorWrap.setVisibility(View.GONE);
                            signUpOtpDisabledBtn.setVisibility(View.GONE);
                            signUpGetOtpBtn.setVisibility(View.VISIBLE);
                        } else {
                            // On the login tab a known number enables Get OTP and hides the
                            // disabled button.
                            otpDisabledBtn.setVisibility(View.GONE);
                            getOtpBtn.setVisibility(View.VISIBLE);
                            MobileNoErrorWrap.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Any other statuscode, on either tab, disables the login Get OTP and shows
                    // the login error row and a toast.
                    otpDisabledBtn.setVisibility(View.VISIBLE);
                    getOtpBtn.setVisibility(View.GONE);
                    MobileNoErrorWrapLogin.setVisibility(View.VISIBLE);
                    UIUtility.showToastMsg_long(getApplicationContext(), "Your Number Does Not Exists ");
                }
            }
        }

        // Statuscode 1 marks the sign-up number as already registered: the error row is shown and
        // only the disabled button remains. Any other code hides the error and enables Get OTP.
        if (reqTagId == URLData.URL_DATA_CHECK_DOC_MOBILE.getUrlId()) {
            CommonResponce reponseData = (CommonResponce) response;
            if (reponseData != null) {
                MobileNoErrorWrap.setVisibility(View.GONE);
                if (reponseData.statuscode == 1) {
                    MobileNoErrorWrap.setVisibility(View.VISIBLE);
                    signUpOtpDisabledBtn.setVisibility(View.VISIBLE);
                    signUpGetOtpBtn.setVisibility(View.GONE);
                } else {
                    MobileNoErrorWrap.setVisibility(View.GONE);
                    signUpOtpDisabledBtn.setVisibility(View.GONE);
                    signUpGetOtpBtn.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Attaches the one shared watcher to all six inputs, and afterTextChanged tells them apart.
     * Called from showBottomSheetDialog, after initviews has found these fields.
     */
    private void initTextWatcher() {
        mobileNumberInput.addTextChangedListener(generalTextWatcher);
        signUpUserNameInput.addTextChangedListener(generalTextWatcher);
        signUpDobInput.addTextChangedListener(generalTextWatcher);
        signUpMobileNumberInput.addTextChangedListener(generalTextWatcher);
        getotpedittextlogin.addTextChangedListener(generalTextWatcher);
        signupotp.addTextChangedListener(generalTextWatcher);
    }

    /**
     * Sign-up page index: 0 is user type, 1 is mobile number and OTP, 2 is basic details, 3 is
     * submit. Each Next click adds one, and switching tabs resets it to 0.
     */
    private int signUpPageNumber = 0;

    /**
     * Only afterTextChanged does work. It finds the edited field by comparing the hash code of
     * each field's text with that of the edited text, tried in the order below; the first match
     * wins.
     */
    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable text) {

            // For +91 the check fires only at exactly 10 digits. For other codes it fires on every
            // change while the length is above 4, so typing 7 digits sends three checks, at 5, 6
            // and 7 digits.
            if (mobileNumberInput.getText().hashCode() == text.hashCode()) {
                if (country_code_txt.getText().toString().equals("+91")) {
                    if (mobileNumberInput.getText().toString().length() == 10) {
                        makeApi(country_code_txt.getText().toString() + mobileNumberInput.getText().toString());
                    }
                } else {
                    if (mobileNumberInput.getText().toString().length() > 4) {
                        makeApi(country_code_txt.getText().toString() + mobileNumberInput.getText().toString());
                    }
                }
            } else if (signUpUserNameInput.getText().hashCode() == text.hashCode()) {
                // Any edit of the name or date of birth re-enables Next, even one that empties the
                // field; validateSignUpDetails catches empty fields at submit.
                nextBtntxt.setTextColor(Color.parseColor("#ffffff"));
                nextBtntxt.setClickable(true);
            } else if (signUpDobInput.getText().hashCode() == text.hashCode()) {
                nextBtntxt.setTextColor(Color.parseColor("#ffffff"));
                nextBtntxt.setClickable(true);
            } else if (signUpMobileNumberInput.getText().hashCode() == text.hashCode()) {
                // Follows the login length rule, but also stores the full number in moible for
                // checkOTP. Below the length limit it hides the error row and disables both Get
                // OTP and Next, dimming Next to half-transparent white.
                String code = signUp_country_code_txt.getText().toString();
                System.out.println("check im getting country code" + code);
                if (code.equals("+91")) {
                    if (signUpMobileNumberInput.getText().toString().length() == 10) {
                        String number = signUpMobileNumberInput.getText().toString().trim();
                        moible = signUp_country_code_txt.getText().toString() + number;
                        makeApiDoc(signUp_country_code_txt.getText().toString() + signUpMobileNumberInput.getText().toString());
                    } else {
                        MobileNoErrorWrap.setVisibility(View.GONE);
                        signUpOtpDisabledBtn.setVisibility(View.VISIBLE);
                        signUpGetOtpBtn.setVisibility(View.GONE);
                        nextBtntxt.setClickable(false);
                        nextBtntxt.setTextColor(Color.parseColor("#80ffffff"));
                    }
                } else {
                    if (signUpMobileNumberInput.getText().toString().length() > 4) {
                        String number = signUpMobileNumberInput.getText().toString().trim();
                        moible = signUp_country_code_txt.getText().toString() + number;
                        makeApiDoc(signUp_country_code_txt.getText().toString() + signUpMobileNumberInput.getText().toString());
                    } else {
                        MobileNoErrorWrap.setVisibility(View.GONE);
                        signUpOtpDisabledBtn.setVisibility(View.VISIBLE);
                        signUpGetOtpBtn.setVisibility(View.GONE);
                        nextBtntxt.setClickable(false);
                        nextBtntxt.setTextColor(Color.parseColor("#80ffffff"));
                    }
                }
            } else if (getotpedittextlogin.getText().hashCode() == text.hashCode()) {
                // Fires once the login PIN field reaches four characters, whether the code was
                // typed or filled in from the SMS consent result in onActivityResult.
                if (getotpedittextlogin.getText().toString().length() == 4) {
                    String Otp = getotpedittextlogin.getText().toString();
                    if (Otp.length() < 4) {
                        UIUtility.showToastMsg_short(mContext, "Enter the 4 digit OTP !..");
                        return;
                    }
                    if (Otp.length() == 4) {
                        CheckOtpRequest request = new CheckOtpRequest();
                        request.setMobile(_phone_num);
                        request.setOtp(Otp);
                        // Cleared so that later CheckOTP replies and biometric callbacks take
                        // their login branches; this request itself is answered under
                        // CheckOTPLOGIN.
                        isSignUp = false;
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        Intent apiServiceIntent = new Intent(mContext, NetworkOperationService.class);
                        apiServiceIntent.putExtra("ApiUrl", NetworkConfig.CheckOTPLOGIN);
                        apiServiceIntent.putExtra("HeaderMap", headers);
                        apiServiceIntent.putExtra("InputBody", request);
                        mContext.startService(apiServiceIntent);
                    }
                    UIUtility.showToastMsg_long(getApplicationContext(), getotpedittextlogin.getText().toString());
                }
            } else if (signupotp.getText().hashCode() == text.hashCode()) {
                // At four characters the sign-up code is checked against moible, the number stored
                // when the sign-up field last reached a valid length.
                if (signupotp.getText().toString().length() == 4) {
                    checkOTP(moible, signupotp.getText().toString());
                    UIUtility.showToastMsg_long(getApplicationContext(), signupotp.getText().toString());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Finds the welcome-layout views on the activity and inflates the login sheet once. Every
     * sheet view is found through that inflated loginView, which showBottomSheetDialog later sets
     * as the dialog content.
     */
    private void initviews() {

        logoImg = findViewById(R.id.logo_img);
        welcomeTxt = findViewById(R.id.welcome_txt);
        tagline_txt = findViewById(R.id.tagline_txt);
        privacy_txt = findViewById(R.id.privacy_txt);
        terms_txt = findViewById(R.id.terms_txt);
        conditions_txt = findViewById(R.id.conditions_txt);
        agree_txt = findViewById(R.id.agree_txt);
        and_txt = findViewById(R.id.and_txt);
        termsAndConditionsWrap = findViewById(R.id.termsAndConditionsWrap);
        mainpage = findViewById(R.id.mainpage);

        loginView = getLayoutInflater().inflate(R.layout.login_dialog, null);
        nextBtntxt = loginView.findViewById(R.id.nextBtntxt);
        loginSec = loginView.findViewById(R.id.login_wrap);
        sign_up_mobile_wrap = loginView.findViewById(R.id.sign_up_mobile_wrap);
        sign_up_user_type_wrap = loginView.findViewById(R.id.sign_up_user_type_wrap);
        sign_up_passcode_wrap = loginView.findViewById(R.id.sign_up_passcode_wrap);
        sign_up_basic_wrap = loginView.findViewById(R.id.sign_up_basic_wrap);
        getOtpBtn = loginView.findViewById(R.id.getOtpBtn);
        otpDisabledBtn = loginView.findViewById(R.id.otpDisabledBtn);
        mobileNumberInput = loginView.findViewById(R.id.mobileNumberInput);
        countryFlagImg = loginView.findViewById(R.id.countryFlagImg);
        country_code_txt = loginView.findViewById(R.id.country_code_txt);
        cancel_txt = loginView.findViewById(R.id.cancel_txt);
        resendOTP = loginView.findViewById(R.id.resendOTP);
        countDownTxt = loginView.findViewById(R.id.loginCountDownTxt);
        otpWrap = loginView.findViewById(R.id.otpWrap);
        docRadioBtn = loginView.findViewById(R.id.docRadioBtn);
        patientRadioBtn = loginView.findViewById(R.id.patientRadioBtn);
        hospitalRadioBtn = loginView.findViewById(R.id.hospitalRadioBtn);
        clinicRadioBtn = loginView.findViewById(R.id.clinicRadioBtn);
        labRadioBtn = loginView.findViewById(R.id.labRadioBtn);
        pharmacyRadioBtn = loginView.findViewById(R.id.pharmacyRadioBtn);

        loginTab = loginView.findViewById(R.id.loginTabLink);
        loginTabBr = loginView.findViewById(R.id.loginTabLinkBr);

        signUpTab = loginView.findViewById(R.id.signUPTabLink);
        signUpTabBr = loginView.findViewById(R.id.signUPTabLinkBr);

        nextBtnWrap = loginView.findViewById(R.id.next_btn_wrap);


        // Only the doctor option stays enabled, matching the "is_doc" module that sendOTP puts in
        // the sign-up request.
        patientRadioBtn.setEnabled(false);
        hospitalRadioBtn.setEnabled(false);
        clinicRadioBtn.setEnabled(false);
        labRadioBtn.setEnabled(false);
        pharmacyRadioBtn.setEnabled(false);

        signUpMobileNumberInput = loginView.findViewById(R.id.signUpMobileNumberInput);
        signUpCountryFlagImg = loginView.findViewById(R.id.signUpCountryFlagImg);
        MobileNoErrorWrap = loginView.findViewById(R.id.MobileNoErrorWrap);
        MobileNoErrorWrapLogin = loginView.findViewById(R.id.MobileNoErrorWrapLogin);
        mobileErrorTxt = loginView.findViewById(R.id.mobileErrorTxt);
        // Found by the same id as cancel_txt, so both fields refer to one view and its click
        // reaches the cancel_txt case in onClick.
        login_cancel_txt = loginView.findViewById(R.id.cancel_txt);

        signUpCountDownTxt = loginView.findViewById(R.id.signUpCountDownTxt);
        signUpCancelOtpTxt = loginView.findViewById(R.id.signUpCancelOtpTxt);
        signUpResendOTP = loginView.findViewById(R.id.signUpResendOTP);
        signUpGetOtpBtn = loginView.findViewById(R.id.signUpGetOtpBtn);
        signUpOtpDisabledBtn = loginView.findViewById(R.id.signUpOtpDisabledBtn);
        signUp_country_code_txt = loginView.findViewById(R.id.signUp_country_code_txt);
        signUpOtpWrap = loginView.findViewById(R.id.signUpOtpWrap);
        signUpUserNameInput = loginView.findViewById(R.id.signUpUserNameInput);
        signUpDobInput = loginView.findViewById(R.id.signUpDobInput);
        signUpGenderSpinner = loginView.findViewById(R.id.signUpGenderSpinner);
        signUpdDepartmentSpinner = loginView.findViewById(R.id.signUpdDepartmentSpinner);
        signUpBiometricLogWrap = loginView.findViewById(R.id.signUpBiometricLogWrap);
        biometricLoginSwitchBtn = loginView.findViewById(R.id.biometricLoginSwitchBtn);

        getotpedittextlogin = loginView.findViewById(R.id.getotpedittextlogin);
        signupotp = loginView.findViewById(R.id.signupotp);

    }

    /**
     * Raises each view's alpha to 1. The logo starts at once, and the others follow with start
     * delays from 1300 to 1900 ms; agree, terms and privacy start together.
     */
    private void animate() {
        logoImg.animate().alpha(1).setDuration(1000).start();
        welcomeTxt.animate().setStartDelay(1300).alpha(1).setDuration(1000).start();
        tagline_txt.animate().setStartDelay(1500).alpha(1).setDuration(1500).start();
        conditions_txt.animate().setStartDelay(1700).alpha(1).setDuration(1700).start();
        agree_txt.animate().setStartDelay(1900).alpha(1).setDuration(1900).start();
        terms_txt.animate().setStartDelay(1900).alpha(1).setDuration(1900).start();
        privacy_txt.animate().setStartDelay(1900).alpha(1).setDuration(1900).start();
    }

    /**
     * Routes every click to onClick below. For each number field, the flag image and the code
     * label share one action. The switch is the only listener here that does not go through
     * onClick.
     */
    private void listners() {

        agree_txt.setOnClickListener(this);
        privacy_txt.setOnClickListener(this);
        terms_txt.setOnClickListener(this);
        countryFlagImg.setOnClickListener(this);
        loginTab.setOnClickListener(this);
        signUpTab.setOnClickListener(this);
        getOtpBtn.setOnClickListener(this);
        resendOTP.setOnClickListener(this);
        cancel_txt.setOnClickListener(this);
        signUpDobInput.setOnClickListener(this);
        signUpCountryFlagImg.setOnClickListener(this);
        signUp_country_code_txt.setOnClickListener(this);
        nextBtntxt.setOnClickListener(this);
        login_cancel_txt.setOnClickListener(this);
        signUpCancelOtpTxt.setOnClickListener(this);
        signUpGetOtpBtn.setOnClickListener(this);
        signUpResendOTP.setOnClickListener(this);
        country_code_txt.setOnClickListener(this);
        // Turning biometric login on asks for the prompt; its success stores BIOMETRIC "1".
        biometricLoginSwitchBtn.setOnCheckedChangeListener((button, on) -> { if (on) biometricPrompt.authenticate(promptInfo); });
    }

    /**
     * A value of 1 shows the login section and hides every sign-up page and Next; 2 shows the
     * sign-up user-type page with Next. Both reset signUpPageNumber to 0 and set isSignUpClicked,
     * which the check-mobile reply reads. Any other value changes nothing.
     */
    private void loginTabVisibility(int clicked) {
        if (clicked == 1) {
            nextBtntxt.setVisibility(View.GONE);
            sign_up_mobile_wrap.setVisibility(View.GONE);
            sign_up_passcode_wrap.setVisibility(View.GONE);
            sign_up_basic_wrap.setVisibility(View.GONE);


            signUpTab.setTextColor(Color.parseColor("#afbfc6"));
            signUpTabBr.setVisibility(View.GONE);

            loginSec.setVisibility(View.VISIBLE);
            loginTab.setTextColor(Color.parseColor("#8e63e6"));
            loginTabBr.setVisibility(View.VISIBLE);

            isSignUpClicked = false;

            signUpPageNumber = 0;
            nextBtnWrap.setVisibility(View.GONE);
            sign_up_user_type_wrap.setVisibility(View.GONE);
        } else if (clicked == 2) {
            loginSec.setVisibility(View.GONE);
            loginTab.setTextColor(Color.parseColor("#afbfc6"));
            loginTabBr.setVisibility(View.GONE);

            signUpTab.setTextColor(Color.parseColor("#8e63e6"));
            signUpTabBr.setVisibility(View.VISIBLE);
            isSignUpClicked = true;
            signUpPageNumber = 0;
            nextBtnWrap.setVisibility(View.VISIBLE);
            sign_up_user_type_wrap.setVisibility(View.VISIBLE);
            sign_up_mobile_wrap.setVisibility(View.GONE);
            sign_up_basic_wrap.setVisibility(View.GONE);
            sign_up_passcode_wrap.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on view id; ids outside the listed cases do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With a stored API key the sheet is skipped. If biometrics are on, the prompt
            // decides; otherwise Dashboard starts, the doctor check is sent and this activity
            // closes. Without a key the login sheet opens.
            case R.id.agree_txt:
                agree_txt.setVisibility(View.VISIBLE);
                conditions_txt.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(prefManager.getApikey())) {
                    if (prefManager.getBIOMETRIC().equals("1")) {
                        biometricPrompt.authenticate(promptInfo);
                    } else {
                        Intent dashboard = new Intent(this, Dashboard.class);
                        startActivity(dashboard);
                        checkDocExist();
                        finish();
                    }

                } else {
                    showBottomSheetDialog();
                }
                break;
            case R.id.countryFlagImg:
                countryCode.set(mContext, countryFlagImg, country_code_txt, mobileNumberInput);
                break;
            case R.id.country_code_txt:
                countryCode.set(mContext, countryFlagImg, country_code_txt, mobileNumberInput);
                break;
            case R.id.loginTabLink:
                loginTabVisibility(1);
                break;
            case R.id.signUPTabLink:
                loginTabVisibility(2);
                break;
            // Builds _phone_num from the code label and the typed digits, so "+44" and "20123"
            // give "+4420123". It then shows the OTP entry, hides Get OTP and Cancel, starts the
            // countdown and requests the code.
            case R.id.getOtpBtn:
                final String code = country_code_txt.getText().toString();
                if (code.equals("+91")) {
                    LoginMoibleNumner = mobileNumberInput.getText().toString();
                    _phone_num = code + LoginMoibleNumner;
                    if (_phone_num.length() > 1) {
                        otpWrap.setVisibility(View.VISIBLE);
                        getOtpBtn.setVisibility(View.GONE);
                        cancel_txt.setVisibility(View.GONE);
                        startTimer();
                        UIUtility.showToastMsg_long(getBaseContext(), "Sending OTP to " + _phone_num);
                        getOTPfromLogin(_phone_num);
                    } else {
                        UIUtility.showToastMsg_long(getBaseContext(), "Enter valid mobile number ");
                    }
                } else {
                    LoginMoibleNumner = mobileNumberInput.getText().toString();
                    _phone_num = code + LoginMoibleNumner;
                    otpWrap.setVisibility(View.VISIBLE);
                    getOtpBtn.setVisibility(View.GONE);
                    cancel_txt.setVisibility(View.GONE);
                    startTimer();
                    UIUtility.showToastMsg_long(getBaseContext(), "Sending OTP to " + _phone_num);
                    getOTPfromLogin(_phone_num);
                }
                break;
            // Repeats the Get OTP steps, reading the code and digits again so an edited number is
            // used, and starts a fresh countdown.
            case R.id.resendOTP:
                final String codes = country_code_txt.getText().toString();
                if (codes.equals("+91")) {
                    LoginMoibleNumner = mobileNumberInput.getText().toString();
                    _phone_num = codes + LoginMoibleNumner;
                    if (_phone_num.length() > 1) {
                        otpWrap.setVisibility(View.VISIBLE);
                        getOtpBtn.setVisibility(View.GONE);
                        cancel_txt.setVisibility(View.GONE);
                        startTimer();
                        UIUtility.showToastMsg_long(getBaseContext(), "Sending OTP to " + _phone_num);
                        getOTPfromLogin(_phone_num);
                    } else {
                        UIUtility.showToastMsg_long(getBaseContext(), "Enter valid mobile number ");
                    }
                } else {
                    LoginMoibleNumner = mobileNumberInput.getText().toString();
                    _phone_num = codes + LoginMoibleNumner;
                    otpWrap.setVisibility(View.VISIBLE);
                    getOtpBtn.setVisibility(View.GONE);
                    cancel_txt.setVisibility(View.GONE);
                    startTimer();
                    UIUtility.showToastMsg_long(getBaseContext(), "Sending OTP to " + _phone_num);
                    getOTPfromLogin(_phone_num);
                }
                break;
            case R.id.cancel_txt:
                finish();
                break;
            case R.id.privacy_txt:
                // The address is stored as the view's tag, then read back and opened with
                // ACTION_VIEW; the terms case below works the same way.
                privacy_txt.setTag("https://www.clinic-app.example/privacy-policy");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacy_txt.getTag().toString())));
                break;
            case R.id.terms_txt:
                terms_txt.setTag("https://www.clinic-app.example/terms-condition");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(terms_txt.getTag().toString())));
                break;
            case R.id.signUpDobInput:
                openDatePickerDialog();
                break;
            case R.id.signUpCountryFlagImg:
                countryCode.set(mContext, signUpCountryFlagImg, signUp_country_code_txt, signUpMobileNumberInput);
                break;
            case R.id.signUp_country_code_txt:
                countryCode.set(mContext, signUpCountryFlagImg, signUp_country_code_txt, signUpMobileNumberInput);
                break;
            // Get OTP and Resend on the sign-up tab both go through sendOTP.
            case R.id.signUpGetOtpBtn:
                sendOTP();
                break;
            case R.id.signUpResendOTP:
                sendOTP();
                break;
            case R.id.signUpCancelOtpTxt:
                finish();
                break;
            // Next first disables itself, dimmed to half-transparent white, until an input,
            // spinner or radio handler enables it again. It then advances one page.
            case R.id.nextBtntxt:
                nextBtntxt.setTextColor(Color.parseColor("#80ffffff"));
                nextBtntxt.setClickable(false);
                signUpPageNumber++;
                if (signUpPageNumber == 1) {
                    sign_up_user_type_wrap.setVisibility(View.GONE);
                    sign_up_mobile_wrap.setVisibility(View.VISIBLE);
                    sign_up_basic_wrap.setVisibility(View.GONE);
                    sign_up_passcode_wrap.setVisibility(View.GONE);
                } else if (signUpPageNumber == 2) {
                    sign_up_user_type_wrap.setVisibility(View.GONE);
                    sign_up_mobile_wrap.setVisibility(View.GONE);
                    sign_up_basic_wrap.setVisibility(View.VISIBLE);
                    sign_up_passcode_wrap.setVisibility(View.GONE);
                } else if (signUpPageNumber == 3) {
                    // Page 3 shows no new page. When validateSignUpDetails returns false, all
                    // details are filled and registration is posted; otherwise the index drops
                    // back to 2 so the next click retries. For example, 2 goes to 3, a missing
                    // name gives a toast, and the index is 2 again.
                    if (!validateSignUpDetails()) {
                        postUserRegister();
                    } else {
                        signUpPageNumber = 2;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the stored API key as docId to checkdoctor through NetworkOperationService. In
     * onTaskCompleted a statuscode of 0 leads to makeDocDelete, whose reply logs out and finishes.
     * Needs mContext to be set.
     */
    private void checkDocExist() {
        AddDoctorRequest addDoctorRequest = new AddDoctorRequest();
        addDoctorRequest.setDocId(prefManager.getApikey());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        Intent apiServiceIntent = new Intent(mContext, NetworkOperationService.class);
        apiServiceIntent.putExtra("ApiUrl", NetworkConfig.checkdoctor);
        apiServiceIntent.putExtra("HeaderMap", headers);
        apiServiceIntent.putExtra("InputBody", addDoctorRequest);

        mContext.startService(apiServiceIntent);
    }

    /**
     * Posts the same docId to deleteDoc. Its reply, whatever it contains, ends in logout and
     * finish in onTaskCompleted.
     */
    private void makeDocDelete() {
        AddDoctorRequest addDoctorRequest = new AddDoctorRequest();
        addDoctorRequest.setDocId(prefManager.getApikey());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        Intent apiServiceIntent = new Intent(mContext, NetworkOperationService.class);
        apiServiceIntent.putExtra("ApiUrl", NetworkConfig.deleteDoc);
        apiServiceIntent.putExtra("HeaderMap", headers);
        apiServiceIntent.putExtra("InputBody", addDoctorRequest);

        mContext.startService(apiServiceIntent);
    }

    /**
     * Reached only after validateSignUpDetails found every field filled, so the department spinner
     * value is non-empty when Integer.valueOf parses it; a non-numeric value would throw
     * NumberFormatException. The docId is the API key stored by the verified sign-up OTP reply.
     */
    private void postUserRegister() {
        AddDoctorRequest addDoctorRequest = new AddDoctorRequest();
        addDoctorRequest.setDocId(prefManager.getApikey());
        addDoctorRequest.setGender(signUpGenderSpinner.getSelectedItem().toString());
        addDoctorRequest.setName(signUpUserNameInput.getText().toString());
        addDoctorRequest.setDob(signUpDobInput.getText().toString());
        addDoctorRequest.setSpeciality(Integer.valueOf(SpinnerDropDown.getSpinnerItem(signUpdDepartmentSpinner)));

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        Intent apiServiceIntent = new Intent(mContext, NetworkOperationService.class);
        apiServiceIntent.putExtra("ApiUrl", NetworkConfig.addDoctor);
        apiServiceIntent.putExtra("HeaderMap", headers);
        apiServiceIntent.putExtra("InputBody", addDoctorRequest);
        mContext.startService(apiServiceIntent);
    }

    /**
     * Time of the last back press in milliseconds, shared by the activity and the sheet. Its
     * starting value of 0 means the first press always shows the hint.
     */
    private long back_pressed = 0;

    /**
     * Builds a new dialog around loginView on each call, so initviews must already have inflated
     * it. The behaviour is looked up only after setContentView, because the sheet's parent exists
     * only then. It also attaches the text watcher and fills the gender spinner before showing.
     */
    public void showBottomSheetDialog() {
        dialog = new BottomSheetDialog(this) {
            @Override
            public void onBackPressed() {
                // Two presses within 2000 ms close everything. A press at t=5000 after one at
                // t=3800 passes, since 3800 + 2000 > 5000; it hides the dialog and finishes the
                // activity.
                if (back_pressed + 2000 > System.currentTimeMillis()) {
                    dialog.hide();
                    finish();
                } else {
                    UIUtility.showToastMsg_short(getBaseContext(), "Press once again to exit");
                    back_pressed = System.currentTimeMillis();
                }
            }
        };

        dialog.setContentView(loginView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) loginView.getParent());
        // A peek height equal to the full screen height makes the sheet open fully expanded.
        behavior.setPeekHeight(realHeight);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet away closes the whole activity, not just the sheet.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.hide();
                    finish();
                }
            }
        });
        // Created for loginView only for the effect of its constructor; the object is not kept.
        new ClearFocusOnKBClose(loginView);
        initTextWatcher();

        ArrayList<StringWithTag> spinnerGenderArrayList = new ArrayList<>();
        // The first entry, "Select", has an empty tag, while the others carry lower-case values.
        spinnerGenderArrayList.add(new StringWithTag("Select", ""));
        spinnerGenderArrayList.add(new StringWithTag("Male", "male"));
        spinnerGenderArrayList.add(new StringWithTag("Female", "female"));
        bindSpinnerDropDown(signUpGenderSpinner, spinnerGenderArrayList);
        spinner();
        dialog.show();
    }


    /**
     * Any gender selection, including "Select", re-enables Next; the submit check on page 3
     * rejects an empty choice.
     */
    private void spinner() {
        signUpGenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                nextBtntxt.setTextColor(Color.parseColor("#ffffff"));
                nextBtntxt.setClickable(true);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //do nothing
            }
        });
    }

    /**
     * Shows each StringWithTag through the platform's simple spinner layouts; the text shown is
     * whatever StringWithTag's toString returns.
     */
    private void bindSpinnerDropDown(Spinner spinner, ArrayList<StringWithTag> nameText) {
        ArrayAdapter<StringWithTag> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nameText);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }


    /**
     * Sheet content inflated in initviews with no parent; every sheet field is found through it.
     */
    private View loginView;

    /**
     * Outside the sheet, a second press within 2000 ms finishes the activity and then ends the
     * process with System.exit(0).
     */
    @Override
    public void onBackPressed() {
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            finish();
            System.exit(0);
        } else {
            Toast.makeText(getBaseContext(), "Press once again to exit", Toast.LENGTH_SHORT).show();
            back_pressed = System.currentTimeMillis();
        }
    }

    /**
     * Clears every user-type option; used when the server reports the sign-up number as already
     * registered.
     */
    private void uncheckAllRadioButton() {
        docRadioBtn.setChecked(false);
        patientRadioBtn.setChecked(false);
        hospitalRadioBtn.setChecked(false);
        clinicRadioBtn.setChecked(false);
        labRadioBtn.setChecked(false);
        pharmacyRadioBtn.setChecked(false);
    }

    /**
     * Takes a container view and checks the RadioButton inside it tagged "RadioButton", then shows
     * and enables Next. The other radio buttons are not changed here.
     */
    public void onSignUpOptionSelect(View view) {
        RadioButton radioButton = view.findViewWithTag("RadioButton");
        if (radioButton.isChecked()) {
            nextBtntxt.setVisibility(View.VISIBLE);
            nextBtntxt.setTextColor(Color.parseColor("#ffffff"));
            nextBtntxt.setClickable(true);
        } else {
            radioButton.setChecked(true);
            nextBtntxt.setTextColor(Color.parseColor("#ffffff"));
            nextBtntxt.setClickable(true);
        }
    }

    /**
     * Screen size in pixels from UIUtility, set in onCreate on the non-biometric path; realHeight
     * becomes the sheet's peek height.
     */
    int realWidth, realHeight;

    // Returns true when a sign-up field is missing, false when all details are filled in
    public Boolean validateSignUpDetails() {
        // Starts true and becomes false only when every check passes. The checks stop at the first
        // missing field, so at most one toast appears, in the order name, birth date, gender,
        // speciality.
        Boolean flag = true;
        if (Utils.validateEditTextInput(signUpMobileNumberInput)) {
            // mobile number missing, no message shown
        } else if (Utils.validateEditTextInput(signUpUserNameInput)) {
            UIUtility.showToastMsg_long(this, "Please enter your name");
        } else if (Utils.validateEditTextInput(signUpDobInput)) {
            UIUtility.showToastMsg_long(this, "Please enter your Date of Birth");
        } else if (SpinnerDropDown.getSpinnerItem(signUpGenderSpinner).isEmpty()) {
            UIUtility.showToastMsg_long(this, "Please Select Gender");
        } else if (SpinnerDropDown.getSpinnerItem(signUpdDepartmentSpinner).isEmpty()) {
            UIUtility.showToastMsg_long(this, "Please select your speciality");
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Locks the number field and the flag and dims the code label, then restarts the countdown,
     * cancelling any running one first so that two timers never write the labels. For +91 it needs
     * at least 10 digits; other codes are sent unchecked. The reply arrives under userSignup in
     * onTaskCompleted.
     */
    private void sendOTP() {

        signUpMobileNumberInput.setEnabled(false);
        signUpCountryFlagImg.setEnabled(false);
        signUp_country_code_txt.setAlpha(0.3f);
        if (countDownTimer != null)
            countDownTimer.cancel();
        startTimer();
        if (signUp_country_code_txt.getText().toString().equals("+91")) {
            // This local hides the _phone_num field used by login. Only its length is checked; the
            // request rebuilds the number from the views.
            String _phone_num = signUpMobileNumberInput.getText().toString().trim();
            if (_phone_num.length() > 0) {
                // Exactly 10 digits adds a 10-character LengthFilter, fewer stops with a toast,
                // and more than 10 is sent as is.
                if (_phone_num.length() == 10)
                    signUpMobileNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                else {
                    if (_phone_num.length() < 10) {
                        UIUtility.showToastMsg_short(mContext, "Phone number should be 10 digits");
                        return;
                    }
                }
                System.out.println("gettig user signup numner " + signUp_country_code_txt.getText().toString() + signUpMobileNumberInput.getText().toString());
                GetOtpRequest request = new GetOtpRequest();
                request.setMobile(signUp_country_code_txt.getText().toString() + signUpMobileNumberInput.getText().toString());
                request.setMobilecode(signUp_country_code_txt.getText().toString());
                request.setModule("is_doc");

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");

                Intent apiServiceIntent = new Intent(mContext, NetworkOperationService.class);
                apiServiceIntent.putExtra("ApiUrl", NetworkConfig.userSignup);
                apiServiceIntent.putExtra("HeaderMap", headers);
                apiServiceIntent.putExtra("InputBody", request);

                mContext.startService(apiServiceIntent);
            } else {
                UIUtility.showToastMsg_short(mContext, "Invalid phone number");
            }
        } else {
            String _phone_num = signUpMobileNumberInput.getText().toString().trim();

            GetOtpRequest request = new GetOtpRequest();
            request.setMobile(signUp_country_code_txt.getText().toString() + signUpMobileNumberInput.getText().toString());
            request.setMobilecode(signUp_country_code_txt.getText().toString());
            request.setModule("is_doc");

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            Intent apiServiceIntent = new Intent(mContext, NetworkOperationService.class);
            apiServiceIntent.putExtra("ApiUrl", NetworkConfig.userSignup);
            apiServiceIntent.putExtra("HeaderMap", headers);
            apiServiceIntent.putExtra("InputBody", request);

            mContext.startService(apiServiceIntent);
        }
    }

    /**
     * Enables Next and clicks it in code, so the onClick page step runs as if tapped. After a
     * verified sign-up OTP this moves from page 1 to page 2.
     */
    private void nextbutton() {
        nextBtntxt.setTextColor(Color.parseColor("#ffffff"));
        nextBtntxt.setClickable(true);
        nextBtntxt.performClick();
    }

    /**
     * A three-minute countdown (180000 ms, ticking every second) that writes the same mm:ss text
     * into both the login and the sign-up countdown label. At 125000 ms left it gives 2 minutes
     * and 125 - 120 = 5 seconds, shown as "02:05". onFinish does nothing, so the labels keep their
     * last value.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(3 * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                countDownTxt.setText("" +
                        String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                signUpCountDownTxt.setText("" +
                        String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
            }
        }.start();
    }

    /**
     * Shows the date picker in a transparent dialog, with its latest selectable date 6.6485E11 ms
     * (about 7,695 days) before one second ago; no earliest date is set.
     */
    private void openDatePickerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dob_select_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final DatePicker datePicker = dialog.findViewById(R.id.datePicker);

        // The reference instant is now minus one second, and the limit is subtracted from it.
        Long minDate = Long.valueOf(System.currentTimeMillis() - 1000);
        Long _21YearsinMS = Long.valueOf((long) 6.6485E11);
        long maxDate = minDate - _21YearsinMS;

        datePicker.setMaxDate(maxDate);
        TextView diaSelect = dialog.findViewById(R.id.dobPopUpSelect);
        diaSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months start at 0, hence the +1: the 5th of March gives day 5 and
                // month 2, written as "5-3-" plus the year before UIUtility.dateFormatFun
                // reformats it.
                glDobStr = datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear();
                String dateFormat = datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear();
                String dobDateFormatedTxt = UIUtility.dateFormatFun(dateFormat);
                // Setting this text triggers the shared watcher, which enables Next again.
                signUpDobInput.setText(dobDateFormatedTxt);
                String userFullAge = UIUtility.getAge(datePicker.getYear(), (datePicker.getMonth() + 1), datePicker.getDayOfMonth());

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the login number to SendOTP through NetworkOperationService and hides the keyboard.
     * For numbers longer than 5 characters it first starts the SMS User Consent flow with a null
     * sender, so a message from any sender qualifies; the chosen message arrives in
     * onActivityResult.
     */
    private void getOTPfromLogin(String _phone_num) {
        // An empty string gets an "Invalid phone number" toast; the Get OTP and Resend handlers
        // pass the code plus the digits, so the string is empty only when both label and field are
        // empty.
        if (_phone_num.length() > 0) {
            if (_phone_num.length() > 5)
                SmsRetriever.getClient(this).startSmsUserConsent(null);
            com.welmedor.medininapp.login.datamodel.GetOtpRequest request = new com.welmedor.medininapp.login.datamodel.GetOtpRequest();
            request.setMobile(_phone_num);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            Intent apiServiceIntent = new Intent(mContext, NetworkOperationService.class);
            apiServiceIntent.putExtra("ApiUrl", NetworkConfig.SendOTP);
            apiServiceIntent.putExtra("HeaderMap", headers);
            apiServiceIntent.putExtra("InputBody", request);

            mContext.startService(apiServiceIntent);
            Utils.hideKeyBoard(this, mobileNumberInput);
        } else {
            UIUtility.showToastMsg_short(mContext, "Invalid phone number");
        }
    }

    /**
     * Handles every NetworkOperationService reply, read from the intent extras. The blocks are
     * tested in turn by ApiUrl and each needs a non-null body; some return early, so their order
     * matters. A null body leaves the screen unchanged.
     */
    @Override
    public void onTaskCompleted(Context context, Intent intent) {
        String requestType = intent.getStringExtra("RequestType");
        String apiUrl = intent.getStringExtra("ApiUrl");
        String responseBody = intent.getStringExtra("com.welmedor.medininapp.RESPONSE_BODY");

        // Any deleteDoc reply clears the session and closes the activity; the parsed response does
        // not affect this.
        if (responseBody != null && apiUrl.equals(NetworkConfig.deleteDoc)) {
            GetOtpResponse getOtpResponse = DataParser.parseJson(responseBody, GetOtpResponse.class);
            new PrefManager().logout();
            finish();
        }

        if (responseBody != null && apiUrl.equals(NetworkConfig.checkdoctor)) {
            GetOtpResponse getOtpResponse = DataParser.parseJson(responseBody, GetOtpResponse.class);
            // Statuscode 0 starts the delete and stops here; other codes fall through to the
            // remaining checks.
            if (getOtpResponse.getStatuscode() == 0) {
                makeDocDelete();
                return;
            }
        }

        if (responseBody != null && apiUrl.equals(NetworkConfig.SendOTP)) {
            GetOtpResponse getOtpResponse = DataParser.parseJson(responseBody, GetOtpResponse.class);
            // Only a failure message is shown. On success nothing changes here, because the click
            // handler already showed the OTP entry.
            if (getOtpResponse.getStatuscode() == 0) {
                UIUtility.showToastMsg_short(getApplicationContext(), getOtpResponse.getStatusMessage());
            }
            return;
        }

        if (responseBody != null && apiUrl.equalsIgnoreCase(NetworkConfig.userSignup)) {
            UserSignupResponse getOtpResponse = DataParser.parseJson(responseBody, UserSignupResponse.class);
            // Statuscode 0 shows the server message; 1 reveals OTP entry and Resend. Statuscode 2
            // means already registered: it clears the user-type choice and switches to the login
            // tab by clicking it in code, which runs loginTabVisibility(1).
            if (getOtpResponse.getStatuscode() == 0) {
                UIUtility.showToastMsg_short(getApplicationContext(), getOtpResponse.getStatusMessage());

            } else if (getOtpResponse.getStatuscode() == 1) {
                signUpResendOTP.setVisibility(View.VISIBLE);
                signUpOtpWrap.setVisibility(View.VISIBLE);
                signUpGetOtpBtn.setVisibility(View.GONE);
                signUpCancelOtpTxt.setVisibility(View.GONE);

            } else if (getOtpResponse.getStatuscode() == 2) {
                MobileNoErrorWrap.setVisibility(View.VISIBLE);
                UIUtility.showToastMsg_long(getApplicationContext(), "You are already Register Please login ");
                docRadioBtn.setChecked(false);
                uncheckAllRadioButton();
                loginTab.performClick();

            }
        }

        // Reply to the sign-up OTP check. On statuscode 1 the full session is stored, including
        // mobile flag and mobile code; isSignUp then decides between the next wizard page and
        // Dashboard.
        if (responseBody != null && apiUrl.equals(NetworkConfig.CheckOTP)) {
            CheckOtpResponse getOtpResponse = DataParser.parseJson(responseBody, CheckOtpResponse.class);
            if (getOtpResponse.getStatuscode() == 0) {
                UIUtility.showToastMsg_short(mContext, getOtpResponse.getStatusMessage());
            } else if (getOtpResponse.getStatuscode() == 1) {
                UIUtility.showToastMsg_short(getApplicationContext(), "OTP Verified !..");
                prefManager.saveMetaData(getOtpResponse);
                prefManager.setIsFirstTimeLogin(true);
                prefManager.setMobilenumber(getOtpResponse.getData().getMobile());
                prefManager.setApikey(getOtpResponse.getData().getApikey());
                prefManager.setMobileFlag(getOtpResponse.getData().getMobileFlag());
                prefManager.setMobileCode(getOtpResponse.getData().getMobilecode());
                // Each module flag is true only for the string "1", compared ignoring case.
                prefManager.setDocModule((getOtpResponse.getData().getDocStatus().equalsIgnoreCase("1")));
                prefManager.setClinicModule((getOtpResponse.getData().getClinicStatus().equalsIgnoreCase("1")));
                prefManager.setPatientModule((getOtpResponse.getData().getPatientStatus().equalsIgnoreCase("1")));
                prefManager.setLabModule((getOtpResponse.getData().getLabStatus().equalsIgnoreCase("1")));
                prefManager.setHospitalModule((getOtpResponse.getData().getHospitalStatus().equalsIgnoreCase("1")));

                if (isSignUp) {
                    // Moves from page 1 to page 2 (basic details); the API key just stored becomes
                    // the docId in postUserRegister.
                    nextbutton();
                } else {
                    Intent dashboard = new Intent(getApplicationContext(), Dashboard.class);
                    // CLEAR_TASK together with NEW_TASK starts Dashboard as the only activity of a
                    // new task, which removes this one.
                    dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dashboard);
                }
            }
            return;
        }

        // Rebuilds the department spinner: "Select" with an empty tag comes first, then one entry
        // per returned item built from its name and id. Statuscode 0 only shows the server
        // message.
        if (responseBody != null && apiUrl.equalsIgnoreCase(NetworkConfig.speciality)) {
            SpecialityResponse specialityResponse = DataParser.parseJson(responseBody, SpecialityResponse.class);
            if (specialityResponse.getStatuscode() == 0) {
                UIUtility.showToastMsg_short(getApplicationContext(), specialityResponse.getStatusMessage());
            } else if (specialityResponse.getStatuscode() == 1) {
                ArrayList<StringWithTag> spinnerMedicalTxt = new ArrayList<>();
                spinnerMedicalTxt.add(new StringWithTag("Select", ""));
                for (int i = 0; i < specialityResponse.getData().size(); i++) {
                    spinnerMedicalTxt.add(new StringWithTag(specialityResponse.getData().get(i).getName(), specialityResponse.getData().get(i).getId()));
                }
                bindSpinnerDropDownSpeciality(signUpdDepartmentSpinner, spinnerMedicalTxt);

            }
        }

        if (responseBody != null && apiUrl.equalsIgnoreCase(NetworkConfig.addDoctor)) {
            AddDoctorResponse signup = DataParser.parseJson(responseBody, AddDoctorResponse.class);
            if (signup.getStatuscode() == 0) {
                UIUtility.showToastMsg_short(mContext, signup.getStatusMessage());
            } else if (signup.getStatuscode() == 1) {
                UIUtility.showToastMsg_short(mContext, "Doctor added successfully");
                // Records the role "LOGIN" before Dashboard takes over in a fresh task.
                prefManager.setMySignUpRole("LOGIN");


                Intent dl = new Intent(this, Dashboard.class);
                dl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dl);
            }
        }


        // On success this stores the same session fields as the sign-up path, except mobile flag
        // and mobile code, and opens Dashboard as the sign-up path's login branch does.
        if (responseBody != null && apiUrl.equals(NetworkConfig.CheckOTPLOGIN)) {
            CheckOtpResponse getOtpResponse = DataParser.parseJson(responseBody, CheckOtpResponse.class);
            if (getOtpResponse.getStatuscode() == 0) {
                UIUtility.showToastMsg_short(mContext, getOtpResponse.getStatusMessage());
            } else if (getOtpResponse.getStatuscode() == 1) {
                UIUtility.showToastMsg_short(mContext, "OTP Verified !..");
                prefManager.saveMetaData(getOtpResponse);
                prefManager.setIsFirstTimeLogin(true);
                prefManager.setMobilenumber(getOtpResponse.getData().getMobile());
                prefManager.setApikey(getOtpResponse.getData().getApikey());
                prefManager.setDocModule((getOtpResponse.getData().getDocStatus().equalsIgnoreCase("1")));
                prefManager.setClinicModule((getOtpResponse.getData().getClinicStatus().equalsIgnoreCase("1")));
                prefManager.setPatientModule((getOtpResponse.getData().getPatientStatus().equalsIgnoreCase("1")));
                prefManager.setLabModule((getOtpResponse.getData().getLabStatus().equalsIgnoreCase("1")));
                prefManager.setHospitalModule((getOtpResponse.getData().getHospitalStatus().equalsIgnoreCase("1")));

                Intent dashboard = new Intent(getApplicationContext(), Dashboard.class);
                dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dashboard);
            }
            return;
        }

    }

    /**
     * A code shorter than 4 characters stops with a toast. Otherwise the number and code are
     * posted to CheckOTP, and the reply arrives in onTaskCompleted, where the isSignUp value set
     * here sends it to the next wizard page.
     */
    private void checkOTP(String moible, String getsignupOtp) {
        if (getsignupOtp.length() < 4) {
            UIUtility.showToastMsg_short(mContext, "Enter the 4 digit OTP !..");
            return;
        }

        CheckOtpRequest request = new CheckOtpRequest();
        request.setMobile(moible);
        request.setOtp(getsignupOtp);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        isSignUp = true;
        Intent apiServiceIntent = new Intent(mContext, NetworkOperationService.class);
        apiServiceIntent.putExtra("ApiUrl", NetworkConfig.CheckOTP);
        apiServiceIntent.putExtra("HeaderMap", headers);
        apiServiceIntent.putExtra("InputBody", request);
        mContext.startService(apiServiceIntent);
    }

    /**
     * Requests the speciality list with an empty string as the body; the reply fills the
     * department spinner in onTaskCompleted.
     */
    private void getSpecialityList() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        Intent apiServiceIntent = new Intent(mContext, NetworkOperationService.class);
        apiServiceIntent.putExtra("ApiUrl", NetworkConfig.speciality);
        apiServiceIntent.putExtra("HeaderMap", headers);
        apiServiceIntent.putExtra("InputBody", "");
        mContext.startService(apiServiceIntent);
    }

    /**
     * Same as bindSpinnerDropDown, but the adapter is built on mContext.
     */
    private void bindSpinnerDropDownSpeciality(Spinner spinner, ArrayList<StringWithTag> stringWithTags) {
        ArrayAdapter<StringWithTag> dataAdapter = new ArrayAdapter<StringWithTag>(mContext, android.R.layout.simple_spinner_item, stringWithTags);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Receives the SMS consent result. On RESULT_OK the parsed one-time code goes into the login
     * PIN field, whose four-character watcher then sends the login OTP check; other results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SMS_CONSENT_REQUEST && resultCode == RESULT_OK) {
            String smsMessage = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            String code = Utils.parseOneTimeCode(smsMessage);
            getotpedittextlogin.setText(code);
        }
    }

    /**
     * Unregisters the receiver registered at the start of onCreate. Both happen on either start-up
     * path, so registration and unregistration stay paired.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsVerificationReceiver);
    }
}
