/*
 * Lists a fixed set of insurance plans as name-only rows, reusing InsuranceListAdapter's Holder
 * and the same insurance_row layout, with no search and no click handling.
 */
package com.welmedor.medininapp.docmod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.docSetting.model.GeneralInsurance;

import java.util.ArrayList;

/**
 * Rows of the plans the doctor accepts under one insurer (name only).
 */
public class InsuranceParentSublist extends RecyclerView.Adapter<InsuranceListAdapter.Holder> {

    private final Context context;
    /**
     * The list is held by reference, not copied, so changes the caller makes to it show once the
     * adapter is notified.
     */
    private final ArrayList<GeneralInsurance> list;

    public InsuranceParentSublist(Context context, ArrayList<GeneralInsurance> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public InsuranceListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holder looks up R.id.insuranceName, so this layout must keep that id for the name to
        // bind.
        return new InsuranceListAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.insurance_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InsuranceListAdapter.Holder holder, int position) {
        holder.name.setText(list.get(position).name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
