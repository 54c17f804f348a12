/*
 * Shows the doctor's patients from patient_list_row, each with photo, name, age and gender,
 * mobile, and six action links. Binding reads from shown, which SearchListAdapter replaces with
 * each filter result. remove edits both the full list and the shown one, so an unlinked patient
 * disappears whether or not a search is active. Each action is forwarded to the PatientHandler.
 */
package com.welmedor.medininapp.docmod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.utils.ImageLoader;

import java.util.ArrayList;

/**
 * The doctor's patients on the home tab. Each row's actions go to the PatientHandler (the
 * AllpatientsFragment); getFilter() keeps the rows whose name or mobile contains the text.
 */
public class PatientListAdapter extends PatientSearchAdapter<PatientListAdapter.Holder> {

    /** What a row's actions ask for: edit, unlink, and the detail sheets by patient id. */
    public interface PatientHandler {
        void onEditClicked(PatientList patList);

        void onDeleteClicked(PatientList patList);

        void onClickMoreInfo(String patId);

        void editAllergies(String patId);

        void editAddress(String patId);

        void editInsurance(String patId);
    }

    private final Context context;
    /**
     * Must be non-null, because every row's click listeners call it directly.
     */
    private final PatientHandler handler;

    public PatientListAdapter(Context context, ArrayList<PatientList> patients, PatientHandler handler) {
        super(patients);
        this.context = context;
        this.handler = handler;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.patient_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        PatientList p = shown.get(position);
        h.name.setText(p.name);
        // For example, age 30 and gender "F" display as "30 yrs, F".
        h.details.setText(p.age + " yrs, " + p.gender);
        // Both parts are joined as they are, so code "C" and mobile "M" give "C M"; a null part
        // shows as the text null.
        h.mobile.setText(p.mobile_code + " " + p.mobile);
        ImageLoader.loadCircularImage(p.photo, h.photo, R.drawable.male_user);
        // Listeners are set again on every bind, so a recycled row acts on the patient it now
        // shows. Edit and unlink pass the whole record; the other four pass only its patient_id.
        h.edit.setOnClickListener(v -> handler.onEditClicked(p));
        h.delete.setOnClickListener(v -> handler.onDeleteClicked(p));
        h.moreInfo.setOnClickListener(v -> handler.onClickMoreInfo(p.patient_id));
        h.allergies.setOnClickListener(v -> handler.editAllergies(p.patient_id));
        h.address.setOnClickListener(v -> handler.editAddress(p.patient_id));
        h.insurance.setOnClickListener(v -> handler.editInsurance(p.patient_id));
    }

    /** Takes the patient out of the list (unlinked), wherever the filter stands. */
    public void remove(PatientList patient) {
        all.remove(patient);
        // Until the first filter, shown and all are the same list, and remove(Object) drops the
        // first equal element. Removing a second time there would take out another, equal patient.
        // After filtering the two lists differ, and both need the removal.
        if (shown != all) shown.remove(patient);
        // A full refresh is used because the removed row's position in shown is not tracked.
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name, details, mobile, edit, delete, moreInfo, allergies, address, insurance;

        Holder(View row) {
            super(row);
            photo = row.findViewById(R.id.patient_row_img);
            name = row.findViewById(R.id.patient_row_name);
            details = row.findViewById(R.id.patient_row_details);
            mobile = row.findViewById(R.id.patient_row_mobile);
            edit = row.findViewById(R.id.patient_row_edit);
            // The unlink id feeds delete, and the emergency id feeds moreInfo.
            delete = row.findViewById(R.id.patient_row_unlink);
            moreInfo = row.findViewById(R.id.patient_row_emergency);
            allergies = row.findViewById(R.id.patient_row_allergies);
            address = row.findViewById(R.id.patient_row_address);
            insurance = row.findViewById(R.id.patient_row_insurance);
        }
    }
}
