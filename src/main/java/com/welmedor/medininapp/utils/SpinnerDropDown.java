package com.welmedor.medininapp.utils;

import android.widget.Adapter;
import android.widget.Spinner;

/**
 * Reads and selects the StringWithTag entries of a spinner.
 */
public class SpinnerDropDown {

    /** The tag of the selected entry ("" for the "Select"/"NA" entry, whose tag is ""). */
    public static String getSpinnerItem(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        if (item instanceof StringWithTag) {
            Object tag = ((StringWithTag) item).tag;
            return tag == null ? "" : tag.toString();
        }
        return item == null ? "" : item.toString();
    }

    /** Selects the entry whose tag is the given value; nothing changes when none is. */
    public static void setSpinnerItem(Spinner spinner, String tag) {
        select(spinner, tag, true);
    }

    /** Selects the entry whose shown text is the given name; nothing changes when none is. */
    public static void setSpinnerItemName(Spinner spinner, String name) {
        select(spinner, name, false);
    }

    private static void select(Spinner spinner, String value, boolean byTag) {
        Adapter adapter = spinner.getAdapter();
        if (adapter == null || value == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            Object key = item instanceof StringWithTag
                    ? (byTag ? ((StringWithTag) item).tag : ((StringWithTag) item).string) : item;
            if (key != null && value.equals(key.toString())) {
                spinner.setSelection(i);
                return;
            }
        }
    }
}
