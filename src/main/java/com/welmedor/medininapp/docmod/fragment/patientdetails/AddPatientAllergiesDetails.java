/*
 * Shows a bottom sheet where a patient's allergy notes are loaded from the server and can be
 * edited and posted back, together with a doc_id taken from prefManager.getApikey(). newInstance
 * puts the patient id in the arguments, and onCreate reads it. onCreateView creates the Volley
 * queue and PrefManager, wires the save and close controls, and starts the load. The load may
 * return several records, each of which overwrites the text box; a save dismisses the sheet only
 * on statuscode 1. requestQueue and prefManager are made in onCreateView, so both requests need
 * the view to exist.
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
import com.welmedor.medininapp.utils.PrefManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddPatientAllergiesDetails extends BaseBottomSheetDialogFragment {


    /**
     * ARG_PARAM1 carries the patient id that is sent with both requests.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String patientId;
    private String mParam2;
    private EditText editTextAllergies;
    /**
     * Read inside the save request's getParams, so it must be set before the first save.
     */
    private PrefManager prefManager;
    private FrameLayout save;
    private ImageView menuBar;
    private RequestQueue requestQueue;

    /**
     * The argument Bundle keeps both values when the system recreates the fragment, so onCreate
     * can read them again.
     */
    public static AddPatientAllergiesDetails newInstance(String param1, String param2) {
        AddPatientAllergiesDetails fragment = new AddPatientAllergiesDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            patientId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_patient_allergies_details, container, false);
        editTextAllergies = view.findViewById(R.id.editTextAllergies);

        requestQueue = Volley.newRequestQueue(getContext());

        // Created with the view and before the save control gets its listener, so a click never
        // finds it null.
        prefManager = new PrefManager(getContext());

        save = view.findViewById(R.id.save);
        menuBar = view.findViewById(R.id.menuBar);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a fully empty box is skipped; a box holding only spaces is still sent.
                if (!editTextAllergies.getText().toString().equals("")) {
                    addPatientAllergies(patientId, editTextAllergies.getText().toString());
                }

            }
        });
        menuBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddPatientAllergiesDetails.this.dismiss();
            }
        });

        // The box stays empty until this reply is handled on the main thread.
        getPatientAllergies(patientId);
        return view;
    }

    /**
     * Posts patient_id, doc_id and allergies as form fields. Unlike the address save, success
     * needs no data object, only statuscode 1, and codes other than 1 or 0 show nothing.
     */
    public void addPatientAllergies(String patientId, String allergies) {

        final String url = "https://api.clinic-app.example/v3/add-patient-allergies";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("asdvolley", response);

                        try {


                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statuscode").equals("1")) {

                                Toast.makeText(getActivity(), "Updated successfully.", Toast.LENGTH_SHORT).show();
                                if (isAdded()) dismiss();


                            } else if (jsonObject.getString("statuscode").equals("0")) {
                                // isAdded guards getActivity, which is null after the fragment is
                                // detached.
                                if (isAdded()) Toast.makeText(getActivity(), jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that is not JSON or has no statuscode ends here, and the
                            // sheet stays open.
                            if (isAdded()) Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();


                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A failed save is shown and the sheet stays open with the text, so it
                        // can be saved again; a load error below only logs.
                        if (isAdded())
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();


                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("patient_id", patientId);
                params.put("doc_id", prefManager.getApikey());
                params.put("allergies", allergies);


                return params;

            }
        };
        // Same policy as the load: a 10000 ms first try and one retry at 20000 ms. That is about
        // 30 seconds in all before the error listener runs.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);

    }


    /**
     * Loads the allergy records for patientId into the text box; failures are only logged.
     */
    public void getPatientAllergies(String patientId) {

        final String url = "https://api.clinic-app.example/v2/get-patient-allergies";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("asdvolley", response);

                        try {


                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statuscode").equals("1")) {
                                // getJSONArray throws if data is absent or is not an array. An
                                // empty array leaves the box as it is.
                                JSONArray dataArray = jsonObject.getJSONArray("data");


                                // Each record with a non-null allergies value replaces the box's
                                // text, so the last one wins. For records "dust" then "pollen" the
                                // box shows "pollen"; for "dust" then null it shows "dust".
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject obj = dataArray.getJSONObject(i);

                                    // getString throws if a record lacks any of these five keys.
                                    // That stops the loop there, while text set by earlier records
                                    // stays.
                                    String id = obj.getString("id");
                                    String doc_id = obj.getString("doc_id");
                                    String patient_id = obj.getString("patient_id");
                                    String allergies = obj.getString("allergies");
                                    String last_updated_at = obj.getString("last_updated_at");
                                    // A JSON null comes back from getString as the text "null",
                                    // which this test keeps out of the box.
                                    if (obj.getString("allergies") != null && !obj.getString("allergies").equals("null")) {
                                        editTextAllergies.setText(obj.getString("allergies"));
                                    }
                                }

                            } else if (jsonObject.getString("statuscode").equals("0")) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("asdvolley", e.toString());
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

                // Only patient_id is sent here; doc_id goes only with the save.
                params.put("patient_id", patientId);

                return params;

            }
        };
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);

    }

    @Override
    public int getLayoutId() {
        // Same layout as onCreateView inflates.
        return R.layout.fragment_add_patient_allergies_details;
    }

    /**
     * Cancelling the sheet does not save the typed text.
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
