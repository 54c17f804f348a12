/*
 * Shows insurers as rows that each hold only a name, built from insurance_row. Rows are narrowed
 * by the search filter inherited from SearchListAdapter, which calls matches with the query
 * already trimmed and lower-cased. Binding reads from shown, so the rows follow the last filter
 * result. A tap reports the item and its current position to the listener, if one was given.
 */
package com.welmedor.medininapp.docmod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.docSetting.model.GeneralInsurance;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of insurers (name); the filter keeps the names that contain the typed text, ignoring case.
 * A tap goes to the listener, when there is one.
 */
public class InsuranceListAdapter extends SearchListAdapter<GeneralInsurance, InsuranceListAdapter.Holder> {

    /**
     * Receives the tapped row's insurer and the adapter position read at the moment of the tap.
     */
    public interface OnInsuranceClick {
        void onInsuranceCliked(GeneralInsurance generalInsurance, int position);
    }

    private final Context context;
    private final OnInsuranceClick listener;

    public InsuranceListAdapter(Context context, ArrayList<GeneralInsurance> list, OnInsuranceClick listener) {
        super(list);
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.insurance_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GeneralInsurance item = shown.get(position);
        holder.name.setText(item.name);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, not when it is bound, so it reflects
            // any moves since binding. With a null listener, taps do nothing.
            if (listener != null) listener.onInsuranceCliked(item, holder.getAdapterPosition());
        });
    }

    @Override
    protected boolean matches(GeneralInsurance item, String q) {
        // A null name never matches, even for an empty query. Otherwise the name is lower-cased
        // with ROOT to compare with q; for example, "North Care" matches the query "care".
        return item.name != null && item.name.toLowerCase(Locale.ROOT).contains(q);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.insuranceName);
        }
    }
}
