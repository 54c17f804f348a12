/*
 * Shows a bottom sheet where a patient's address is loaded from the server and can be edited and
 * posted back. newInstance puts the patient id in the arguments, and onCreate reads it into
 * patientId. onCreateView creates the Volley queue, wires the save and close controls, and starts
 * the load. The load fills the text box once its reply arrives, and a save dismisses the sheet
 * only when the server answers with statuscode 1. Both requests go through requestQueue, which
 * exists only between onCreateView and onDestroyView.
 */
package com.welmedor.medininapp.docmod.fragment.patientdetails;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddPatientAddressDetails extends BaseBottomSheetDialogFragment {

    /**
     * ARG_PARAM1 carries the patient id that is sent with both requests.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String patientId;

    /**
     * The values go into the argument Bundle rather than into fields, so they are still there when
     * the system recreates the fragment and onCreate runs again.
     */
    public static AddPatientAddressDetails newInstance(String param1, String param2) {

        AddPatientAddressDetails fragment = new AddPatientAddressDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    private String mParam2;
    private EditText editTextAddress;
    private FrameLayout save;
    private ImageView menuBar;
    private RequestQueue requestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments patientId stays null, and both requests then send a null patient_id.
        if (getArguments() != null) {
            patientId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_patient_address_details, container, false);


        // The queue must exist before getPatientAddress below and before any save click, since
        // both add to it.
        requestQueue = Volley.newRequestQueue(getContext());

        editTextAddress = view.findViewById(R.id.editTextAddress);
        save = view.findViewById(R.id.save);
        menuBar = view.findViewById(R.id.menuBar);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a fully empty box is skipped; text made only of spaces is still sent.
                if (!editTextAddress.getText().toString().equals("")) {
                    setPatientAddress(patientId, editTextAddress.getText().toString());
                }
            }
        });
        menuBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing by this control sends nothing, so any edits not yet saved are dropped.
                AddPatientAddressDetails.this.dismiss();
            }
        });

        // Volley delivers the reply later on the main thread, so the box starts empty and is
        // filled when the response is handled.
        getPatientAddress(patientId);
        return view;
    }

    /**
     * Posts patient_id and address as form fields. A reply whose statuscode is neither 1 nor 0
     * shows nothing and leaves the sheet open.
     */
    public void setPatientAddress(String patientId, String address) {

        final String url = "https://api.clinic-app.example/v3/add-patient-address";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("asdvolley", response);

                        try {


                            JSONObject jsonObject = new JSONObject(response);
                            // getString turns a numeric 1 into "1", so either JSON form matches.
                            // Only "1" closes the sheet; "0" shows the server's message.
                            if (jsonObject.getString("statuscode").equals("1")) {
                                // If "data" is missing or not an object, this throws before the
                                // toast, and the catch below says the save went wrong.
                                JSONObject dataObj = jsonObject.getJSONObject("data");

                                Toast.makeText(getActivity(), "Updated successfully.", Toast.LENGTH_SHORT).show();
                                if (isAdded()) dismiss();


                            } else if (jsonObject.getString("statuscode").equals("0")) {
                                // isAdded guards getActivity, which is null once the fragment has
                                // been detached from its activity.
                                if (isAdded()) Toast.makeText(getActivity(), jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed reply is shown as a failure; the sheet stays open with
                            // the address, so it can be saved again.
                            if (isAdded()) Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();


                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());
                        // Reached on a timeout, a failed connection or an HTTP error status.
                        if (isAdded()) Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();


                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("patient_id", patientId);
                params.put("address", address);

                return params;

            }
        };
        // With a 10000 ms timeout, one retry (DEFAULT_MAX_RETRIES) and a multiplier of 1, the
        // retry waits 10000 + 10000 × 1 = 20000 ms. A server that never answers is therefore
        // reported after about 30 seconds.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);

    }


    /**
     * Fetches the stored address for patientId and puts it in the text box. Unlike the save,
     * nothing is shown to the user on any failure.
     */
    public void getPatientAddress(String patientId) {

        final String url = "https://api.clinic-app.example/v2/get-patient-address";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("asdvolley", response);

                        try {


                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statuscode").equals("1")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // The address is read from data.address_data, so a reply without
                                // either object throws to the catch below and the box stays empty.
                                JSONObject addressData = dataObj.getJSONObject("address_data");


                                String id = addressData.getString("patient_id");
                                String Address = addressData.getString("address");


                                // getString returns a JSON null as the text "null", and this test
                                // keeps that word out of the box.
                                if (addressData.getString("address") != null && !addressData.getString("address").equals("null")) {
                                    editTextAddress.setText(addressData.getString("address"));
                                }

                            } else if (jsonObject.getString("statuscode").equals("0")) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());


                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("patient_id", patientId);

                return params;

            }
        };
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);

    }

    /**
     * Returns the same layout that onCreateView inflates.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_patient_address_details;
    }


    /**
     * Cancelling the sheet sends nothing, so the typed address is not saved.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue made in onCreateView ends with the view, with its dispatcher threads.
        requestQueue.stop();
    }
}
