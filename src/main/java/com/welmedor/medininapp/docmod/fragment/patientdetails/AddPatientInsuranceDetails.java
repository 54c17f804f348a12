/*
 * Builds the form in onCreateView and sends two POSTs at once: one fills the insurer list and the
 * other fetches the patient's saved insurance. Either reply may arrive first, so both call
 * selectSavedInsurer, which can select the saved name only once both are in. Choosing an insurer
 * loads its plans as suggestions for the plan field, and Save posts the three values. All calls
 * share one Volley queue, created with the view.
 */
package com.welmedor.medininapp.docmod.fragment.patientdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.model.InsurancePlanData;
import com.welmedor.medininapp.utils.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bottom sheet with a patient's insurance: the insurer (from the insurance catalogue), the plan
 * (suggested from that insurer's plans while typing) and the member number. param1 is the patient
 * id; the saved insurance is loaded first, and Save posts the form back.
 */
public class AddPatientInsuranceDetails extends BaseBottomSheetDialogFragment {
    private static final String HOST = "https://api.clinic-app.example/";
    /**
     * savedInsurer holds the insurer's name, not its id, because both the fetch reply and the save
     * request use insurance_name.
     */
    private String patientId, savedInsurer;
    /**
     * These lists run in parallel: index i in insurerNames matches index i in insurerIds, and
     * index 0 is the "Select" placeholder with an empty id.
     */
    private final ArrayList<String> insurerIds = new ArrayList<>(), insurerNames = new ArrayList<>();
    private Spinner spinnerInsurance;
    private AutoCompleteTextView autoCompletePlan;
    private EditText editTextInsuranceNumber;
    private RequestQueue requestQueue;
    private PrefManager prefManager;

    /**
     * param1 is read back in onCreateView as the patient id.
     */
    public static AddPatientInsuranceDetails newInstance(String param1, String param2) {
        AddPatientInsuranceDetails fragment = new AddPatientInsuranceDetails();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_patient_insurance_details;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_patient_insurance_details, container, false);
        patientId = getArguments().getString("param1");
        prefManager = new PrefManager(getContext());
        requestQueue = Volley.newRequestQueue(getContext());
        spinnerInsurance = view.findViewById(R.id.spinnerInsurance);
        autoCompletePlan = view.findViewById(R.id.autoCompletePlan);
        editTextInsuranceNumber = view.findViewById(R.id.editTextInsuranceNumber);
        // The placeholder goes in before the catalogue reply appends to both lists, which keeps
        // their indexes aligned.
        insurerNames.add("Select");
        insurerIds.add("");
        spinnerInsurance.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, insurerNames));
        spinnerInsurance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 is the placeholder, so only a real insurer starts a plan lookup;
                // selecting the saved insurer in code also fires this and loads its plans.
                if (position > 0) loadPlans(insurerIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.menuBar).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.save).setOnClickListener(v -> {
            String plan = autoCompletePlan.getText().toString().trim();
            // Save needs a real insurer and a plan that is not empty; the member number may be
            // empty.
            if (spinnerInsurance.getSelectedItemPosition() > 0 && !plan.isEmpty()) {
                save(insurerNames.get(spinnerInsurance.getSelectedItemPosition()), plan, editTextInsuranceNumber.getText().toString().trim());
            } else {
                Toast.makeText(getActivity(), "Please select the insurance and its plan", Toast.LENGTH_SHORT).show();
            }
        });
        post("v1/get-all-insurance", new HashMap<>(), json -> {
            JSONArray list = json.getJSONObject("data").getJSONArray("insurance_list");
            for (int i = 0; i < list.length(); i++) {
                insurerIds.add(list.getJSONObject(i).getString("id"));
                insurerNames.add(list.getJSONObject(i).getString("name"));
            }
            ((ArrayAdapter<?>) spinnerInsurance.getAdapter()).notifyDataSetChanged();
            selectSavedInsurer();
        });
        Map<String, String> params = new HashMap<>();
        params.put("pat_id", patientId);
        post("v1/fetch-pat-insurance", params, json -> {
            // Any status other than "1" leaves the form blank and savedInsurer null.
            if (!"1".equals(json.getString("statuscode"))) return;
            JSONObject data = json.getJSONObject("data");
            savedInsurer = data.getString("insurance_name");
            // Passing false fills the plan without filtering, so no suggestion dropdown opens for
            // the restored value.
            autoCompletePlan.setText(data.getString("insurance_plan_name"), false);
            editTextInsuranceNumber.setText(data.getString("insurance_number"));
            selectSavedInsurer();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue made in onCreateView ends with the view, with its dispatcher threads.
        requestQueue.stop();
    }

    private void selectSavedInsurer() {
        // indexOf returns -1 while the name is absent or not yet loaded, and 0 only for "Select",
        // so nothing is selected until both replies are in; a saved name at index 3 selects the
        // fourth entry.
        int at = insurerNames.indexOf(savedInsurer);
        if (at > 0) spinnerInsurance.setSelection(at);
    }

    /** The insurer's plans become the plan field's suggestions. */
    private void loadPlans(String insuranceId) {
        Map<String, String> params = new HashMap<>();
        params.put("doc_id", prefManager.getApikey());
        params.put("insurance_id", insuranceId);
        params.put("plan_id", "");
        post("v1/get-all-insurance-plan", params, json -> {
            // The plan array under data is mapped by Gson into InsurancePlanData objects, and a
            // new adapter replaces the previous insurer's suggestions.
            InsurancePlanData[] plans = new Gson().fromJson(json.getJSONArray("data").toString(), InsurancePlanData[].class);
            autoCompletePlan.setAdapter(new SearchInsurancePlanAdapter(getContext(), new ArrayList<>(Arrays.asList(plans))));
        });
    }

    private void save(String insurer, String plan, String number) {
        Map<String, String> params = new HashMap<>();
        params.put("pat_id", patientId);
        params.put("doc_id", prefManager.getApikey());
        params.put("insurance_name", insurer);
        params.put("insurance_plan_name", plan);
        params.put("insurance_number", number);
        post("v3/add-patient-insurance", params, json -> {
            // On success the sheet closes; otherwise the server's message is shown and the form
            // stays open for another try.
            if ("1".equals(json.getString("statuscode"))) {
                Toast.makeText(getActivity(), "Updated successfully.", Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                Toast.makeText(getActivity(), json.getString("statusMessage"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets each handler throw, so its JSON lookups need no try block of their own.
     */
    private interface Reply {
        void on(JSONObject json) throws Exception;
    }

    /** A form POST to the backend; the reply is handled while the sheet is still shown. */
    private void post(String path, Map<String, String> params, Reply reply) {
        requestQueue.add(new StringRequest(Request.Method.POST, HOST + path, response -> {
            try {
                // isAdded skips a reply that lands after the sheet is gone; any exception from
                // parsing or from the handler is printed and dropped, so a malformed reply changes
                // nothing on screen.
                if (isAdded()) reply.on(new JSONObject(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> error.printStackTrace()) {
            // Volley calls getParams when it builds the body and sends the map form-encoded.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
