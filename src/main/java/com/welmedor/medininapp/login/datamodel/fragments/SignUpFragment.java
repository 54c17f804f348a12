/*
 * Drives a phone-number sign-up screen through three network steps, each a form POST on one Volley
 * queue created with the view. The steps are an availability check when the number reaches 10
 * characters, an OTP request, and OTP verification once the pin holds 4 characters. A country
 * picker activity (request code 1) sets the dialing code and flag, and that code is prefixed to
 * the typed number in every request. A successful OTP request swaps the number panel for the OTP
 * panel, starts a three-minute countdown and asks the SMS Retriever for user consent. The
 * registered receiver then opens the consent dialog, whose result is parsed into the pin field,
 * and that in turn triggers verification. A verified OTP replaces this fragment with a details
 * fragment built from the returned apikey.
 */
package com.welmedor.medininapp.login.datamodel.fragments;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.CountrycodeActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.utils.NetworkConfig;
import com.welmedor.medininapp.utils.PinEntryEditText;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SignUpFragment extends BaseNewFragment {

    /**
     * View references bound in onViewCreated; country_code_txt holds the dialing code, such as
     * "+91", that is put in front of mobileNumberInput's text for every request.
     */
    private TextView country_code_txt , mobileNumberInput ,mobileErrorTxtLogin, cancel_txt, getOtpBtn ,resendOTP ,loginCountDownTxt ;
    private ImageView flag ;

    /**
     * llgetopt is the number-entry panel and verifyOTP the code-entry panel; getOTP's response
     * decides which of the two is visible.
     */
    private LinearLayout llgetopt , verifyOTP ;

    /**
     * Starts as the India flag file name and is set to one of the other four constants in
     * onActivityResult; this class only writes it.
     */
    String country_name ="flag_india.png";
    String india ="flag_india.png";
    String us ="flag_united_states_of_america.png";
    String canada ="flag_canada.png";
    String uk ="flag_united_kingdom.png";
    String singapore ="flag_singapore.png";
    /**
     * Created in onViewCreated and stopped in onDestroyView; getOTP, checkOtp and makeApi all add
     * their requests to it.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the running OTP countdown; getOTP cancels it before startTimer replaces it, so a
     * resend never leaves two timers writing the countdown text.
     */
    private CountDownTimer countDownTimer;
    private PinEntryEditText pinEditTxt;
    ProgressBar progressBar ;
    /**
     * onViewCreated sets an empty instance here; checkOtp replaces it with one built from the
     * server's apikey before swapping it into the container.
     */
    private SignupDetailsFragment signupDetailsFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up, container, false);

    }

    /**
     * Binds views, creates the request queue and wires every listener. It then opens the country
     * picker straight away, so a code is chosen before typing, and registers
     * smsVerificationReceiver for SMS Retriever broadcasts.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        country_code_txt = view.findViewById(R.id.country_code_txt) ;
        mobileNumberInput = view.findViewById(R.id.mobileNumberInput) ;
        mobileErrorTxtLogin = view.findViewById(R.id.mobileErrorTxtLogin) ;
        cancel_txt = view.findViewById(R.id.cancel_txt) ;
        getOtpBtn = view.findViewById(R.id.getOtpBtn) ;
        resendOTP = view.findViewById(R.id.resendOTP) ;
        loginCountDownTxt = view.findViewById(R.id.loginCountDownTxt) ;
        flag  = view.findViewById(R.id.flag) ;
        llgetopt  = view.findViewById(R.id.llgetopt) ;
        verifyOTP  = view.findViewById(R.id.verifyOTP) ;
        pinEditTxt  = view.findViewById(R.id.pinEditTxt) ;
        requestQueue = Volley.newRequestQueue(requireContext());
        progressBar = view.findViewById(R.id.progressBar);

        progressBar.setIndeterminate(true);
        signupDetailsFragment = new SignupDetailsFragment();


        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves exactly 10 characters sends a new availability check; any
                // other length hides the error and restores the grey, disabled button.
                if (mobileNumberInput.getText().toString().length() == 10) {
                    // Clearing focus and hiding the keyboard closes input while the availability
                    // check is in flight.
                    mobileNumberInput.clearFocus();
                    SignUpFragment.closeKeyBoard(requireActivity());
                    progressBar.setVisibility(View.VISIBLE);
                    // The code and number are joined with no separator, e.g. "+91" and
                    // "9000000000" give "+919000000000"; makeApi's response decides whether the
                    // button becomes active.
                    makeApi(country_code_txt.getText().toString()+mobileNumberInput.getText().toString());

                } else {
                    mobileErrorTxtLogin.setVisibility(View.GONE);
                    getOtpBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.buttoncolor));
                    getOtpBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_corner_gray));
                    getOtpBtn.setEnabled(false);
                }
            }
        });


        flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntent();
            }
        });

        country_code_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntent();
                // Hides the "already exist" error, which referred to the number under the
                // previously chosen code.
                mobileErrorTxtLogin.setVisibility(View.GONE);
            }
        });

        // Clearing the text also fires the number watcher's else branch, which restyles the button
        // the same way. Only the number field is re-enabled here; the flag and code keep whatever
        // enabled state they had.
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumberInput.setText("");
                mobileNumberInput.requestFocus();
                mobileNumberInput.setEnabled(true);
                getOtpBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.buttoncolor));
                getOtpBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_corner_gray));
                getOtpBtn.setEnabled(false);
            }
        });

        getOtpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, code and number stay disabled while the OTP is requested, so the
                // number later used by checkOtp matches the one the code was sent to.
                flag.setEnabled(false);
                country_code_txt.setEnabled(false);
                mobileNumberInput.setEnabled(false);
                mobileNumberInput.clearFocus();
                progressBar.setVisibility(View.VISIBLE);
                // The first argument is the bare dialing code and the second the full number,
                // matching getOTP's mobile_code and mobile params.
                getOTP(country_code_txt.getText().toString(),  country_code_txt.getText().toString()+mobileNumberInput.getText().toString());
            }
        });

        // resend otp also called getOTP method

        resendOTP.setOnClickListener(new View.OnClickListener() {
            // Resend follows the same response path as the first request, including restarting the
            // countdown, but leaves the flag's enabled state untouched.
            @Override
            public void onClick(View v) {
                country_code_txt.setEnabled(false);
                mobileNumberInput.setEnabled(false);
                mobileNumberInput.clearFocus();
                progressBar.setVisibility(View.VISIBLE);
                getOTP(country_code_txt.getText().toString(), country_code_txt.getText().toString()+mobileNumberInput.getText().toString());
            }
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
                // Verification is sent on each edit that leaves exactly 4 characters, whether
                // typed or filled in by onActivityResult from the SMS. Deleting a digit and
                // retyping it sends another check.
                if ((pinEditTxt.getText().toString().length() == 4)) {
                    progressBar.setVisibility(View.VISIBLE);
                    checkOtp(pinEditTxt.getText().toString());

                }
            }
        });

        // Opens the picker on first display, so its result arrives through onActivityResult with
        // request code 1.
        showIntent();
        IntentFilter intentFilter =
                new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Passing SmsRetriever.SEND_PERMISSION limits delivery to senders holding that permission;
        // the receiver is registered on the activity and removed in onDestroy.
        getActivity().registerReceiver(smsVerificationReceiver, intentFilter,
                SmsRetriever.SEND_PERMISSION, null);

    }





    //LOGIN APIS *********************************************



    public void getOTP(String mobilecode ,String phone_number ) {

        // Posts mobile_code, the full mobile number and module "is_doc" to
        // NetworkConfig.userSignup, then branches on the string statuscode. "1" moves to the OTP
        // panel, "0" keeps the number panel, and "2" keeps it and toasts the server's
        // statusMessage. Any other code, or an unparsable body, only hides the spinner.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkConfig.userSignup, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdvolley", response);

                try {

                    JSONObject jobj = new JSONObject(response);
                    // getString converts a numeric JSON value to text, so statuscode 1 and "1"
                    // both match these string comparisons.
                    if (jobj.getString("statuscode").equals("1")) {

                        llgetopt.setVisibility(View.GONE);
                        verifyOTP.setVisibility(View.VISIBLE);
                        SmsRetrieverClient client = SmsRetriever.getClient(requireContext());
                        // A null sender means a one-time-code SMS from any number can trigger the
                        // consent broadcast that smsVerificationReceiver handles.
                        client.startSmsUserConsent(null);
                        if (countDownTimer != null){
                            countDownTimer.cancel();
                        }
                        startTimer();
                        getOtpBtn.setEnabled(true);

                    } else if (jobj.getString("statuscode").equals("0")) {
                        verifyOTP.setVisibility(View.GONE);
                        llgetopt.setVisibility(View.VISIBLE);

                    } else if (jobj.getString("statuscode").equals("2")){
                        verifyOTP.setVisibility(View.GONE);
                        llgetopt.setVisibility(View.VISIBLE);
                        getOtpBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.buttoncolor));
                        getOtpBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_corner_gray));
                        // Status 2 leaves the button enabled but styled grey, so it can be pressed
                        // again after the toast.
                        getOtpBtn.setEnabled(true);

                        Toast.makeText(requireContext(), jobj.getString("statusMessage"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every outcome of the try block, including a caught parse error, so a
                // response always clears the spinner.
                progressBar.setVisibility(View.GONE);

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout only the spinner is cleared; the flag, code and
                // number fields stay as the click handler left them.
                progressBar.setVisibility(View.GONE);
                Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone_number);
                params.put("mobile_code", mobilecode);
                params.put("module", "is_doc");
                return params;
            }
        };

        // Each attempt has a 10-second timeout, with Volley's default retry count (one retry) and
        // backoff multiplier, so a slow server can receive the POST twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public void checkOtp(String otp) {

        // Posts the pin and the full number to NetworkConfig.CheckOTP. Statuscode "1" reads
        // data.apikey and shows SignupDetailsFragment in R.id.container, while "0" toasts the
        // message nested at data.data.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkConfig.CheckOTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("statuscode").equals("1")) {
                        JSONObject job = jobj.getJSONObject("data");
                        UIUtility.showToastMsg_short(requireContext(), "OTP Verified !..");

                        signupDetailsFragment = SignupDetailsFragment.newInstance(job.getString("apikey"));


                        // commit is asynchronous, so the spinner line after the try block still
                        // runs against this fragment's views before the replace happens.
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, signupDetailsFragment)
                                .show(signupDetailsFragment)
                                .commit();

                    } else if (jobj.getString("statuscode").equals("0")) {

                        // A failed check expects data to be an object with its own "data" text; if
                        // that key is missing, the exception is caught below and only the spinner
                        // is hidden.
                        JSONObject job = jobj.getJSONObject("data");
                        UIUtility.showToastMsg_short(requireContext(), job.getString("data"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("asdvolley",e.toString());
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The number is read from the views when Volley builds the body, not passed in, so
                // it reflects whatever the fields hold at send time.
                params.put("mobile", country_code_txt .getText().toString()+mobileNumberInput.getText().toString() );
                params.put("otp", otp);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public void makeApi(String phone_number) {

        // Asks the server whether the full number is already registered. Statuscode "1" means
        // taken, so the button is disabled and the error is shown as text and a toast. "0" means
        // free, so the button turns purple with white text and is enabled.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.signup-service.example/v1/check-mobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdvolley", response);

                try {

                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("statuscode").equals("1")) {

                        getOtpBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.buttoncolor));
                        getOtpBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_corner_gray));
                        getOtpBtn.setEnabled(false);
                        mobileErrorTxtLogin.setVisibility(View.VISIBLE);
                        mobileErrorTxtLogin.setText("This number already exist");

                        Toast.makeText(requireContext(), "This number already exist", Toast.LENGTH_SHORT).show();

                    } else if (jobj.getString("statuscode").equals("0")) {

                        mobileErrorTxtLogin.setVisibility(View.GONE);
                        getOtpBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_white));
                        getOtpBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_btn_purple));
                        getOtpBtn.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the button keeps its prior state, since the number watcher restyles
                // it only for lengths other than 10.
                progressBar.setVisibility(View.GONE);
                Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only the joined number is sent here, unlike getOTP, which also sends the bare
                // code.
                params.put("mobile", phone_number);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    //ACTIVITY RESPONSE*******************

    private void showIntent() {
        // The chosen code and country name come back through onActivityResult under request code
        // 1.
        Intent i =  new Intent(requireContext(), CountrycodeActivity.class);
        startActivityForResult(i,1);

    }

    /**
     * Hides the soft keyboard for the focused view. When nothing has focus, a throwaway View
     * stands in so getWindowToken is not called on null; its token is null, so no keyboard is
     * hidden in that case.
     */
    public static void closeKeyBoard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
        );
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * Handles two request codes: SMS_CONSENT_REQUEST returns the consented SMS text, and 1 returns
     * the picked country; other codes and cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Get SMS message content
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                Log.d("SMS", "SMS message received");
                // Writing the parsed code into pinEditTxt fires the pin watcher, which sends
                // checkOtp when the text is 4 characters long.
                String code = Utils.parseOneTimeCode(message);
                pinEditTxt.setText(code);
            }
        }
        else if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK) {
                String contrycode = data.getStringExtra(CountrycodeActivity.RESULT_CONTRYCODE);
                String contryname = data.getStringExtra(CountrycodeActivity.RESULT_CONTRYNAME);
                // Only these five code and name pairs change the flag and code text; any other
                // pair leaves the previous country shown. "+1" is shared by US and Canada, so the
                // name picks the flag.
                if(contrycode.equals("+91") && contryname.equals("India")){
                    country_name=india;
                    flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_in));
                    country_code_txt.setText("+91");
                } else if(contrycode.equals("+1") && contryname.equals("US")){
                    country_name=us;
                    flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_us));
                    country_code_txt.setText("+1");
                }else if(contrycode.equals("+1") && contryname.equals("Canada")){
                    country_name=canada;
                    flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_ca));
                    country_code_txt.setText("+1");
                }else if(contrycode.equals("+44") && contryname.equals("UK")){
                    country_name=uk;
                    flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_uk));
                    country_code_txt.setText("+44");
                }else if(contrycode.equals("+65") && contryname.equals("Singapore")){
                    country_name=singapore;
                    flag.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_singaporean_flag));
                    country_code_txt.setText("+65");
                }

            }
        }

    }

    //TIMER FUNCTION
    private void startTimer() {
        // Runs 180000 ms with a tick every 1000 ms, i.e. three minutes shown as mm:ss; onFinish is
        // empty, so the text stays at the last tick value.
        countDownTimer = new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Seconds are total seconds minus whole minutes: at 125000 ms, minutes is 2 and
                // seconds is 125 - 120 = 5, giving "02:05".
                loginCountDownTxt.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {

            }
        }.start();
    }

    @Override
    public int getLayoutId() {
        // Same layout that onCreateView inflates.
        return R.layout.fragment_sign_up;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue that onViewCreated started for this view.
        requestQueue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that onViewCreated registered on the activity.
        getActivity().unregisterReceiver(smsVerificationReceiver);
    }

    /**
     * Request code for the consent dialog; it differs from the picker's 1, so onActivityResult can
     * tell the two results apart.
     */
    protected static final int SMS_CONSENT_REQUEST = 2;
    /**
     * Reacts to SMS Retriever broadcasts. On SUCCESS it starts the consent intent, and the user's
     * answer returns to onActivityResult under SMS_CONSENT_REQUEST. Any other status, such as a
     * timeout, falls through the switch with no action.
     */
    protected final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                switch (smsRetrieverStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get consent intent
                        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        // If no activity can handle the consent intent, the exception is swallowed
                        // and the pin must be typed by hand.
                        try {
                            // Start activity to show consent dialog to user
                            startActivityForResult(consentIntent, SMS_CONSENT_REQUEST);
                        } catch (ActivityNotFoundException e) {
                        }
                        break;
                }
            }
        }
    };




}
