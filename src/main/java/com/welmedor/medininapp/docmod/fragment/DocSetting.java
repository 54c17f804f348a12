/*
 * Builds the doctor settings screen: a set of cards that each open another screen, a feedback
 * bottom sheet, a beta information dialog and a switch that sets the practice online or offline.
 * When the view is created, two network calls start. A Volley POST reads the current practice
 * status and turns the switch on when it is ONLINE, and an Rx call records in hasClinicDetails
 * whether clinic details exist. The switch only acts on changes that follow a touch: it posts the
 * new status through setOnline, or without clinic details it shows a prompt and forces the switch
 * off. Card click listeners are attached in onActivityCreated, after onCreateView has looked up
 * every card.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welmedor.medininapp.BaseFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.docSetting.AiScan1;
import com.welmedor.medininapp.docmod.docSetting.AppSetting;
import com.welmedor.medininapp.docmod.docSetting.Chat;
import com.welmedor.medininapp.docmod.docSetting.Conditions;
import com.welmedor.medininapp.docmod.docSetting.DocEducation;
import com.welmedor.medininapp.docmod.docSetting.DocProfile;
import com.welmedor.medininapp.docmod.docSetting.Forms;
import com.welmedor.medininapp.docmod.docSetting.InsuranceActivity;
import com.welmedor.medininapp.docmod.docSetting.MyClinicActivity;
import com.welmedor.medininapp.docmod.docSetting.ViewAnaotomy;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.networking.WelmedorAPI;
import com.welmedor.medininapp.networking.WelmedorApiService;
import com.welmedor.medininapp.symptom.SymptomPatient;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.UIUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DocSetting extends BaseFragment implements View.OnClickListener {
    protected CompositeDisposable compositeDisposable;
    LinearLayout profile_card, forms_card, conditions_card, scan_card, campaign_card, chat_card, models_card, settings_card, education_card, clinic_card, feedback_card, analytics_card;
    TextView betapopup;
    private View view;
    Unbinder unbinder;
    protected WelmedorAPI apiService;
    private RequestQueue requestQueue;
    private PrefManager prefManager;
    SwitchCompat switchCompat;
    private ConstraintLayout default_sec, custom_sec;
    private RadioGroup selectRadioBtn;
    private RadioButton defaultRadioBtn, customRadioBtn;
    private ImageView sendBtn;
    /**
     * Set by the feedback radio group: true while the default section shows, false while the
     * custom section shows.
     */
    boolean isBugVisible = true;
    boolean isSendingFeedback = false;
    /**
     * Raised by the switch's touch listener and cleared by the change listener, so only user
     * toggles reach the server; being static, it is shared by every instance of this class.
     */
    static Boolean isTouched = false;
    /**
     * Stays false until the clinic details reply reports statuscode 1, so a toggle made before
     * that reply arrives gets the prompt.
     */
    private boolean hasClinicDetails = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.doc_setting, container, false);
        //beta version popup
        betapopup = view.findViewById(R.id.betapopup);

        profile_card = view.findViewById(R.id.profile_card);
        education_card = view.findViewById(R.id.education_card);
        clinic_card = view.findViewById(R.id.clinic_card);
        conditions_card = view.findViewById(R.id.conditions_card);
        scan_card = view.findViewById(R.id.scan_card);
        campaign_card = view.findViewById(R.id.campaign_card);
        chat_card = view.findViewById(R.id.chat_card);
        models_card = view.findViewById(R.id.models_card);
        settings_card = view.findViewById(R.id.settings_card);
        forms_card = view.findViewById(R.id.forms_card);
        feedback_card = view.findViewById(R.id.feedback_card);
        analytics_card = view.findViewById(R.id.analytics_card);
        switchCompat = view.findViewById(R.id.switchCompat);

        // Binding happens after the manual findViewById lookups, and the fields above are all set
        // by hand.
        unbinder = ButterKnife.bind(this, view);

        compositeDisposable = new CompositeDisposable();
        apiService = WelmedorApiService.getApiService();
        // The queue and prefManager must exist before getOnline below, which reads the api key and
        // enqueues on this queue.
        requestQueue = Volley.newRequestQueue(getContext());
        prefManager = new PrefManager(getContext());



        // The api key from preferences is sent as the clinic id in both status requests and in the
        // clinic details request.
        getOnline(prefManager.getApikey());


        // Returning false leaves the touch unconsumed, so the switch still toggles; the touch only
        // marks the coming change as user-made.
        switchCompat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouched = true;
                return false;
            }
        });
        // Programmatic setChecked calls from getOnline, setOnline and the else branch also land
        // here, but isTouched is false then, so they post nothing.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isTouched){
                // Cleared first so that the setChecked(false) below, which re-enters this
                // listener, is ignored.
                isTouched = false;
                if(hasClinicDetails){
                    if (isChecked) {
                        // Turning on sends "1" and turning off sends "0"; setOnline reverts the
                        // switch if the server refuses.
                        setOnline(prefManager.getApikey(), "1");
                    }
                    else {
                        setOnline(prefManager.getApikey(), "0");
                    }
                }
                else{
                    show(buttonView);
                    // Undoes the user's toggle; with isTouched already false, the re-entered
                    // listener does nothing.
                    switchCompat.setChecked(false);
                    Toast.makeText(getContext(), "Please fill the clinic details", Toast.LENGTH_SHORT).show();
                }
            }
        });

        makeClinicDetailsCall();
        return view;
    }

    /**
     * Asks whether clinic details exist for this account and stores the answer in
     * hasClinicDetails, which gates the online switch.
     */
    private void makeClinicDetailsCall() {

        // The api key goes in as clinicid, the same value the Volley calls send as clinic_id.
        ClinicDetailsReq clinicDetailsReq = new ClinicDetailsReq();
        clinicDetailsReq.clinicid = prefManager.getApikey();
        compositeDisposable.add(apiService.getClinicDetails(clinicDetailsReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<ClinicDetailsData>>(true, this) {
                    // A failure leaves hasClinicDetails as it was, which is false unless an earlier
                    // reply set it.
                    @Override
                    public void onFailure(Throwable t) {

                    }

                    @Override
                    public void onApiSuccess(BaseResponse<ClinicDetailsData> response) {
                        Log.d("zxc", ""+response.statuscode);
                        // Only statuscode 1 counts as having details; any other code clears the
                        // flag, so a later reply can revoke an earlier yes.
                        if (response.statuscode == 1) {
                            hasClinicDetails = true;
                        } else {
                            hasClinicDetails = false;
                        }
                    }
                }));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attaching listeners here relies on onCreateView having filled every card field; called
        // any earlier, they would still be null.
        listners();

    }

    public void listners() {

        profile_card.setOnClickListener(this);
        education_card.setOnClickListener(this);
        clinic_card.setOnClickListener(this);
        conditions_card.setOnClickListener(this);
        scan_card.setOnClickListener(this);
        campaign_card.setOnClickListener(this);
        chat_card.setOnClickListener(this);
        models_card.setOnClickListener(this);
        settings_card.setOnClickListener(this);
        forms_card.setOnClickListener(this);
        feedback_card.setOnClickListener(this);
        analytics_card.setOnClickListener(this);
        betapopup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each card except feedback and betapopup starts one activity with
        // FLAG_ACTIVITY_NO_ANIMATION and a zero transition. The targets follow the code, not the
        // card names: conditions_card opens InsuranceActivity and analytics_card opens Conditions.
        switch (v.getId()) {
            case R.id.profile_card:
                Intent intent = new Intent(getActivity(), DocProfile.class);
                getActivity().overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;

            case R.id.education_card:
                Intent intent1 = new Intent(getActivity(), DocEducation.class);
                getActivity().overridePendingTransition(0, 0);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent1);
                break;

            case R.id.clinic_card:
                Intent intent2 = new Intent(getActivity(), MyClinicActivity.class);
                getActivity().overridePendingTransition(0, 0);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent2);
                break;

            case R.id.conditions_card:
                Intent intent3 = new Intent(getActivity(), InsuranceActivity.class);
                getActivity().overridePendingTransition(0, 0);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent3);
                break;

            case R.id.scan_card:
                Intent intent4 = new Intent(getActivity(), AiScan1.class);
                getActivity().overridePendingTransition(0, 0);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent4);
                break;

            case R.id.campaign_card:
                Intent intent5 = new Intent(getActivity(), SymptomPatient.class);
                getActivity().overridePendingTransition(0, 0);
                intent5.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent5);
                break;

            case R.id.chat_card:
                Intent intent6 = new Intent(getActivity(), Chat.class);
                getActivity().overridePendingTransition(0, 0);
                intent6.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent6);
                break;

            case R.id.models_card:
                Intent intent7 = new Intent(getActivity(), ViewAnaotomy.class);
                getActivity().overridePendingTransition(0, 0);
                intent7.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent7);
                break;

            case R.id.settings_card:
                Intent intent8 = new Intent(getActivity(), AppSetting.class);
                getActivity().overridePendingTransition(0, 0);
                intent8.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent8);
                break;

            case R.id.forms_card:
                Intent intent9 = new Intent(getActivity(), Forms.class);
                getActivity().overridePendingTransition(0, 0);
                intent9.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent9);
                break;

            // Feedback stays on this screen and opens a bottom sheet instead of starting an
            // activity.
            case R.id.feedback_card:
                openFeedbackDialog();
                break;

            case R.id.analytics_card:
                Intent intent10 = new Intent(getActivity(), Conditions.class);
                getActivity().overridePendingTransition(0, 0);
                intent10.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent10);
                break;
            case R.id.betapopup:
                betaVersionInf();
                break;
        }


    }

    /**
     * A plain Dialog with a transparent window background, so only the beta_version_popup layout
     * is drawn; it closes on the close image or on a tap outside.
     */
    private void betaVersionInf() {
        Dialog betaifo = new Dialog(getContext());
        betaifo.setContentView(R.layout.beta_version_popup);
        betaifo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView closeDialogImg = betaifo.findViewById(R.id.closeDialogImg);
        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                betaifo.dismiss();
            }
        });
        betaifo.setCanceledOnTouchOutside(true);
        betaifo.show();
    }


    /**
     * Inflates a fresh sheet on every call and points the radio, section and send button fields at
     * that sheet's views, so those fields always refer to the latest sheet.
     */
    private void openFeedbackDialog() {
        View feedbackView = getLayoutInflater().inflate(R.layout.feedback_ticket_popup, null);
        final BottomSheetDialog feedbackDialog = new BottomSheetDialog(getActivity());
        feedbackDialog.setContentView(feedbackView);
        final EditText feedback_txt = feedbackView.findViewById(R.id.feedback_txt);
        final EditText bug_txt = feedbackView.findViewById(R.id.bug_txt);
        selectRadioBtn = feedbackView.findViewById(R.id.radioSelect);
        defaultRadioBtn = feedbackView.findViewById(R.id.defaultRadioBtn);
        customRadioBtn = feedbackView.findViewById(R.id.customRadioBtn);
        default_sec = feedbackView.findViewById(R.id.default_sec);
        custom_sec = feedbackView.findViewById(R.id.custom_sec);
        final ImageView sendBtnGray = feedbackView.findViewById(R.id.sendGray1);
        sendBtn = feedbackView.findViewById(R.id.sendBtn1);

        // The default button shows default_sec and hides custom_sec; the custom button does the
        // opposite. Either way isBugVisible records which section is showing.
        selectRadioBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (defaultRadioBtn.getId() == checkedId) {
                    isBugVisible = true;
                    default_sec.setVisibility(View.VISIBLE);
                    custom_sec.setVisibility(View.GONE);
                } else if (customRadioBtn.getId() == checkedId) {
                    isBugVisible = false;
                    default_sec.setVisibility(View.GONE);
                    custom_sec.setVisibility(View.VISIBLE);
                }
            }
        });

        // The send button and its gray placeholder are swapped on every edit: with at least one
        // character in the feedback field the active button shows, and an empty field brings back
        // the gray one.
        TextWatcher fd_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (feedback_txt.getText().toString().length() >= 1) {
                    sendBtn.setVisibility(View.VISIBLE);
                    sendBtnGray.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                    sendBtnGray.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // This watches the bug field but drives the same pair of buttons. The field edited last
        // decides which one shows: clearing the bug field grays out send even if the feedback
        // field still has text.
        TextWatcher bug_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (bug_txt.getText().toString().length() >= 1) {
                    sendBtn.setVisibility(View.VISIBLE);
                    sendBtnGray.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                    sendBtnGray.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        feedback_txt.addTextChangedListener(fd_watcher);
        bug_txt.addTextChangedListener(bug_watcher);
        // Hides the sheet rather than dismissing it, then shows a confirmation toast.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                feedbackDialog.hide();

                Toast.makeText(getActivity(), "Your FeedBack have been  Submited", Toast.LENGTH_LONG).show();

            }
        });


        // Every new sheet opens with the default section showing; the radio listener changes this
        // only after the user picks a button.
        default_sec.setVisibility(View.VISIBLE);
        custom_sec.setVisibility(View.GONE);
        feedbackDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts clinic_id and parses the reply as JSON. Only statuscode "1" with practice_status
     * "ONLINE" changes anything, and that turns the switch on. Any other status or code leaves the
     * switch as it is. Parse failures are printed, and request errors are only logged.
     */
    public void getOnline(final String clinic_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.clinicapp.example/v5/get-practice-status",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("asdvolley", response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String statuscode = jObj.getString("statuscode");
                            if (statuscode.equals("1")) {
                                JSONObject data = jObj.getJSONObject("data");
                                String status = data.getString("practice_status");
                                if (status.equals("ONLINE")) {
                                    // The change listener fires here, but isTouched is false, so
                                    // setOnline is not called again.
                                    switchCompat.setChecked(true);
                                }


                            } else if (statuscode.equals("0")) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the POST form body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("clinic_id", clinic_id);


                return params;
            }

        };

        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        requestQueue.add(strReq);
    }

    /**
     * online_status is "1" for online or "0" for offline. Called only from the switch listener,
     * after the switch has already moved, so failures move it back rather than forward.
     */
    public void setOnline(final String clinic_id, final String online_status) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.clinicapp.example/v5/go-practice-online",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("zxc", ""+online_status);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String statuscode = jObj.getString("statuscode");
                            // On statuscode "0" or an error the switch goes back and the user is
                            // told. On bad JSON no message is shown and the switch stays where the
                            // user left it.
                            if (statuscode.equals("1")) {
                                JSONObject data = jObj.getJSONObject("data");


                                // Success only produces a toast, since the switch already shows
                                // the requested state; the parsed data object is not read.
                                if (online_status.equals("1")) {
                                    UIUtility.showToastMsg_short(getActivity(), "Now you are Online");

                                } else {
                                    UIUtility.showToastMsg_short(getActivity(), "Now you are Offline");

                                }

                            } else if (statuscode.equals("0")) {
                                // Reverses the toggle: a refused "1" sets the switch off, a
                                // refused "0" sets it on. With isTouched already cleared, the
                                // revert does not post again.
                                switchCompat.setChecked(!online_status.equals("1"));
                                // The server's statusMessage is shown as given; optString yields
                                // an empty string when it is missing.
                                UIUtility.showToastMsg_short(getActivity(), jObj.optString("statusMessage"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());
                // Network and HTTP errors get the same revert as statuscode "0", but with a fixed
                // message.
                switchCompat.setChecked(!online_status.equals("1"));
                UIUtility.showToastMsg_short(getActivity(), "Something went wrong");

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The form body carries both the clinic id and the requested status.
                Map<String, String> params = new HashMap<String, String>();
                params.put("clinic_id", clinic_id);
                params.put("online_status", online_status);


                return params;
            }

        };

        // Same timeout and retry policy as getOnline.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        requestQueue.add(strReq);
    }

    /**
     * Shown when the user toggles the switch without clinic details. It is a cancelable
     * AlertDialog built from empty_clinic_details. Tapping textViewMyClinic shows
     * ShareLocationActivity through the parent fragment manager and leaves this dialog open.
     */
    private void show(View parent) {

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View viewPopup = inflater.inflate(R.layout.empty_clinic_details, null);
        TextView textViewMyClinic = viewPopup.findViewById(R.id.textViewMyClinic);
        textViewMyClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareLocationActivity shareLocationActivity = ShareLocationActivity.newInstance();
                shareLocationActivity.show(getParentFragmentManager(), "TAG");
            }
        });
        builder.setView(viewPopup);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

}
