/*
 * Lets the user pick a new date and time for an existing appointment. onViewCreated shows the
 * patient details from the arguments and draws the slot grids from the bundled timeslot.json,
 * where every slot only prompts for a date. Choosing a date stores it in two formats and posts an
 * availability request. onSuccess then redraws the grids, striking through slots the server
 * reports as booked and, when the date is today, slots whose time has passed. Tapping a free slot
 * fills the arguments of AppointmentAddedFragment and posts a cancel of the old appointment. When
 * that cancel succeeds, onSuccess hides this fragment and shows the confirmation.
 */
package com.welmedor.medininapp.docmod.fragment.ReschedualAppointment;

import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedor.medininapp.BaseFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.bookappointment.AppointmentAddedFragment;
import com.welmedor.medininapp.docmod.fragment.bookappointment.GetAppointmentRequest;
import com.welmedor.medininapp.docmod.fragment.bookappointment.GetAppointmentResponse;
import com.welmedor.medininapp.docmod.fragment.bookappointment.GetDefaultTimeCode;
import com.welmedor.medininapp.docmod.request.CancleAppointment;
import com.welmedor.medininapp.docmod.responce.CommonResponce;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.network.RestClient;
import com.welmedor.medininapp.network.URLData;
import com.welmedor.medininapp.services.NetworkOperationService;
import com.welmedor.medininapp.utils.DataParser;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReschedualSelectPatientTimeSlot extends BaseFragment {
    @BindView(R.id.afternoonSlotGrid)
    GridLayout afternoonSlotGrid;

    @BindView(R.id.date_arrow)
    ImageView date_arrow;
    @BindView(R.id.eveningSlotGrid)
    GridLayout eveningSlotGrid;

    @BindView(R.id.morningSlotGrid)
    GridLayout morningSlotGrid;

    @BindView(R.id.cancle_txt2)
    TextView tvCancelButton;

    @BindView(R.id.back_txt2)
    TextView tvBackButton;
    /**
     * Reassigned to each slot view while loadDefaultTimeCodefromServer builds the grids. Click
     * listeners read the tapped slot's text through the clicked view, not through this field.
     */
    TextView timeSlot;
    @BindView(R.id.total_slot_count1)
    TextView total_slot_count1;
    @BindView(R.id.total_slot_count2)
    TextView total_slot_count2;
    @BindView(R.id.total_slot_count3)
    TextView total_slot_count3;
    private LayoutInflater layoutInflater;
    @BindView(R.id.countryCode)
    TextView tvCountryCode;
    private Context mContext;
    private NetworkOperationService mService;
    private GetAppointmentRequest mAppointmentRequest;
    @BindView(R.id.appointDateInput)
    TextView tvDatePicker;

    /**
     * Copied from the fragment arguments in onViewCreated. aid is sent as appointment_id in the
     * cancel request, and the other values are forwarded to the confirmation fragment.
     */
    String age, name, mobile, gender,patientid,aid;
    String appointmentTime_str;
    /**
     * Selected date as yyyy/MM/dd. It is sent as the availability request date, compared with
     * today's date to grey out past slots, and passed on as "date" to the confirmation.
     */
    String chaningDate;
    private PatientList patientList;
    /**
     * A single instance is created in onViewCreated. A slot tap sets its arguments, and a
     * successful cancel response adds it to the container.
     */
    private AppointmentAddedFragment appointmentAddedFragment;
    @BindView(R.id.pat_age_txt)
    TextView tvPatientAge;
    @BindView(R.id.pat_gender_txt)
    TextView tvPatientGender;
    @BindView(R.id.pat_mobile_txt)
    TextView tvPatientMobile;
    @BindView(R.id.patient_name_txt)
    TextView tvPatientName;



    /**
     * Its API key is sent as the doctor id in availability requests.
     */
    private PrefManager prefManager = new PrefManager();

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return getLayoutInflater().inflate(R.layout.activity_appointment_reschedule, null);



    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mContext = getActivity();
        mService = new NetworkOperationService();

        // These arguments are set by the container activity from its intent extras.
        age = getArguments().getString("age");
        name = getArguments().getString("name");
        mobile = getArguments().getString("mobile");
        gender = getArguments().getString("gender");
        patientid = getArguments().getString("patient_id");
        aid = getArguments().getString("aid");


        appointmentAddedFragment = new AppointmentAddedFragment();

        tvPatientName.setText(name);
        tvPatientAge.setText(age);
        tvPatientMobile.setText(mobile);
        tvPatientGender.setText(gender);

        // No date is chosen yet, so every slot drawn here only prompts for a date.
        loadDefaultTimeCodefromLocal();
        UIUtility.showToastMsg_short(mContext, "Select the date to proceed");
    }

    /**
     * Builds the pre-date grids from timeslot.json. One time_slot view is inflated per entry and
     * placed in the Morning, Afternoon or Evening grid according to its type. An IOException is
     * printed and leaves the grids empty.
     */
    private void loadDefaultTimeCodefromLocal() {
        // Clearing first keeps repeated calls from stacking duplicate slot views.
        morningSlotGrid.removeAllViews();
        afternoonSlotGrid.removeAllViews();
        eveningSlotGrid.removeAllViews();

        try {
            InputStream is = getActivity().getAssets().open("timeslot.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();


            GetDefaultTimeCode defaultTimeCode = DataParser.parseJson(new String(buffer, StandardCharsets.UTF_8), GetDefaultTimeCode.class);

            for(int i=0;i<defaultTimeCode.getData().size();i++){

                GetDefaultTimeCode.Datum slot = defaultTimeCode.getData().get(i);


                layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.time_slot, null);

                TextView timeSlot= view.findViewById(R.id.timeSlot);
                timeSlot.setText(slot.getTime());

                String type = slot.getType();
                String status = slot.getStatus();



                // A type other than these three leaves the view unattached, though it is still
                // styled and given a listener below.
                if(type.equals("Morning")){
                    morningSlotGrid.addView(view);
                }
                else if(type.equals("Afternoon")){
                    afternoonSlotGrid.addView(view);
                }
                else if(type.equals("Evening")){
                    eveningSlotGrid.addView(view);
                }

                int firstCount = morningSlotGrid.getChildCount();
                int secondCount = afternoonSlotGrid.getChildCount();
                int thirdCount = eveningSlotGrid.getChildCount();

                // The counts are rewritten after every entry, so they end at the grid totals. For
                // example, after the third Morning entry is added, total_slot_count1 reads "(3
                // Slots)".
                total_slot_count1.setText("("+firstCount+" Slots)");
                total_slot_count2.setText("("+secondCount+" Slots)");
                total_slot_count3.setText("("+thirdCount+" Slots)");


                // Active slots get a white background with purple text, and inactive ones a filled
                // purple background with white text. Any other status keeps the layout's default
                // look.
                if(status.equals("active")) {
                    timeSlot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.time_slot_white));
                    timeSlot.setTextColor(Color.parseColor("#8e63e6"));
                }
                else if(status.equals("inactive")){
                    timeSlot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.time_selected_puple));
                    timeSlot.setTextColor(Color.parseColor("#FFFFFF"));
                }

                    // no date chosen yet: shake the date field to prompt for one
                    timeSlot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The red text and red arrow mark the date field as the missing input.
                            tvDatePicker.setTextColor(Color.parseColor("#cf7381"));
                            date_arrow.setImageDrawable(getActivity().getDrawable(R.drawable.ic_arrow_drop_down_red));
                            // Shakes the view by the listed pixel offsets over one second. The
                            // sequence ends at 0, so the view settles back in place.
                            ObjectAnimator.ofFloat(tvDatePicker, "translationX",  0, 25, -25, 25, -25,15, -15, 6, -6, 0).setDuration(1000).start();
                            ObjectAnimator.ofFloat(date_arrow, "translationX",  0, 25, -25, 25, -25,15, -15, 6, -6, 0).setDuration(1000).start();


                            Toast.makeText(getContext(), "Please select date!", Toast.LENGTH_LONG).show();


                        }
                    });




            }



        } catch (IOException ex) {
            ex.printStackTrace();

        }



    }

    /**
     * Redraws the grids from timeslot.json after a date is chosen, using the server's booked list.
     * A null listModel means there is no booking data, so every slot gets the booking listener.
     * Otherwise slots whose time matches a booked entry are struck through. In both cases, slots
     * earlier than the current time are disabled when the chosen date is today.
     */
    private void loadDefaultTimeCodefromServer(List<GetAppointmentResponse.AppointmentStatus> listModel) {
        morningSlotGrid.removeAllViews();
        afternoonSlotGrid.removeAllViews();
        eveningSlotGrid.removeAllViews();


        try {
            InputStream is = getActivity().getAssets().open("timeslot.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();


            GetDefaultTimeCode defaultTimeCode = DataParser.parseJson(new String(buffer, StandardCharsets.UTF_8), GetDefaultTimeCode.class);

            for(int i=0;i<defaultTimeCode.getData().size();i++){

                GetDefaultTimeCode.Datum slot = defaultTimeCode.getData().get(i);


                layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.time_slot, null);

                // Writes the shared field, so everything below in this iteration styles the view
                // just inflated.
                timeSlot= view.findViewById(R.id.timeSlot);
                timeSlot.setText(slot.getTime());

                String type = slot.getType();
                String status = slot.getStatus();



                if(type.equals("Morning")){
                    morningSlotGrid.addView(view);
                }
                else if(type.equals("Afternoon")){
                    afternoonSlotGrid.addView(view);
                }
                else if(type.equals("Evening")){
                    eveningSlotGrid.addView(view);
                }

                int firstCount = morningSlotGrid.getChildCount();
                int secondCount = afternoonSlotGrid.getChildCount();
                int thirdCount = eveningSlotGrid.getChildCount();

                total_slot_count1.setText("("+firstCount+" Slots)");
                total_slot_count2.setText("("+secondCount+" Slots)");
                total_slot_count3.setText("("+thirdCount+" Slots)");

                if(status.equals("active")) {
                    timeSlot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.time_slot_white));
                    timeSlot.setTextColor(Color.parseColor("#8e63e6"));
                }
                else if(status.equals("inactive")){
                    timeSlot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.time_selected_puple));
                    timeSlot.setTextColor(Color.parseColor("#FFFFFF"));
                    // Android's setOnClickListener makes a view clickable again, so the slot is
                    // disabled instead, which holds whatever listener is attached below.
                    timeSlot.setEnabled(false);

                }



                if(listModel==null){

                    timeSlot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // appointmentDate_str is set only in onDateSet, so it is null until a
                            // date is picked.
                            if(appointmentDate_str == null){

                                UIUtility.showToastMsg_short(mContext, "Please select date first.. !");
                                return;
                            }

                            // The old appointment is cancelled first. onSuccess opens the
                            // confirmation, which books the new slot, once the cancel succeeded.
                            reShedualAppointment();

                            // v is the slot TextView itself. Looking up R.id.timeSlot through its
                            // parent returns that same slot's TextView from its inflated layout.
                            TextView textView = ((View)v.getParent()).findViewById(R.id.timeSlot);


                            Bundle bundle = new Bundle();
                            bundle.putString("patientID",patientid);

                            bundle.putString("name",name);
                            bundle.putString("age",age);
                            bundle.putString("mobile",mobile);
                            bundle.putString("gender",gender);
                            // String concatenation turns a null date into the text "null".
                            bundle.putString("date",""+chaningDate);
                            bundle.putString("time",""+textView.getText());
                            appointmentAddedFragment.setArguments(bundle);
                        }
                    });
                }else {
                    // Each non-matching entry attaches a listener, and a match breaks the loop
                    // after making the slot unclickable. For example, with booked times [A, B],
                    // slot B gets a listener at j=0, then is struck through and made unclickable
                    // at j=1. Slot C gets two listeners in turn, and only the last one is kept. An
                    // empty list never reaches here, because onSuccess passes null instead.
                    for (int j = 0; j < listModel.size(); j++) {
                        // slot already booked on the server: strike it through and disable it
                        if(listModel.get(j).getTime().equalsIgnoreCase(slot.getTime())){
                            timeSlot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.time_selected_puple));
                            timeSlot.setTextColor(Color.parseColor("#FFFFFF"));
                            timeSlot.setPaintFlags(timeSlot.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            timeSlot.setClickable(false);
                            break;
                        }else {
                            timeSlot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if(appointmentDate_str == null){

                                        UIUtility.showToastMsg_short(mContext, "Please select date first.. !");
                                        return;
                                    }
                                    TextView textView = ((View)v.getParent()).findViewById(R.id.timeSlot);
                                   reShedualAppointment();


                                    Bundle bundle = new Bundle();
                                    bundle.putString("patientID",patientid);
                                    bundle.putString("name",name);
                                    bundle.putString("age",age);
                                    bundle.putString("mobile",mobile);
                                    bundle.putString("gender",gender);
                                    bundle.putString("date",""+chaningDate);
                                    bundle.putString("time",""+textView.getText());
                                    appointmentAddedFragment.setArguments(bundle);
                                }
                            });
                        }
                    }
                }



                // for today, disable slots whose time has already passed
                Date date = Calendar.getInstance().getTime();
                // This uses the same pattern as chaningDate, so equal strings mean the chosen date
                // is today.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                String strDate = dateFormat.format(date);

                if(strDate.equals(chaningDate)) {

                    // Both values are parsed with only HH:mm, so they fall on the same base day
                    // and only the time of day is compared. For example, at 10:15 the slot "09:30"
                    // is before now and gets disabled. A slot in the current minute is not before
                    // now and stays bookable.
                    SimpleDateFormat parser = new SimpleDateFormat("HH:mm");

                    try {

                        Date slotTime = parser.parse(slot.getTime());
                        Date currentTime = parser.parse(parser.format(new Date()));
                        if ((currentTime).after(slotTime))
                        {
                            // Both setClickable(false) and setEnabled(false) are applied, so a
                            // listener attached above cannot fire for this past slot.
                            timeSlot.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.time_selected_puple));
                            timeSlot.setTextColor(Color.parseColor("#FFFFFF"));
                            timeSlot.setPaintFlags(timeSlot.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            timeSlot.setClickable(false);
                           timeSlot.setEnabled(false);
                        }
                    } catch (ParseException e) {
                        // On a parse failure the slot keeps its styling and listener.
                        e.printStackTrace();
                        Log.d("cvbnn","sfsds2"+e.toString());
                    }

                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Cancel and back both finish the activity with the same slide animation. The date field opens
     * the picker.
     */
    @OnClick({R.id.cancle_txt2,R.id.appointDateInput, R.id.back_txt2})
    void onClickListener(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.cancle_txt2:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
                break;
            case R.id.back_txt2:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
                break;
            case R.id.appointDateInput:
                openDateSelectDialog();
                break;
        }
    }

    /**
     * The date as MM/dd/yyyy, set in onDateSet. The code shown uses it only as a null check before
     * a slot can be booked.
     */
    private String appointmentDate_str;



    /**
     * The parameter hides the field of the same name, and callers pass chaningDate in yyyy/MM/dd
     * form. When offline, nothing is sent and the grids keep their previous state.
     */
    private void getAppointmentAvailableList(String appointmentDate_str) {

        mAppointmentRequest = new GetAppointmentRequest();

        mAppointmentRequest.setDocId(prefManager.getApikey());
        mAppointmentRequest.setDate(appointmentDate_str);
        if (Utils.isOnline(getActivity())) {
            RestClient.getInstance().post(getActivity(), mAppointmentRequest, GetAppointmentResponse.class,
                    this, URLData.URL_CHECK_APPOINTMENT_AVAILABILITY);
        }
    }

    /**
     * Posts the cancel of the current appointment aid. The reply arrives in onSuccess under
     * URL_DATA_RE. When offline, nothing is sent and the tap has no further effect.
     */
    private void reShedualAppointment() {

        CancleAppointment cancleAppointment = new CancleAppointment();
        cancleAppointment.appointment_id = aid;
        if (Utils.isOnline(getActivity())) {
            RestClient.getInstance().post(getActivity(), cancleAppointment, CommonResponce.class, this, URLData.URL_DATA_RE);
        }

    }

    @Override
    public void onSuccess(String requestTag, Object responseObj, int urlTagId, int responseTag) {
        if (urlTagId == URLData.URL_CHECK_APPOINTMENT_AVAILABILITY.getUrlId()) {
            GetAppointmentResponse response = (GetAppointmentResponse) responseObj;
            // Status 0 shows the server message and draws the slots without booking data. Status
            // codes other than 0 and 1 leave the grids unchanged.
            if (response.getStatuscode() == 0) {
                UIUtility.showToastMsg_short(mContext, response.getStatusMessage());
                loadDefaultTimeCodefromServer(null);
            } else if (response.getStatuscode() == 1) {
                if (response.getData().getAppointmentStatus().size() == 0) {
                    UIUtility.showToastMsg_short(mContext, "No data found");
                    loadDefaultTimeCodefromServer(null);
                } else {
                    loadDefaultTimeCodefromServer(response.getData().getAppointmentStatus());
                }
            }
        }else if (urlTagId == URLData.URL_DATA_RE.getUrlId()) {
            CommonResponce response = (CommonResponce) responseObj;
            // Only a cancelled old appointment leads on to the confirmation, which books the new
            // slot. Otherwise the server's message is shown and the slots stay.
            if (response.statuscode != null && response.statuscode == 1) {
                // This fragment is hidden rather than replaced, and the transaction is added to
                // the back stack. Pressing back therefore removes the confirmation and shows these
                // slots again.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.hide(ReschedualSelectPatientTimeSlot.this);

                ft.add(R.id.fragment_container, appointmentAddedFragment);
                ft.addToBackStack(null);

                ft.show(appointmentAddedFragment).commit();
            } else {
                UIUtility.showToastMsg_short(mContext, response.statusMessage);
            }
        }
    }

    private void makeCancelAppointmentResheduale(boolean isReshedule){

    }

    @Override
    public void onFailure(Exception exception, int urlId) {
        super.onFailure(exception, urlId);
    }

    /**
     * select date of appointment
     */
    public void openDateSelectDialog() {
        int currentYYear, currentMMonth, currentDDay;

        /**
         * date picker
         */
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date.
        currentYYear = c.get(Calendar.YEAR);
        currentMMonth = c.get(Calendar.MONTH);
        currentDDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog pickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearNo, int monthNo, int dayNo) {

                // The field shows dd-MM-yyyy. monthNo is zero-based, so March arrives as 2 and is
                // written as 03.
                tvDatePicker.setText(checkDigit(dayNo) + "-" + checkDigit(monthNo + 1) + "-" + yearNo);

                // The same pick is stored twice: as MM/dd/yyyy in appointmentDate_str and as
                // yyyy/MM/dd in chaningDate. The second form is the one sent to the server and
                // compared with today.
                appointmentDate_str = checkDigit(monthNo + 1) + "/" + checkDigit(dayNo) + "/" + yearNo;
                chaningDate = yearNo + "/" + checkDigit(monthNo + 1) + "/" + checkDigit(dayNo);
                getAppointmentAvailableList(chaningDate);
            }
        }, currentYYear, currentMMonth, currentDDay);
        // The minimum is set one second before now, so today can still be picked while earlier
        // days are blocked.
        pickerDialog.getDatePicker().setMinDate((System.currentTimeMillis()-1000));
        pickerDialog.show();
    }

    public String checkDigit(int number) {
        // Pads numbers up to 9 with a leading zero: 7 becomes "07" and 12 stays "12". Day and
        // month values passed here are at least 1.
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

}
