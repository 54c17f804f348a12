package com.welmedor.medininapp.docmod.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.medininapp.docmod.responce.PatientList;

import java.util.ArrayList;
import java.util.Locale;

/** The patient lists (home tab, booking, symptom checker): the search keeps the patients whose name or mobile contains the text. */
public abstract class PatientSearchAdapter<H extends RecyclerView.ViewHolder> extends SearchListAdapter<PatientList, H> {

    protected PatientSearchAdapter(ArrayList<PatientList> patients) {
        super(patients);
    }

    @Override
    protected boolean matches(PatientList p, String q) {
        return q.isEmpty() || (p.name != null && p.name.toLowerCase(Locale.ROOT).contains(q))
                || (p.mobile != null && p.mobile.contains(q));
    }
}
