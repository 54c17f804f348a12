/*
 * Shows a flat list that mixes header rows and plan rows, chosen per position by isHeader. The
 * check state is stored on the plan objects themselves through setSelected, so
 * getSelectedUnselectedList reads it back from the same list the caller passed in. The constructor
 * pre-checks plans whose getStatus is true. selectAll sets or clears every plan at once. Each
 * check the user makes is also passed to the optional OnPlanCheck listener.
 */
package com.welmedor.medininapp.docmod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceSubPlanDetails;

import java.util.ArrayList;

/**
 * An insurer's plans as check rows under letter headers (rows with isHeader). A plan the doctor
 * already accepts (status) starts checked.
 */
public class InsSubPlanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPlanCheck {
        void onPlanChecked(InsuranceSubPlanDetails plan, boolean checked);
    }

    private static final int HEADER = 0, PLAN = 1;
    private final Context context;
    private final ArrayList<InsuranceSubPlanDetails> list;
    private final OnPlanCheck listener;

    public InsSubPlanListAdapter(Context context, ArrayList<InsuranceSubPlanDetails> list, OnPlanCheck listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        for (InsuranceSubPlanDetails plan : list) {
            // Only sets true; a plan whose status is false keeps whatever selection it already
            // had.
            if (plan.getStatus()) plan.setSelected(true);
        }
    }

    public void selectAll(boolean selected) {
        // Headers always end up unselected, so selectAll(true) checks plans only. The rebind does
        // not call the listener, because onBindViewHolder removes the check listener before
        // setChecked.
        for (InsuranceSubPlanDetails plan : list) plan.setSelected(selected && !plan.isHeader());
        notifyDataSetChanged();
    }

    /** first: the checked plans, second: the others (headers in neither). */
    public Pair<ArrayList<InsuranceSubPlanDetails>, ArrayList<InsuranceSubPlanDetails>> getSelectedUnselectedList() {
        ArrayList<InsuranceSubPlanDetails> selected = new ArrayList<>(), unselected = new ArrayList<>();
        for (InsuranceSubPlanDetails plan : list) {
            // For example, headers A and B with plans p1 (checked), p2 and p3 give selected [p1]
            // and unselected [p2, p3].
            if (!plan.isHeader()) (plan.isSelected() ? selected : unselected).add(plan);
        }
        return new Pair<>(selected, unselected);
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).isHeader() ? HEADER : PLAN;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? R.layout.ins_sub_plan_header : R.layout.ins_sub_plan_row;
        // ViewHolder is abstract, hence the empty anonymous subclass; views are looked up by id on
        // each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InsuranceSubPlanDetails plan = list.get(position);
        if (plan.isHeader()) {
            ((TextView) holder.itemView.findViewById(R.id.headerTxt)).setText(plan.getInsurance_plans());
            return;
        }
        CheckBox check = holder.itemView.findViewById(R.id.planCheck);
        // Cleared before setChecked; otherwise a recycled row's old listener would fire during the
        // rebind and change the plan it was bound to before.
        check.setOnCheckedChangeListener(null);
        check.setText(plan.getInsurance_plans());
        check.setChecked(plan.isSelected());
        // The lambda captures this position's plan, so each check changes the item the row
        // currently shows.
        check.setOnCheckedChangeListener((button, checked) -> {
            plan.setSelected(checked);
            if (listener != null) listener.onPlanChecked(plan, checked);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
