/*
 * Binds patient rows from the filtered list held by PatientSearchAdapter, so a row position refers
 * to what is on screen rather than to the full list passed in; each row shows name, age with
 * gender, and mobile, and reports taps through SysHandler.
 */
package com.welmedor.medininapp.symptom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.adapter.PatientSearchAdapter;
import com.welmedor.medininapp.docmod.responce.PatientList;

import java.util.ArrayList;

/**
 * The doctor's patients for the symptom checker (name, age and gender, mobile). The filter keeps
 * the patients whose name or mobile contains the typed text; a tap goes to the handler.
 */
public class SymptomSelectPatientAdapter extends PatientSearchAdapter<SymptomSelectPatientAdapter.Holder> {

    /**
     * Called with no arguments, so a listener learns only that some row was tapped.
     */
    public interface SysHandler {
        void onPatientClick();
    }

    private final Context context;
    private final SysHandler handler;

    public SymptomSelectPatientAdapter(Context context, ArrayList<PatientList> list, SysHandler handler) {
        super(list);
        this.context = context;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.sys_patient_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Reads from shown, the base class's current filtered list, not the list given to the
        // constructor.
        PatientList patient = shown.get(position);
        holder.name.setText(patient.name);
        // Age and gender fill the two placeholders of sys_age_gender in that order.
        holder.info.setText(context.getString(R.string.sys_age_gender, patient.age, patient.gender));
        holder.mobile.setText(patient.mobile);
        // A listener is set on every bind, since recycled holders move between patients.
        holder.itemView.setOnClickListener(v -> handler.onPatientClick());
    }

    /**
     * Looks up the three text views once per inflated row, so binding reuses them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, info, mobile;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.patientName);
            info = itemView.findViewById(R.id.patientInfo);
            mobile = itemView.findViewById(R.id.patientMobile);
        }
    }
}
