package com.welmedor.medininapp.docmod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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
public class InsuranceListAdapter extends RecyclerView.Adapter<InsuranceListAdapter.Holder> implements Filterable {

    public interface OnInsuranceClick {
        void onInsuranceCliked(GeneralInsurance generalInsurance, int position);
    }

    private final Context context;
    private final ArrayList<GeneralInsurance> all;
    private ArrayList<GeneralInsurance> shown;
    private final OnInsuranceClick listener;

    public InsuranceListAdapter(Context context, ArrayList<GeneralInsurance> list, OnInsuranceClick listener) {
        this.context = context;
        this.all = list;
        this.shown = list;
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
            if (listener != null) listener.onInsuranceCliked(item, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                ArrayList<GeneralInsurance> found = new ArrayList<>();
                for (GeneralInsurance item : all) {
                    if (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(key)) found.add(item);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (ArrayList<GeneralInsurance>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.insuranceName);
        }
    }
}
