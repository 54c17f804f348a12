/*
 * Lists the doctor's patients for booking, each row showing name, age with gender, and mobile.
 * Tapping a row starts ContainerActivity with that patient under the extra "data". Rows are read
 * from shown, so the inherited name-or-mobile filter decides what appears.
 */
package com.welmedor.medininapp.docmod.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.bookappointment.ContainerActivity;
import com.welmedor.medininapp.docmod.responce.PatientList;

import java.util.ArrayList;

/**
 * The doctor's patients to book for. A row opens the booking (ContainerActivity, extra "data" =
 * the row's PatientList); getFilter() keeps the rows whose name or mobile contains the text.
 */
public class PatientListAdapterAppointment extends PatientSearchAdapter<PatientListAdapterAppointment.Holder> {
    /**
     * Kept to start the booking screen; row inflation uses the parent's context instead.
     */
    private final Activity activity;

    public PatientListAdapterAppointment(Activity activity, ArrayList<PatientList> patients) {
        super(patients);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_patient_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PatientList patient = shown.get(position);
        holder.name.setText(patient.name);
        holder.details.setText(patient.age + " yrs, " + patient.gender);
        // A null mobile_code is left out, so code "C" and mobile "M" give "C M", while a missing
        // code gives just "M".
        holder.mobile.setText((patient.mobile_code != null ? patient.mobile_code + " " : "") + patient.mobile);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ContainerActivity.class);
            // Passing the record as an extra requires PatientList to be Parcelable or
            // Serializable; the receiving screen gets it back under "data".
            intent.putExtra("data", patient);
            activity.startActivity(intent);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, details, mobile;

        Holder(View row) {
            super(row);
            name = row.findViewById(R.id.pat_name_txt);
            details = row.findViewById(R.id.pat_details_txt);
            mobile = row.findViewById(R.id.pat_mobile_row_txt);
        }
    }
}
