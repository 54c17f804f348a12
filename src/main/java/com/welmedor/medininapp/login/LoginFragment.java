/*
 * Runs phone-number login with a one-time code. When the view is created it opens the country
 * picker, and typing exactly ten digits posts the full number to a check endpoint whose answer
 * enables or disables the OTP button. Pressing the button posts to the send endpoint; on success
 * the number panel swaps for the OTP panel, SMS user consent starts and a three-minute countdown
 * begins. An SMS broadcast opens the consent screen, and onActivityResult writes the parsed code
 * into the pin field. A four-character pin calls checkOtp, which saves the server's account data
 * to prefManager and starts Dashboard in a fresh task. All requests go through the Volley queue
 * built in onViewCreated, so none may run before it.
 */
package com.welmedor.medininapp.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.CountrycodeActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.docmod.request.CheckMobileExist;
import com.welmedor.medininapp.docmod.responce.CommonResponce;
import com.welmedor.medininapp.interfaces.TaskCompleteListener;
import com.welmedor.medininapp.login.datamodel.CountryCodeDetails;
import com.welmedor.medininapp.network.ResponseHandler;
import com.welmedor.medininapp.network.RestClient;
import com.welmedor.medininapp.network.URLData;
import com.welmedor.medininapp.utils.NetworkConfig;
import com.welmedor.medininapp.utils.PinEntryEditText;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoginFragment extends BaseNewFragment implements TaskCompleteListener, ResponseHandler {

    /**
     * onActivityResult uses this to tell the consent screen's result apart from the country
     * picker, which showIntent starts with request code 1.
     */
    protected static final int SMS_CONSENT_REQUEST = 2;  // Set to an unused request code


    private TextView country_code_txt;
    private TextView getOtpBtn;
    private TextView resendOTP;
    private TextView mobileErrorTxtLogin;
    private TextView cancel_txt;
    private EditText mobileNumberInput;
    private ImageView flag;
    /**
     * Starts equal to the india value. onActivityResult overwrites it with the flag file name
     * matching the picked country.
     */
    private String country_name = "flag_india.png";
    private LinearLayout linearOtp;
    private LinearLayout verifyOTP;
    private TextView loginCountDownTextView;
    /**
     * Stays null until the first successful OTP send. getOTPfromLogin cancels the old timer before
     * replacing it, so only one timer writes the countdown text.
     */
    private CountDownTimer countDownTimer;
    private Disposable timerDisposable;
    private PinEntryEditText pinEditTxt;
    private String patientId = "";
    private ArrayList<CountryCodeDetails> countryCodesList;
    ProgressBar progressBar;
    BottomSheetDialog bottomSheetDialog = null;
    View bottomSheetDialogView = null;
    String COUNTRY_URL = "https://api.example/v1/countries";
    String india = "flag_india.png";
    String us = "flag_united_states_of_america.png";
    String canada = "flag_canada.png";
    String uk = "flag_united_kingdom.png";
    String singapore = "flag_singapore.png";
    /**
     * Created in onViewCreated. makeApi, getOTPfromLogin and checkOtp all add to it, so they need
     * the view to exist first.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getLayoutId reports.
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        country_code_txt = view.findViewById(R.id.country_code_txt);
        cancel_txt = view.findViewById(R.id.cancel_txt);
        getOtpBtn = view.findViewById(R.id.getOtpBtn);
        resendOTP = view.findViewById(R.id.resendOTP);
        mobileErrorTxtLogin = view.findViewById(R.id.mobileErrorTxtLogin);
        loginCountDownTextView = view.findViewById(R.id.loginCountDownTextView);
        mobileNumberInput = view.findViewById(R.id.mobileNumberInput);
        flag = view.findViewById(R.id.flag);
        verifyOTP = view.findViewById(R.id.verifyOTP);
        linearOtp = view.findViewById(R.id.linearOtp);
        pinEditTxt=view.findViewById(R.id.pinEditTxt);
        progressBar = view.findViewById(R.id.progressBar);
        // Each response and error listener in makeApi and getOTPfromLogin hides this spinner
        // again. checkOtp never shows it.
        progressBar.setIndeterminate(true);
        requestQueue = Volley.newRequestQueue(requireContext());
        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only a length of exactly 10 triggers the check. For example, "+1" and
                // "5550001234" are posted as "+15550001234".
                if (mobileNumberInput.getText().toString().length() == 10) {
                    mobileNumberInput.clearFocus();
                    closeKeyBoard(requireActivity());
                    progressBar.setVisibility(View.VISIBLE);
                    // The button stays disabled here; the check's response decides whether it
                    // turns on.
                    makeApi(country_code_txt.getText().toString() + mobileNumberInput.getText().toString());
                } else {
                    // Other lengths grey the button out and disable it until a check of 10 digits
                    // enables it again.
                    getOtpBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.buttoncolor));
                    getOtpBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_corner_gray));
                    getOtpBtn.setEnabled(false);
                }
            }
        });

        // Both the flag and the code text reopen the picker with request code 1.
        flag.setOnClickListener(v -> showIntent());

        country_code_txt.setOnClickListener(v -> showIntent());

        // Setting the text to empty also fires the watcher with length 0, so that path disables
        // the button as well. Re-enabling the input undoes the lock set by the OTP button.
        cancel_txt.setOnClickListener(v -> {
            mobileNumberInput.setText("");
            mobileNumberInput.requestFocus();
            mobileNumberInput.setEnabled(true);
            mobileErrorTxtLogin.setVisibility(View.GONE);
            getOtpBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.buttoncolor));
            getOtpBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_corner_gray));
            getOtpBtn.setEnabled(false);
        });

        // Locks the country and number fields so the number sent here matches the one checkOtp
        // later rebuilds from the same fields.
        getOtpBtn.setOnClickListener(v -> {
            flag.setEnabled(false);
            country_code_txt.setEnabled(false);
            mobileNumberInput.setEnabled(false);
            mobileNumberInput.clearFocus();
            progressBar.setVisibility(View.VISIBLE);
            getOTPfromLogin(country_code_txt.getText().toString() + mobileNumberInput.getText().toString());
        });
        // Sends the same request as the OTP button. On success that request cancels and restarts
        // the countdown.
        resendOTP.setOnClickListener(v -> {
            country_code_txt.setEnabled(false);
            mobileNumberInput.setEnabled(false);
            mobileNumberInput.clearFocus();
            progressBar.setVisibility(View.VISIBLE);
            getOTPfromLogin(country_code_txt.getText().toString() + mobileNumberInput.getText().toString());
        });

        pinEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit once four characters are present, including when
                // onActivityResult fills in a parsed SMS code, so an auto-filled code is submitted
                // without a tap.
                if (pinEditTxt.getText().toString().length() == 4) {
                    checkOtp(pinEditTxt.getText().toString());
                }
            }
        });

        // Opens the country picker as soon as the view exists, so the user picks a country before
        // typing the number.
        showIntent();

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Passing SmsRetriever.SEND_PERMISSION limits delivery to senders holding that permission.
        // onDestroy unregisters this receiver.
        getActivity().registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);


    }


    /**
     * Runs the check through RestClient instead of Volley, and only when Utils.isOnline reports a
     * connection. The result comes back through this fragment's onSuccess or onFailure, keyed by
     * the check URL's id.
     */
    private void makeApis(String mobile) {
        if (Utils.isOnline(requireContext())) {
            RestClient restClient = RestClient.getInstance();
            CheckMobileExist checkMobileExist = new CheckMobileExist();
            checkMobileExist.setMobile(mobile);
            restClient.post(requireContext(), checkMobileExist, CommonResponce.class, this,
                    URLData.URL_DATA_CHECK_MOBILE);
        }
    }



    // Checks whether the mobile number is registered and enables the OTP button accordingly.
    public void makeApi(String mobile) {
        // Sends "mobile" as a form parameter. A statuscode of "1" enables the button, "0" shows
        // the server's message and keeps it disabled, and any other value leaves the button as it
        // was.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/v1/check-mobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdvolley", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);



                    // org.json's getString also turns a numeric 1 into "1", so a number or a
                    // string status both match. A missing key throws, and the catch below handles
                    // it.
                    if(jsonObject.getString("statuscode").equals("1")){
                        mobileErrorTxtLogin.setVisibility(View.GONE);
                        getOtpBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_white));
                        getOtpBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_btn_purple));
                        getOtpBtn.setEnabled(true);
                    }else if(jsonObject.getString("statuscode").equals("0")){
                        mobileErrorTxtLogin.setVisibility(View.VISIBLE);
                        mobileErrorTxtLogin.setText(jsonObject.getString("statusMessage"));
                        getOtpBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.buttoncolor));
                        getOtpBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_corner_gray));
                        getOtpBtn.setEnabled(false);
                        Toast.makeText(requireContext(),"Mobile number not found! please signup",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the spinner hides even when the response is not
                // valid JSON.
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // fillInStackTrace returns the error itself, so the log line carries the error's
                // text.
                Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());

            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                return params;
            }
        };
        // A 10 s timeout with one retry. Volley raises the timeout by timeout × multiplier on a
        // retry, so the second attempt waits 20 s and the error listener can fire after about 30 s
        // in total.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f
        ));
        requestQueue.add(request);
    }

    @Override
    public void onTaskCompleted(Context ctx, Intent data) {





    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onFailure(Exception e, int urlId) {

    }

    @Override
    public void onSuccess(String jsonObj, Object responce, int urlid, int statusCode) {
        // Only the check-mobile id is handled. A non-null response hides the error text but leaves
        // the OTP button as it is.
        if (urlid == URLData.URL_DATA_CHECK_MOBILE.getUrlId()) {

            CommonResponce responseData = (CommonResponce) responce;
            if (responseData != null) {
                mobileErrorTxtLogin.setVisibility(View.GONE);

            }
        }

    }



    /**
     * To receive the verification code via sms
     */
    protected final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // The status is read without a null check, so the broadcast must carry
                // EXTRA_STATUS.
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Only SUCCESS is handled. Other codes, such as a timeout, open no consent screen,
                // and the user types the code instead.
                switch (smsRetrieverStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get consent intent
                        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        try {
                            // The user's answer returns to onActivityResult under
                            // SMS_CONSENT_REQUEST. If no activity handles the intent, the
                            // exception is swallowed and manual entry remains.
                            startActivityForResult(consentIntent, SMS_CONSENT_REQUEST);
                        } catch (ActivityNotFoundException e) {
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the SMS consent screen and 1 is the country picker started by
        // showIntent. A cancelled result from either one changes nothing.
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Get SMS message content
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                // Extract one-time code from the message and complete verification
                String oneTimeCode = Utils.parseOneTimeCode(message);
                // Setting the text fires the pin watcher, so a parsed code of four characters goes
                // straight to checkOtp.
                pinEditTxt.setText(oneTimeCode);
            }
        } else if(requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
             String country_code_select = data.getStringExtra(CountrycodeActivity.RESULT_CONTRYCODE);
             String country_name_select = data.getStringExtra(CountrycodeActivity.RESULT_CONTRYNAME);
             // Both the code and the name must match because "+1" is shared by US and Canada. A
             // pair outside these five leaves the flag, the code text and country_name unchanged.
             if(country_code_select.equals("+91")  && country_name_select.equals("India")) {
                 country_name = india;
                 flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_in));
                 country_code_txt.setText("+91");
             } else if (country_code_select.equals("+1")  && country_name_select.equals("US")) {
                 country_name = us;
                 flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_us));
                 country_code_txt.setText("+1");
             } else if (country_code_select.equals("+1")  && country_name_select.equals("Canada")) {
                 country_name = canada;
                 flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_ca));
                 country_code_txt.setText("+1");
             } else if (country_code_select.equals("+44")  && country_name_select.equals("UK")) {
                 country_name = uk;
                 flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_uk));
                 country_code_txt.setText("+44");
             } else if (country_code_select.equals("+65")  && country_name_select.equals("Singapore")) {
                 country_name = singapore;
                 flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_singaporean_flag));
                 country_code_txt.setText("+65");
             }

            }
        }
    }


    /**
     * getCurrentFocus returns null when no view has focus, so a new View stands in to avoid
     * dereferencing null when asking for a window token.
     */
    public static void closeKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Request code 1 is what onActivityResult checks to read the picked country code and name.
     */
    private void showIntent() {
        Intent intent = new Intent(requireContext(), CountrycodeActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * Posts the full number to NetworkConfig.SendOTP. A statuscode of "1" moves the user to the
     * code-entry panel and starts the countdown, "0" keeps or returns them to the number panel,
     * and a parse failure changes no panels.
     */
    public void getOTPfromLogin(String mobile_no) {
        StringRequest request = new StringRequest(Request.Method.POST, NetworkConfig.SendOTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdvolley", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("statuscode").equals("1")) {
                        linearOtp.setVisibility(View.GONE);
                        verifyOTP.setVisibility(View.VISIBLE);
                        // A null sender sets no filter on the sender number, so the consent prompt
                        // can offer the next matching SMS from any sender.
                        SmsRetriever.getClient(requireContext()).startSmsUserConsent(null);
                        // startTimer overwrites countDownTimer, so without this cancel a resend
                        // would leave the earlier timer still ticking the same text view.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        startTimer();
                        getOtpBtn.setEnabled(true);
                    }else if (jsonObject.getString("statuscode").equals("0")){
                        verifyOTP.setVisibility(View.GONE);
                        linearOtp.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());
            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile_no);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f
        ));
        requestQueue.add(request);
    }

    /**
     * Sends the number rebuilt from the locked country and number fields, together with the
     * entered code. On statuscode "1" it stores the returned account fields and opens Dashboard;
     * on "0" it toasts the server's message.
     */
    public void checkOtp(String code) {
        StringRequest request = new StringRequest(Request.Method.POST, NetworkConfig._domain_v1 +"check-otp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("statuscode").equals("1")) {
                        JSONObject data= jsonObject.getJSONObject("data");
                        UIUtility.showToastMsg_short(requireContext(), "OTP Verified !..");

                        //below code will store the details
                        prefManager.setIsFirstTimeLogin(true);
                        // Each getString throws if its key is absent. The outer catch then skips
                        // the remaining preference writes and the navigation, but values already
                        // saved stay saved.
                        prefManager.setMobilenumber(data.getString("mobile"));
                        prefManager.setMobileCode(data.getString("mobile_code"));
                        prefManager.setApikey(data.getString("apikey"));
                        // Each module flag is true only when its status string equals "1"; any
                        // other value stores false.
                        prefManager.setDocModule(data.getString("doc_status").equals("1"));
                        prefManager.setClinicModule(data.getString("clinic_status").equals("1"));
                        prefManager.setPatientModule(data.getString("patient_status").equals("1"));
                        prefManager.setLabModule(data.getString("lab_status").equals("1"));
                        prefManager.setHospitalModule(data.getString("hospital_status").equals("1"));

                        if (data.getString("doc_status").equals("1")) {
                            Intent intent = new Intent (requireContext(), Dashboard.class);
                            // CLEAR_TASK works only together with NEW_TASK. Combined, they clear
                            // the current task so Back from Dashboard does not return to login.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent (requireContext(), Dashboard.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    }else if (jsonObject.getString("statuscode").equals("0")) {
                       JSONObject data= jsonObject.getJSONObject("data");
                        UIUtility.showToastMsg_short(requireContext(), jsonObject.getString("statusMessage").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("asdvolley", e.toString());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // checkOtp never shows the spinner, so this listener has nothing to hide and only
                // logs.
                Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());
            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Built at send time from the fields rather than from the number used to request
                // the code, which is why the OTP button locks those fields.
                params.put("mobile", country_code_txt.getText().toString() + mobileNumberInput.getText().toString());
                params.put("otp", code);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f
        ));
        requestQueue.add(request);
    }


    private void startTimer() {
        // 180000 ms is three minutes, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Minutes, then the seconds left over. For example, 125000 ms gives 2 minutes and
                // 125 − 120 = 5 seconds, shown as "02:05".
                loginCountDownTextView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            // Nothing runs at the end, so the text keeps whatever the last tick wrote.
            @Override
            public void onFinish() {
            }

        }.start();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onViewCreated.
        getActivity().unregisterReceiver(smsVerificationReceiver);
    }

}
