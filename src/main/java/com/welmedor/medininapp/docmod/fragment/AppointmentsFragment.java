/*
 * Shows the doctor's appointments for one day. onViewCreated wires the views and sets today's date
 * before onResume runs the first load, so the first request has a date. Picking a date in the
 * dialog resets it and reloads at once, and each return to the screen reloads as well. Each load
 * posts the date and the stored API key to getAppointmentHistory on an IO thread, handles the
 * reply on the main thread and replaces the list with a fresh Adapter. A row opens the patient's
 * history for that appointment; the book button opens SelectPatientActivity.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.patientHistory.NewPatientHistoryActivity;
import com.welmedor.medininapp.docmod.request.AppointmentRequest;
import com.welmedor.medininapp.docmod.responce.appointment.AppointmentData;
import com.welmedor.medininapp.docmod.responce.appointment.AppointmentStatus;
import com.welmedor.medininapp.docmod.responce.appointment.PatientInfo;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dashboard's appointments tab: the doctor's appointments on one date (today at first; the date
 * text opens a picker), from getAppointmentHistory. "Book" opens SelectPatientActivity; a row opens
 * the patient's history with that appointment.
 */
public class AppointmentsFragment extends BaseNewFragment {
    private TextView dateTxt, countTxt, emptyTxt;
    private RecyclerView list;
    /** yyyy/MM/dd, as the booking stores it */
    private String date;

    public static AppointmentsFragment newInstance() {
        return new AppointmentsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appointments;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dateTxt = view.findViewById(R.id.appointment_date_txt);
        countTxt = view.findViewById(R.id.appointment_count_txt);
        emptyTxt = view.findViewById(R.id.no_appointment_txt);
        list = view.findViewById(R.id.appointment_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, as are the picker's, and setDate adds one for both
        // strings.
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateTxt.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            // The dialog opens on the current day each time, not on the date already chosen.
            new DatePickerDialog(requireActivity(), (picker, y, m, d) -> {
                setDate(y, m, d);
                // The load follows setDate so the request carries the newly picked date.
                loadAppointments();
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
        });
        view.findViewById(R.id.book_appointment_btn).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SelectPatientActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the booking or history screens fetches the
        // list again.
        loadAppointments();
    }

    private void setDate(int year, int month, int day) {
        // For picker values month 0 and day 5, the stored date ends in /01/05 and the shown text
        // starts with 05-01-; years are padded to four digits.
        date = String.format(Locale.ROOT, "%04d/%02d/%02d", year, month + 1, day);
        dateTxt.setText(String.format(Locale.ROOT, "%02d-%02d-%04d", day, month + 1, year));
    }

    private void loadAppointments() {
        AppointmentRequest request = new AppointmentRequest();
        request.date = date;
        request.did = prefManager.getApikey();
        // The subscription is kept in compositeDisposable from BaseNewFragment. subscribeOn runs
        // the call on an IO thread, and observeOn brings the reply back to the main thread, where
        // the views are touched.
        compositeDisposable.add(apiService.getAppointmentHistory(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<AppointmentData>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        AppointmentData data = (AppointmentData) response.data;
                        // A null body or status list is treated as empty, so the count reads "0
                        // Appointments" and the empty text shows.
                        List<AppointmentStatus> rows = data != null && data.appointment_status != null
                                ? data.appointment_status : new ArrayList<>();
                        countTxt.setText(rows.size() + " Appointments");
                        emptyTxt.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        // Each load creates a new adapter, which replaces the old rows rather than
                        // updating them.
                        list.setAdapter(new Adapter(getActivity(), rows));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));
    }

    /**
     * Binds AppointmentStatus rows from appointment_row; the Activity is kept to start the history
     * screen.
     */
    static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        private final Activity activity;
        private final List<AppointmentStatus> rows;

        Adapter(Activity activity, List<AppointmentStatus> rows) {
            this.activity = activity;
            this.rows = rows;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            AppointmentStatus a = rows.get(position);
            h.time.setText(a.time);
            // A missing patient_info leaves the name and details blank instead of failing.
            h.name.setText(a.patient_info != null ? a.patient_info.name : "");
            h.details.setText(a.patient_info != null ? a.patient_info.age + " yrs, " + a.patient_info.gender : "");
            h.status.setText(a.status);
            h.itemView.setOnClickListener(v -> {
                // An empty PatientInfo is used when none came, so the patient extras hold its
                // default values, while patient_id, aid and status still come from the
                // appointment.
                PatientInfo p = a.patient_info != null ? a.patient_info : new PatientInfo();
                // The status is sent under the key "cancled"; the receiving screen must use these
                // exact keys.
                activity.startActivity(new Intent(activity, NewPatientHistoryActivity.class)
                        .putExtra("patient_id", a.patient_id).putExtra("patname", p.name).putExtra("aid", a.appointment_id)
                        .putExtra("age", p.age).putExtra("mobile", p.mobile).putExtra("gender", p.gender)
                        .putExtra("cancled", a.status).putExtra("photo", p.photo));
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView time, name, details, status;

            Holder(View row) {
                super(row);
                time = row.findViewById(R.id.appointment_time_txt);
                name = row.findViewById(R.id.appointment_name_txt);
                details = row.findViewById(R.id.appointment_details_txt);
                status = row.findViewById(R.id.appointment_status_txt);
            }
        }
    }
}
