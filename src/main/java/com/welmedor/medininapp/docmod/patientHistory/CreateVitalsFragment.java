/*
 * Shows a form of spinners for recording a patient's vitals and posts the chosen values to the
 * server. newInstance stores the unit choice and the patient id in the fragment's arguments, and
 * onViewCreated reads them back, sets the unit labels and fills each spinner. The expand button
 * shows or hides an extra section. The save button builds an AddPatientVitalRequest stamped with
 * the current date and time, sends it on an io thread and handles the reply on the main thread. On
 * success it posts the request on the EventBus and dismisses the parent bottom sheet.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.request.AddPatientVitalRequest;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.SpinnerDropDown;
import com.welmedor.medininapp.utils.StringWithTag;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class CreateVitalsFragment extends BaseNewFragment {

    @BindView(R.id.weightInputSpinner)
    Spinner weightInputSpinner;

    @BindView(R.id.pulseInputSpinner)
    Spinner pulseInputSpinner;

    @BindView(R.id.tempInputSpinner)
    Spinner tempInputSpinner;

    @BindView(R.id.bpHighSpinner)
    Spinner bpHighSpinner;

    @BindView(R.id.bpLowSpinner)
    Spinner bpLowSpinner;

    @BindView(R.id.hiddenLyt)
    LinearLayout hiddenLyt;

    @BindView(R.id.expandBtn)
    ImageView expandBtn;

    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;

    @BindView(R.id.kg_txt)
    TextView kgTxt;

    @BindView(R.id.degree_txt)
    TextView degreeTxt;

    @BindView(R.id.saveBtnTxt)
    TextView saveBtnTxt;

    @BindView(R.id.feedback_txt)
    EditText feedbackTxt;

    @BindView(R.id.sugarInputSpinner)
    Spinner sugarInputSpinner;
    @BindView(R.id.sugar_sub)
    TextView sugar_sub;
    @BindView(R.id.fastingInputSpinner)
    Spinner fastingInputSpinner;
    @BindView(R.id.PostprandialInputSpinner)
    Spinner PostprandialInputSpinner;
    @BindView(R.id.oxyzenInputSpinner)
    Spinner oxyzenInputSpinner;

    /**
     * True selects kg, °C and mmol/L for labels and sent units; false selects Lbs, °F and mg/dl.
     */
    private boolean isSiUnits;
    private String patId;
    /**
     * Starts collapsed; flipped after each expand-button click.
     */
    private boolean isExpand = false;

    /**
     * The argument keys "data" and "aditional_data" must match those read in onViewCreated.
     */
    public static CreateVitalsFragment newInstance(boolean isSiUnits, String patId) {
        Bundle args = new Bundle();
        args.putBoolean("data", isSiUnits);
        args.putString("aditional_data", patId);
        CreateVitalsFragment fragment = new CreateVitalsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_vitals_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only fragments created through newInstance carry these arguments.
        isSiUnits = getArguments().getBoolean("data");
        patId = getArguments().getString("aditional_data");

        if (isSiUnits) {
            kgTxt.setText("kg");
            degreeTxt.setText("C º");
            sugar_sub.setText("mmol/L");
        } else {
            kgTxt.setText("Lbs");
            degreeTxt.setText("F º");
            sugar_sub.setText("mg/dl");
        }

        ArrayList<StringWithTag> weightList = new ArrayList<>();
        // Each list starts with an "NA" entry tagged with the empty string, followed by entries
        // whose label and tag are the same number.
        weightList.add(new StringWithTag("NA", ""));
        // Weights 1 to 699, so the list holds 700 entries with NA.
        for (int i = 1; i < 700; i++) {
            weightList.add(new StringWithTag(String.valueOf(i), String.valueOf(i)));
        }
        bindSpinnerDropDown(weightInputSpinner, weightList);


        ArrayList<StringWithTag> pulseList = new ArrayList<>();
        pulseList.add(new StringWithTag("NA", ""));
        // Pulse 30 to 199.
        for (int i = 30; i < 200; i++) {
            pulseList.add(new StringWithTag(String.valueOf(i), String.valueOf(i)));
        }
        bindSpinnerDropDown(pulseInputSpinner, pulseList);

        ArrayList<StringWithTag> temperatureList = new ArrayList<>();
        temperatureList.add(new StringWithTag("NA", ""));
        // Temperature 10 to 150 inclusive; the same range is offered for Celsius and Fahrenheit.
        for (int i = 10; i <= 150; i++) {
            temperatureList.add(new StringWithTag(String.valueOf(i), String.valueOf(i)));
        }
        bindSpinnerDropDown(tempInputSpinner, temperatureList);

        ArrayList<StringWithTag> bpHight = new ArrayList<>();
        bpHight.add(new StringWithTag("NA", ""));
        // Upper pressure 50 to 249; lower pressure below runs 40 to 99.
        for (int i = 50; i < 250; i++) {
            bpHight.add(new StringWithTag(String.valueOf(i), String.valueOf(i)));
        }
        bindSpinnerDropDown(bpHighSpinner, bpHight);

        ArrayList<StringWithTag> bpLow = new ArrayList<>();
        bpLow.add(new StringWithTag("NA", ""));
        for (int i = 40; i < 100; i++) {
            bpLow.add(new StringWithTag(String.valueOf(i), String.valueOf(i)));
        }
        bindSpinnerDropDown(bpLowSpinner, bpLow);


        ArrayList<StringWithTag> sugarLevel = new ArrayList<>();
        sugarLevel.add(new StringWithTag("NA", ""));
        // Sugar offers a meter's range in the shown unit: 1.1 to 33.3 mmol/L in tenths, or 20 to
        // 600 mg/dl.
        if (isSiUnits) {
            for (int i = 11; i <= 333; i++) {
                // Integer tenths become decimals: i=11 gives "1.1" and i=333 gives "33.3", while
                // whole values keep a trailing zero, e.g. i=70 gives "7.0".
                sugarLevel.add(new StringWithTag(String.valueOf(i / 10.0), String.valueOf(i / 10.0)));
            }
        } else {
            for (int i = 20; i <= 600; i++) {
                sugarLevel.add(new StringWithTag(String.valueOf(i), String.valueOf(i)));
            }
        }
        bindSpinnerDropDown(sugarInputSpinner, sugarLevel);

        ArrayList<StringWithTag> fastingList = new ArrayList<>();
        fastingList.add(new StringWithTag("NA", ""));
        fastingList.add(new StringWithTag("Yes", "Yes"));
        fastingList.add(new StringWithTag("No", "No"));
        bindSpinnerDropDown(fastingInputSpinner, fastingList);
        // One list backs both the fasting and postprandial spinners; each gets its own adapter
        // over the same unchanged list.
        bindSpinnerDropDown(PostprandialInputSpinner, fastingList);

        ArrayList<StringWithTag> oxyzenInput = new ArrayList<>();
        oxyzenInput.add(new StringWithTag("NA", ""));
        // Oxygen saturation 10 to 99.
        for (int i = 10; i < 100; i++) {
            oxyzenInput.add(new StringWithTag(String.valueOf(i), String.valueOf(i)));
        }
        bindSpinnerDropDown(oxyzenInputSpinner, oxyzenInput);
    }


    /**
     * Wraps the list in a platform ArrayAdapter that uses the simple spinner item and drop-down
     * layouts; the adapter keeps the list itself, not a copy.
     */
    public void bindSpinnerDropDown(Spinner spinner, ArrayList<StringWithTag> objects) {
        ArrayAdapter<StringWithTag> spinnerArrayAdapter = new ArrayAdapter<StringWithTag>(
                getActivity(), android.R.layout.simple_spinner_item, objects);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
    }


    @OnClick({R.id.saveBtnTxt, R.id.expandBtn})
    public void onClick(View view) {
        // Only two ids are bound, so any click that is not save is treated as the expand button.
        if (view.getId() == R.id.saveBtnTxt) {
            makeAddVitalsApi();
        } else {
            // Collapsing hides the extra section and shows the four images; expanding does the
            // reverse and swaps the button icon.
            if (isExpand) {
                hiddenLyt.setVisibility(View.GONE);
                expandBtn.setImageResource(R.drawable.ic_full_log_btn);

                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.VISIBLE);
                img4.setVisibility(View.VISIBLE);
            } else {
                hiddenLyt.setVisibility(View.VISIBLE);
                expandBtn.setImageResource(R.drawable.ic_close_log_btn);

                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
            }
            isExpand = !isExpand;
        }
    }


    private void makeAddVitalsApi() {

        String weightUnit;
        String temperatureUnit;
        String sugarUnit;
        // These unit strings are sent with the values, so the server learns which system the
        // numbers are in.
        if (isSiUnits) {
            weightUnit = "Kg";
            temperatureUnit = "C º";
            sugarUnit = "mmol/L";
        } else {
            weightUnit = "Lbs";
            temperatureUnit = "F º";
            sugarUnit = "mg/dl";
        }
        String weight = SpinnerDropDown.getSpinnerItem(weightInputSpinner);
        String temp = SpinnerDropDown.getSpinnerItem(tempInputSpinner);
        String pulse = SpinnerDropDown.getSpinnerItem(pulseInputSpinner);
        String bpHigh = SpinnerDropDown.getSpinnerItem(bpHighSpinner);
        String bpLow = SpinnerDropDown.getSpinnerItem(bpLowSpinner);

        String sugar = SpinnerDropDown.getSpinnerItem(sugarInputSpinner);
        String fasting = SpinnerDropDown.getSpinnerItem(fastingInputSpinner);
        String oxyzen = SpinnerDropDown.getSpinnerItem(oxyzenInputSpinner);
        String postPrendial = SpinnerDropDown.getSpinnerItem(PostprandialInputSpinner);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so it is shifted by one when formatted.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Day and month are zero-padded, e.g. day 5 with MONTH 2 gives "05-03-" followed by the
        // four-digit year.
        String date = String.format("%02d-%02d-%d", day, (month + 1), year);

        // 12-hour time with an AM/PM marker in the default locale, e.g. 14:05 gives "02:05 PM".
        String timeStamp = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());


        AddPatientVitalRequest request = new AddPatientVitalRequest();
        request.setPat_id(patId);
        // The doctor id sent is the stored API key from prefManager.
        request.setDoc_id(prefManager.getApikey());
        // Appointment, height and combined bp have no inputs on this form and are sent empty.
        request.setAppointment_id("");
        request.setHeight("");
        request.setWeight(weight);
        request.setWeight_unit(weightUnit);
        request.setBp("");
        request.setBp_high(bpHigh);
        request.setBp_low(bpLow);
        request.setTemperature(temp);
        request.setTemperatureUnit(temperatureUnit);
        request.setPulse(pulse);

        request.setDate(date);
        request.setTime(timeStamp);

        request.sugar_level_unit = sugarUnit;
        request.sugar_level = sugar;
        request.fasting = fasting;
        request.oxygen_saturation = oxyzen;
        request.postprandial = postPrendial;
        request.notes = feedbackTxt.getText().toString();

        // Adding the call to compositeDisposable lets it be disposed with that container, which
        // drops the pending callback.
        compositeDisposable.add(apiService.addDocPatientVitals(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> baseObject) {

                        // The reply may arrive after the fragment is detached, when getActivity
                        // would be null, so it is ignored then.
                        if (!isAdded()) return;
                        // A statuscode of 0 means failure; any other value is handled as success.
                        if (baseObject.statuscode == 0) {
                            Toast.makeText(getActivity(), "Vitals Added failure", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "Vitals Added successfully", Toast.LENGTH_SHORT).show();
                            // The fragment must be shown inside a BaseBottomSheetDialogFragment,
                            // or this cast throws.
                            BaseBottomSheetDialogFragment fragment = (BaseBottomSheetDialogFragment) CreateVitalsFragment.this.getParentFragment();
                            // The same request object goes to EventBus subscribers before the
                            // sheet is dismissed.
                            EventBus.getDefault().post(request);
                            fragment.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));
    }
}
