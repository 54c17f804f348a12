/*
 * onViewCreated reads the patient and draws every slot with nothing booked. Picking a date stores
 * chaningDate and posts the availability check, and onSuccess redraws the grids through loadSlots.
 * A slot tap needs chaningDate and passes the patient, date and time on in a Bundle. chaningDate
 * is the state shared by the picker, the past-time rule and the tap.
 */
package com.welmedor.medininapp.docmod.fragment.bookappointment;

import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedor.medininapp.BaseFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.network.RestClient;
import com.welmedor.medininapp.network.URLData;
import com.welmedor.medininapp.utils.DataParser;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Booking, second step: the patient picked in SelectPatientForAppointment (argument "data", a
 * PatientList), a date, and the day's slots from assets/timeslot.json in morning, afternoon and
 * evening grids. Once a date is picked, slots booked on the server (check-appointment-availability)
 * or already past today are struck through and cannot be tapped; a free slot opens
 * AppointmentAddedFragment, which books it. The sibling of ReschedualSelectPatientTimeSlot, without
 * the cancel of an old appointment.
 */
public class SelectPatientTimeSlot extends BaseFragment {
    @BindView(R.id.appointDateInput) TextView tvDatePicker;
    @BindView(R.id.patient_name_txt) TextView tvPatientName;
    @BindView(R.id.pat_age_txt) TextView tvPatientAge;
    @BindView(R.id.pat_gender_txt) TextView tvPatientGender;
    @BindView(R.id.countryCode) TextView tvCountryCode;
    @BindView(R.id.pat_mobile_txt) TextView tvPatientMobile;
    @BindView(R.id.back_txt2) TextView tvBackButton;
    @BindView(R.id.cancle_txt2) TextView tvCancelButton;
    @BindView(R.id.morningSlotGrid) GridLayout morningSlotGrid;
    @BindView(R.id.afternoonSlotGrid) GridLayout afternoonSlotGrid;
    @BindView(R.id.eveningSlotGrid) GridLayout eveningSlotGrid;
    @BindView(R.id.total_slot_count1) TextView total_slot_count1;
    @BindView(R.id.total_slot_count2) TextView total_slot_count2;
    @BindView(R.id.total_slot_count3) TextView total_slot_count3;
    @BindView(R.id.date_arrow) ImageView date_arrow;

