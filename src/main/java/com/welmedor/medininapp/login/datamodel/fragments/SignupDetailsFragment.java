/*
 * Collects a new doctor's name, gender, date of birth and speciality, then registers them with the
 * server under the doctor id passed in the fragment arguments. onViewCreated binds the views,
 * creates the Volley queue and wires the listeners, then loads the speciality list into the
 * spinner. The name, gender and dob fields are shared state: the listeners and the date dialog
 * fill them, and the registration request's getParams reads them when Volley builds the body. On a
 * status of "1" the doctor id is passed to prefManager.setApikey and the Dashboard starts in a
 * fresh task.
 */
package com.welmedor.medininapp.login.datamodel.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.utils.NetworkConfig;
import com.welmedor.medininapp.utils.SpinnerDropDown;
import com.welmedor.medininapp.utils.StringWithTag;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignupDetailsFragment extends BaseNewFragment {

    /**
     * Bundle key under which newInstance stores the doctor id and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Stays empty when the fragment has no arguments. It is sent as doc_id and later passed to
     * prefManager.setApikey.
     */
    private String doctorId ="";
     private TextView textViewDone;
     private TextView male;
     private TextView female;
     private EditText signUpUserNameInput;
     private EditText signUpDobInput;
     private RelativeLayout malewraper;
     private RelativeLayout femalewrapper;
     private Spinner spinnerSpeciality;
     private RequestQueue requestQueue;
     /**
      * The name is copied from the input only when Done is tapped. Until then it is empty, even if
      * the user has typed something.
      */
     private String name = "";
     private String gender = "";
     /**
      * Holds the picked date as dd-MMM-yyyy, for example "05-Mar-1990". If formatting fails it
      * holds the raw d-M-yyyy text instead.
      */
     private String dob = "";

    public SignupDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Creates the fragment with the doctor id already in its arguments, so onCreate can read it.
     */
    public static SignupDetailsFragment newInstance(String param1) {
        SignupDetailsFragment fragment = new SignupDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString returns null if the key is absent, so doctorId can become null when a
        // Bundle without param1 is supplied.
        if (getArguments() != null) {
            doctorId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_signup_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
         signUpUserNameInput = view.findViewById(R.id.signUpUserNameInput);
         signUpDobInput = view.findViewById(R.id.signUpDobInput);
         textViewDone = view.findViewById(R.id.textViewDone);
         malewraper = view.findViewById(R.id.malewraper);
         femalewrapper = view.findViewById(R.id.femalewrapper);
         male = view.findViewById(R.id.male);
         female = view.findViewById(R.id.female);
         spinnerSpeciality = view.findViewById(R.id.spinnerSpeciality);
        // Both requests go through this queue. It must exist before getSpecialityList runs at the
        // end of this method.
        requestQueue = Volley.newRequestQueue(requireContext());

        malewraper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUpUserNameInput.clearFocus();
                // Each wrapper clears the other's background and resets its text colour. This way
                // only the last tapped gender shows as highlighted.
                femalewrapper.setBackground(null);
                malewraper.setBackground(ResourcesCompat.getDrawable(getResources() , R.drawable.ic_rectanglein , null));
                // gender is what the server gets. An empty gender means none has been
                // picked yet.
                gender ="male";
                male.setTextColor(ContextCompat.getColor(requireContext() , R.color.fabnormal));
                female.setTextColor(ContextCompat.getColor(requireContext() , R.color.subplan));

            }

        });



        femalewrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUpUserNameInput.clearFocus();
                malewraper.setBackground(null);
                femalewrapper.setBackground(ResourcesCompat.getDrawable(getResources() , R.drawable.ic_rectanglein , null));
                female.setTextColor(ContextCompat.getColor(requireContext() , R.color.fabnormal) );
                gender = "female";
                male.setTextColor(ContextCompat.getColor(requireContext() , R.color.subplan) );


            }
        });

        signUpDobInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The field is filled only through the dialog. Consuming the ACTION_DOWN keeps the
                // press from going on to the EditText, and other actions return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    openDatePickerDialog();
                    return true;
                }
                return false;
            }
        });


        textViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is captured here, but dob and gender are already set by the picker and
                // the gender wrappers.
                if (!signUpUserNameInput.getText().toString().equals("")) {
                    name = (signUpUserNameInput.getText().toString());
                    if (!gender.equals("")) {
                        if (!signUpDobInput.getText().toString().equals("")) {
                            // "Select" is the placeholder label that getSpecialityList puts first;
                            // with no list loaded nothing is selected. Checks run in the order
                            // name, gender, date of birth, speciality, and only the first failure
                            // is reported.
                            if (spinnerSpeciality.getSelectedItem() != null && !spinnerSpeciality.getSelectedItem().toString().equals("Select")) {
                                // The speciality value is logged through the same Integer round
                                // trip that postUserRegister uses for its parameter.
                                Log.d("asdvolley" , name);
                                Log.d("asdvolley" , dob);
                                Log.d("asdvolley" , gender);
                                Log.d("asdvolley" , String.valueOf(Integer.valueOf(SpinnerDropDown.getSpinnerItem(spinnerSpeciality))));

                                postUserRegister();

                            } else {
                                UIUtility.showToastMsg_long(requireContext(), "Please select your speciality");
                            }
                        } else {
                            UIUtility.showToastMsg_long(requireContext(), "Please enter your Date of Birth");
                        }

                    } else {
                        UIUtility.showToastMsg_long(requireContext(), "Please Select Gender");
                    }

                } else {
                    UIUtility.showToastMsg_long(requireContext(), "Please enter your name");
                }
            }
        });
        // This runs after every listener is set. The spinner stays empty until the response
        // arrives, so a Done tap before then fails the null check on the selected item.
        getSpecialityList();
    }

    /**
     * Fetches specialities with a POST and fills the spinner. Failures are only logged, so the
     * user sees no message and the spinner stays unfilled.
     */
    public void getSpecialityList() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkConfig.speciality,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("asdvolley" , response);
                        try {

                            JSONObject jsonObject = new JSONObject(response) ;

                            String statuscode = jsonObject.getString("statuscode");

                            // Only status "1" fills the spinner. A missing statuscode key, missing
                            // id or name fields, or a body that is not JSON all throw into the
                            // catch below, leaving the spinner as it was.
                            if(statuscode.equals("1")){

                                JSONArray jsonarray = jsonObject.getJSONArray("data");

                                ArrayList<StringWithTag> specialitylist = new ArrayList<>();

                                // The placeholder goes in at index 0 with an empty tag, so it is
                                // the default selection. The Done check rejects it by its "Select"
                                // label.
                                specialitylist.add(new StringWithTag("Select" , ""));

                                // Server items keep their order after the placeholder. For
                                // example, a data array of two entries gives a three-item spinner.
                                for (int i = 0; i < jsonarray.length(); i++) {

                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    specialitylist.add(new StringWithTag(jsonobject.getString("name") , jsonobject.getString("id")));

                                }
                                bindSpinnerDropDownSpeciality(spinnerSpeciality ,specialitylist);

                            }
                            else if(statuscode.equals("0")){


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Callback
                Log.d("asd" , "VOLLEYerror" + error.fillInStackTrace());
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                //Map containing parameters to be posted to the server

                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("", "");

                return parameters;
            }

        };

        // The initial timeout is 10000 ms. Volley's default retry count and backoff multiplier
        // decide how many times it resends and how the timeout grows.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }


    /**
     * Posts the collected fields. It is called only from Done after all four checks pass, so name,
     * gender, dob and the speciality are set by then.
     */
    public void postUserRegister() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkConfig.addDoctor,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("asdvolley" , response);
                        try {

                            JSONObject jsonObject = new JSONObject(response) ;

                            String statuscode = jsonObject.getString("statuscode");

                            // Only status "1" shows the success toast and leaves the screen. Other
                            // codes and parse errors leave the user on this form with no message.
                            if(statuscode.equals("1")){
                                JSONObject jsonobjectdata = jsonObject.getJSONObject("data");
                                UIUtility.showToastMsg_short(requireContext() ,"Doctor added successfully");

                                // This runs before the Dashboard starts, so the stored doctor id
                                // is already in place when the next screen opens.
                                prefManager.setApikey(doctorId);

                                Intent intent = new Intent(requireContext() ,Dashboard.class);
                                // NEW_TASK with CLEAR_TASK makes Dashboard the root of a new task,
                                // so Back cannot return to this sign-up form.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            }
                            else if(statuscode.equals("0")){


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Callback
                Log.d("asd" , "VOLLEYerror" + error.fillInStackTrace());
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                //Map containing parameters to be posted to the server

                HashMap<String, String> parameters = new HashMap<>();
                // Volley calls getParams when it builds the request body, so the current field
                // values are what get sent.
                parameters.put("doc_id" , doctorId);
                parameters.put("name" , name);
                parameters.put("dob" , dob);
                parameters.put("gender" , gender);
                // The spinner value goes through Integer.valueOf and back to a String. This
                // normalises numeric text, so "007" becomes "7", and a value that is not an
                // integer throws NumberFormatException.
                parameters.put("speciality" , String.valueOf(Integer.valueOf(SpinnerDropDown.getSpinnerItem(spinnerSpeciality))));

                return parameters;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * ArrayAdapter shows each item through its toString. That shown text is also what the Done
     * check compares with "Select".
     */
    private void bindSpinnerDropDownSpeciality(Spinner spinnerSpeciality, ArrayList<StringWithTag> specialitylist) {
        ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_spinner_item, specialitylist);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerSpeciality.setAdapter(adapter);

    }

    private void openDatePickerDialog() {

        // A new dialog is built on each touch of the date field. The picked date reaches the
        // fragment only through the Done view's listener.
        final Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dob_select_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        DatePicker datePicker = dialog.findViewById(R.id.datePicker);


        // The maximum date is the current time minus one second, minus a fixed millisecond offset.
        // That offset is computed as a double and truncated to long, so later dates cannot be
        // chosen.
        long now = System.currentTimeMillis() - 1000;
        datePicker.setMaxDate((long) (now-6.6485E11));

        TextView done  = dialog.findViewById(R.id.dobPopUpSelect);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DatePicker months are zero-based, hence the +1. Day and month are not padded,
                // for example 5 March 1990 gives "5-3-1990".
                dob =  datePicker.getDayOfMonth() +"-"+ (datePicker.getMonth() + 1) + "-" + datePicker.getYear();
                String month_name_format = "dd-MMM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(month_name_format, Locale.ENGLISH);
                String input_date_format = "dd-MM-yyyy";
                SimpleDateFormat input_sdf = new SimpleDateFormat(input_date_format, Locale.ENGLISH);
                try {
                    // Lenient SimpleDateFormat parsing accepts the unpadded digits. Reformatting
                    // turns "5-3-1990" into "05-Mar-1990", using English month names from
                    // Locale.ENGLISH.
                    Date d = input_sdf.parse(dob);
                    dob = sdf.format(d);
                    signUpDobInput.setText(dob);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.d("zxc" , dob);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Returns true when a required field is missing, false when all are filled
    public Boolean validateSignUpDetails(){
        // Checks run in the order name, date of birth, gender, speciality, which differs from the
        // Done listener's order. Only the first missing field gets a toast.
        boolean result = true;

        // A true result from validateEditTextInput is treated as a missing value that needs the
        // toast.
        if (Utils.validateEditTextInput(signUpUserNameInput)){
            UIUtility.showToastMsg_long(requireContext(), "Please enter your name");
        }else if(Utils.validateEditTextInput(signUpDobInput)){
            UIUtility.showToastMsg_long(requireContext(),"Please enter your Date of Birth");
        }else if(gender.equals("")){
            UIUtility.showToastMsg_long(requireContext(), "Please Select Gender");
        }else if(SpinnerDropDown.getSpinnerItem(spinnerSpeciality).isEmpty()) {
                    UIUtility.showToastMsg_long(requireContext(), "Please select your speciality");
        }else {
            result = false;
        }
        return result;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getLayoutId() {
        // Names the same layout that onCreateView inflates.
        return R.layout.fragment_signup_details;
    }
}
