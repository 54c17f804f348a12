package com.welmedor.medininapp.docmod.adapter;

import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A list that a search box narrows (patients, insurers): all the items, the ones shown, and a filter that keeps
 * the items matching the typed text, in their order. Each list says what matches.
 */
public abstract class SearchListAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> implements Filterable {
    protected final ArrayList<T> all;
    protected ArrayList<T> shown;

    protected SearchListAdapter(ArrayList<T> items) {
        this.all = items;
        this.shown = items;
    }

    /** Whether the item stays for the typed text q (trimmed, in lower case). */
    protected abstract boolean matches(T item, String q);

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                String q = text == null ? "" : text.toString().trim().toLowerCase(Locale.ROOT);
                ArrayList<T> found = new ArrayList<>();
                for (T item : all) {
                    if (matches(item, q)) {
                        found.add(item);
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
                shown = (ArrayList<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