    /**
     * Read once from the arguments; its fields fill the header and the bundle handed on when a
     * slot is tapped.
     */
    private PatientList patient;
    /** yyyy/MM/dd; null until a date is picked */
    private String chaningDate;
    /**
     * Supplies the value sent as doc_id in the availability request.
     */
    private final PrefManager prefManager = new PrefManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_appointment_reschedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The fragment needs arguments holding a PatientList under "data"; the header lines below
        // read it without a null check.
        patient = (PatientList) getArguments().getSerializable("data");
        tvPatientName.setText(patient.name);
        tvPatientAge.setText(patient.age);
        tvPatientGender.setText(patient.gender);
        tvCountryCode.setText(patient.mobile_code);
        tvPatientMobile.setText(patient.mobile);
        // The first draw uses an empty booked list, and because chaningDate is still null no slot
        // counts as past either.
        loadSlots(new ArrayList<>());
        UIUtility.showToastMsg_short(getActivity(), "Select the date to proceed");
    }

    /** Lays out every slot of timeslot.json; those in booked, and past ones today, are taken. */
    private void loadSlots(List<GetAppointmentResponse.AppointmentStatus> booked) {
        // Clearing all three grids lets loadSlots run again after each date pick without doubling
        // the slots.
        morningSlotGrid.removeAllViews();
        afternoonSlotGrid.removeAllViews();
        eveningSlotGrid.removeAllViews();
        Context context = requireContext();
        GetDefaultTimeCode slots;
        try (InputStream is = context.getAssets().open("timeslot.json")) {
            // The whole asset is read into one buffer sized by available(), decoded as UTF-8, and
            // turned into GetDefaultTimeCode by DataParser.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            slots = DataParser.parseJson(new String(buffer, StandardCharsets.UTF_8), GetDefaultTimeCode.class);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the grids stay empty and the three counts keep their earlier text.
            return;
        }
        // today has the same yyyy/MM/dd shape as chaningDate, so the equality below holds only
        // when the picked date is today.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        for (GetDefaultTimeCode.Datum slot : slots.getData()) {
            // Each slot gets its own time_slot view; a type other than Morning, Afternoon or
            // Evening is inflated but added to no grid, so it is not counted.
            View view = LayoutInflater.from(context).inflate(R.layout.time_slot, null);
            TextView timeSlot = view.findViewById(R.id.timeSlot);
            timeSlot.setText(slot.getTime());
            if (slot.getType().equals("Morning")) {
                morningSlotGrid.addView(view);
            } else if (slot.getType().equals("Afternoon")) {
                afternoonSlotGrid.addView(view);
            } else if (slot.getType().equals("Evening")) {
                eveningSlotGrid.addView(view);
            }
            // Inactive slots start purple with white text and get no listener, but they are not
            // struck through.
            boolean active = slot.getStatus().equals("active");
            timeSlot.setBackground(ContextCompat.getDrawable(context, active ? R.drawable.time_slot_white : R.drawable.time_selected_puple));
            timeSlot.setTextColor(Color.parseColor(active ? "#8e63e6" : "#FFFFFF"));
            // Zero-padded HH:mm strings compare in time order: with now at 14:05, slot 09:30 gives
            // a positive result and is past, while slot 14:05 compares to 0 and stays free.
            boolean taken = today.equals(chaningDate) && now.compareTo(slot.getTime()) > 0;
            for (GetAppointmentResponse.AppointmentStatus b : booked) {
                // The |= keeps taken true once any booking has matched.
                taken |= slot.getTime().equalsIgnoreCase(b.getTime());
            }
            if (taken) {
                timeSlot.setBackground(ContextCompat.getDrawable(context, R.drawable.time_selected_puple));
                timeSlot.setTextColor(Color.parseColor("#FFFFFF"));
                timeSlot.setPaintFlags(timeSlot.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // A taken slot gets no listener and is disabled, so it cannot open the next step.
                timeSlot.setEnabled(false);
            } else if (active) {
                timeSlot.setOnClickListener(v -> onSlotClicked(slot.getTime()));
            }
        }
        // The counts are the children of each grid, so taken and inactive slots are included.
        total_slot_count1.setText("(" + morningSlotGrid.getChildCount() + " Slots)");
        total_slot_count2.setText("(" + afternoonSlotGrid.getChildCount() + " Slots)");
        total_slot_count3.setText("(" + eveningSlotGrid.getChildCount() + " Slots)");
    }

    private void onSlotClicked(String time) {
        // This guard stops a tap before any date is picked, which would otherwise hand a null date
        // to the next step.
        if (chaningDate == null) {
            // no date chosen yet: shake the date field to prompt for one
            tvDatePicker.setTextColor(Color.parseColor("#cf7381"));
            date_arrow.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_drop_down_red));
            // The keyframes swing the view 25 pixels each way, then 15, then 6, and it settles at
            // 0 after one second.
            ObjectAnimator.ofFloat(tvDatePicker, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(1000).start();
            ObjectAnimator.ofFloat(date_arrow, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(1000).start();
            UIUtility.showToastMsg_long(getActivity(), "Please select date!");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("patientID", patient.patient_id);
        bundle.putString("name", patient.name);
        bundle.putString("age", patient.age);
        bundle.putString("mobile", patient.mobile);
        bundle.putString("gender", patient.gender);
        bundle.putString("date", chaningDate);
        bundle.putString("time", time);
        AppointmentAddedFragment added = new AppointmentAddedFragment();
        added.setArguments(bundle);
        // The new fragment is added over this one, which is hidden rather than removed, so going
        // back shows this screen with its grids as they were.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.hide(this);
        ft.add(R.id.fragment_container, added);
        ft.addToBackStack(null);
        ft.commit();
    }

    @OnClick({R.id.cancle_txt2, R.id.appointDateInput, R.id.back_txt2})
    void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.cancle_txt2:
            case R.id.back_txt2:
                // Cancel and back both close the whole activity rather than popping a fragment.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
                break;
            case R.id.appointDateInput:
                openDateSelectDialog();
                break;
        }
    }

    private void openDateSelectDialog() {
        Calendar c = Calendar.getInstance();
        // The picker opens on today; the dialog's month is zero-based, hence month + 1.
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), (picker, year, month, day) -> {
            tvDatePicker.setText(checkDigit(day) + "-" + checkDigit(month + 1) + "-" + year);
            // Day 5 with month index 2 in year Y gives the label 05-03-Y and the value Y/03/05,
            // which is sent to the server and compared with today.
            chaningDate = year + "/" + checkDigit(month + 1) + "/" + checkDigit(day);
            GetAppointmentRequest request = new GetAppointmentRequest();
            request.setDocId(prefManager.getApikey());
            request.setDate(chaningDate);
            // When offline, no request is sent, so the grids keep their earlier marks while
            // chaningDate already holds the new date.
            if (Utils.isOnline(getActivity())) {
                // The reply reaches onSuccess with this fragment as the listener, tagged with the
                // availability URL's id.
                RestClient.getInstance().post(getActivity(), request, GetAppointmentResponse.class, this,
                        URLData.URL_CHECK_APPOINTMENT_AVAILABILITY);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The minimum is a moment before now, so today is the earliest day that can be picked.
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        pickerDialog.show();
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 stays "12".
     */
    private String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /** Status 0, or 1 with no booking: every slot is free; 1 with bookings: those are taken. */
    @Override
    public void onSuccess(String requestTag, Object responseObj, int urlTagId, int responseTag) {
        // Replies from other URLs are ignored here.
        if (urlTagId == URLData.URL_CHECK_APPOINTMENT_AVAILABILITY.getUrlId()) {
            GetAppointmentResponse response = (GetAppointmentResponse) responseObj;
            if (response.getStatuscode() == 0) {
                UIUtility.showToastMsg_short(getActivity(), response.getStatusMessage());
                // With status 0 the server's message is shown; any status other than 0 or 1 leaves
                // the grids unchanged.
                loadSlots(new ArrayList<>());
            } else if (response.getStatuscode() == 1) {
                loadSlots(response.getData().getAppointmentStatus());
            }
        }
    }
}
