/*
 * Loads a patient's emergency contact from the server into name, phone and relation fields inside
 * a bottom sheet, and posts edited values back. onCreate reads the patient id from the arguments
 * that newInstance stores. onCreateView binds the views, creates a Volley queue and starts the
 * fetch; the fetch's response fills the fields. Save sends the three values only when the name and
 * phone are non-empty and a relation other than the placeholder is selected; otherwise it just
 * closes the sheet. The queue belongs to the current view and is stopped in onDestroyView.
 */
package com.welmedor.medininapp.docmod.fragment.patientdetails;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddPatientEmergencyDetails#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddPatientEmergencyDetails extends BaseBottomSheetDialogFragment {
    /**
     * Comes from ARG_PARAM1 and is sent as patient_id by both requests; it stays null when the
     * fragment is built without arguments.
     */
    private String patientId;
    private String mParam2;

    /**
     * newInstance writes these keys and onCreate reads them, so both must use the same pair.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public int getLayoutId() {
        return   R.layout.fragment_add_patient_details;
    }

    public AddPatientEmergencyDetails() {
        // Required empty public constructor
    }

    private EditText editTextEmergencyName, editTextEmergencyPhone ;
    private ImageView menuBar;
    private RequestQueue requestQueue;
    private FrameLayout save;

    Spinner spinnerRelation;
    ArrayAdapter relationAdapter;
    /**
     * Index 0, "Select", is a placeholder that save treats as no choice. The fetch reselects a
     * relation by looking up the server's text in this array with equals, so a stored value must
     * match an entry exactly, such as "Mother".
     */
    String [] relations = {"Select","Dad","Mother","Son","Daughter","Wife","Husband","Guardian"};

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * param1 is stored as the patient id; param2 is stored alongside it under ARG_PARAM2.
     */
    public static AddPatientEmergencyDetails newInstance(String param1, String param2) {
        AddPatientEmergencyDetails fragment = new AddPatientEmergencyDetails();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_patient_details, container, false);
        editTextEmergencyName = root.findViewById(R.id.editTextEmergencyName);
        editTextEmergencyPhone = root.findViewById(R.id.editTextEmergencyPhone);
        menuBar = root.findViewById(R.id.menuBar);

        spinnerRelation =  root.findViewById(R.id.spinnerRelation);
        // The adapter is kept in a field because the fetch response later calls getPosition on it
        // to find the saved relation.
        relationAdapter = new ArrayAdapter(getContext(),
                android.R.layout.simple_spinner_item,
                relations);
        relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRelation.setAdapter(relationAdapter);

        save = root.findViewById(R.id.save);
        // A new queue is built for each view, and onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getContext());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks only compare with "", so a name made only of spaces still counts as
                // filled. Any failed check closes the sheet without a request and without a
                // message.
                if (!editTextEmergencyName.getText().toString().equals("")){
                    if (!editTextEmergencyPhone.getText().toString().equals("")){
                        // With eight fixed entries there is always a selected item, so this call
                        // has an item to read.
                        if (!spinnerRelation.getSelectedItem().toString().equals("Select")){
                            addPatientEmergncyContact(patientId,editTextEmergencyName.getText().toString(),
                                    spinnerRelation.getSelectedItem().toString(),editTextEmergencyPhone.getText().toString());
                        }else {
                            dismiss();
                        }
                    }else {
                        dismiss();
                    }
                }else{
                    dismiss();
                }
            }
        });

        menuBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The fetch runs last because its response handler writes into the EditTexts and the
        // spinner bound above.
        getPatientEmergncyContact(patientId);
        return root;
    }

    public void getPatientEmergncyContact(String patient_id){
        // The patient id is sent as a form field, supplied by getParams below.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, "https://prod.api.example/v2/get-patient-contact-info", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdvolley",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any statuscode other than "1" leaves the fields empty. A missing key or
                    // malformed JSON throws inside the try block, and the catch only logs it, so
                    // the form is simply left blank.
                    if (jsonObject.getString("statuscode").equals("1")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject contactInfo = data.getJSONObject("contact_info");

                        // Fail early if any expected field is missing
                        contactInfo.getString("id");
                        contactInfo.getString("patient_id");
                        contactInfo.getString("name");
                        contactInfo.getString("relation");
                        contactInfo.getString("phone");

                        contactInfo.getString("created_timestamp");
                        contactInfo.getString("last_updated_at");
                        editTextEmergencyName.setText(contactInfo.getString("name"));
                        editTextEmergencyPhone.setText(contactInfo.getString("phone"));
                        // If the relation is not in relations, getPosition returns -1.
                        spinnerRelation.setSelection(relationAdapter.getPosition(contactInfo.getString("relation")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("asd","VOLLEYerror"+error.fillInStackTrace());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> MyData = new HashMap<String,String>();
                MyData.put("patient_id", patient_id);
                return MyData;
            }
        };

        // Each attempt waits up to 10000 ms before it times out; the retry count and backoff
        // multiplier are Volley's defaults.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(MyStringRequest);
    }



    public void addPatientEmergncyContact(String patient_id,String name,String relation,String phone){
        // The server receives patient_id, name, relation and phone as form fields, built in
        // getParams below.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, "https://prod.api.example/v3/add-emergency-contact", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("asdvolley",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only statuscode "1" shows the success toast and closes the sheet; "0"
                    // shows the server's message and any other code leaves the sheet open.
                    if (jsonObject.getString("statuscode").equals("1")){
                        Toast.makeText(getActivity(), "Updated successfully.",Toast.LENGTH_SHORT).show();
                        // The response can arrive after the sheet has been closed, so dismiss runs
                        // only while the fragment is still attached.
                        if (isAdded()) {
                            dismiss();
                        }
                    }else if (jsonObject.getString("statuscode").equals("0")){
                        if (isAdded()) {
                            // The user sees the server's own statusMessage text, and the sheet
                            // stays open so the entry can be corrected.
                            Toast.makeText(getActivity(), jsonObject.getString("statusMessage"),Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Reached on unparsable JSON or when statusMessage is missing from a "0"
                    // response. In both cases the sheet stays open.
                    e.printStackTrace();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this after a network failure, an error HTTP status, or when the
                // timeout is still exceeded after the retries.
                Log.d("asd","VOLLEYerror"+error.fillInStackTrace());
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> MyData = new HashMap<String,String>();
                MyData.put("patient_id", patient_id);
                MyData.put("name", name);
                MyData.put("relation", relation);
                MyData.put("phone", phone);
                return MyData;
            }
        };

        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(MyStringRequest);
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue ends its dispatcher threads. Each new view calls onCreateView again
        // and builds a fresh queue.
        super.onDestroyView();
        // The queue made in onCreateView ends with the view, with its dispatcher threads.
        requestQueue.stop();
    }


}
