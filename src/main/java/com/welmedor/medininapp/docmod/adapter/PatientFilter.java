package com.welmedor.medininapp.docmod.adapter;

import android.widget.Filter;

import com.welmedor.medininapp.docmod.responce.PatientList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search of the patient lists (home tab, booking, symptom checker): keeps the patients whose name or
 * mobile contains the typed text, in their order; publish gets them on the main thread.
 */
public abstract class PatientFilter extends Filter {
    private final List<PatientList> all;

    protected PatientFilter(List<PatientList> all) {
        this.all = all;
    }

    @Override
    protected FilterResults performFiltering(CharSequence text) {
        String q = text == null ? "" : text.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<PatientList> found = new ArrayList<>();
        for (PatientList p : all) {
            if (q.isEmpty() || (p.name != null && p.name.toLowerCase(Locale.ROOT).contains(q))
                    || (p.mobile != null && p.mobile.contains(q))) {
                found.add(p);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence text, FilterResults results) {
        publish((ArrayList<PatientList>) results.values);
    }

    protected abstract void publish(ArrayList<PatientList> shown);
}
