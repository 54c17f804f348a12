/*
 * Backs an autocomplete list of insurance plans using two copies of the given plans: oldList stays
 * whole, and nameArrayList holds the rows shown. The filter's performFiltering runs on a worker
 * thread and keeps the plans whose insurance_plans text starts with the typed text, ignoring case.
 * publishResults then runs on the UI thread, puts those rows into nameArrayList and records the
 * text so getView can bold it in each row. convertResultToString makes a picked plan fill the
 * input with its plan name.
 */
package com.welmedor.medininapp.docmod.fragment.patientdetails;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welmedor.medininapp.docmod.fragment.model.InsurancePlanData;

import java.util.ArrayList;
import java.util.List;

public class SearchInsurancePlanAdapter extends ArrayAdapter<InsurancePlanData> implements Filterable {
    private Context context;
    /**
     * Rows currently shown, rebuilt by publishResults on each filter result.
     */
    private ArrayList<InsurancePlanData> nameArrayList;
    /**
     * Full set of plans that every filter pass searches.
     */
    private ArrayList<InsurancePlanData> oldList;
    private String mSearchText;

    public SearchInsurancePlanAdapter(Context context, ArrayList<InsurancePlanData> list) {
        // The superclass gets the caller's list, but getCount and getItem are overridden so rows
        // come from nameArrayList instead.
        super(context, android.R.layout.simple_expandable_list_item_1, list);
        this.context = context;
        // Both lists are separate copies, so clearing nameArrayList in publishResults leaves
        // oldList and the caller's list untouched.
        nameArrayList = new ArrayList<>(list);
        oldList = new ArrayList<>(list);
    }

    @Override
    public int getCount() {
        return nameArrayList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public InsurancePlanData getItem(int i) {
        return nameArrayList.get(i);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the simple_expandable_list_item_1 row, whose root is a
        // TextView, so the cast holds; its text is replaced below.
        TextView textView = (TextView) super.getView(position, convertView, parent);

        String fullText = getItem(position).insurance_plans;
        // indexOf is case-sensitive and finds only the first occurrence, e.g. "Gold Plus" with
        // search "Gold" gives start 0 and end 4, bolding "Gold"; with no match the plain text is
        // shown.
        int start = fullText.indexOf(mSearchText);
        int end = start + mSearchText.length();
        if (start == -1) {
            textView.setText(fullText);
        } else {
            Spannable spannable = new SpannableString(fullText);
            // A single empty state set matches every view state, so the colour applies whether the
            // row is pressed or not.
            ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#282f3f")});
            // A null family and a size of -1 keep the row's own font and size, changing only the
            // style to bold and the colour.
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
            spannable.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }
        return textView;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public String convertResultToString(Object resultValue) {
                return ((InsurancePlanData) resultValue).insurance_plans;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                List<InsurancePlanData> tempList = new ArrayList<InsurancePlanData>();
                // constraint is the text to filter against.
                if (constraint != null) {
                    for (InsurancePlanData nameData : oldList) {
                        // Prefix match only: "go" keeps "Gold Plus" but not "Star Gold".
                        if (nameData.insurance_plans.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            tempList.add(nameData);
                        }
                    }
                    filterResults.values = tempList;
                    filterResults.count = tempList.size();
                }
                // A null constraint returns results with null values and count 0.
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared first, so a non-null constraint with no matches leaves the list empty.
                nameArrayList.clear();
                if (results != null && results.count > 0) {
                    for (Object object : (List<?>) results.values) {
                        if (object instanceof InsurancePlanData) {
                            nameArrayList.add((InsurancePlanData) object);
                        }
                    }
                    // Kept for getView, which uses it to find the text to highlight; set here on
                    // the UI thread with the rows it was filtered by.
                    mSearchText = constraint.toString();
                    notifyDataSetChanged();
                } else if (constraint == null) {
                    nameArrayList.addAll(oldList);
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
