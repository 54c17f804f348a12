package com.welmedor.medininapp.utils;

/**
 * A spinner entry: the shown text and the value behind it (see SpinnerDropDown).
 */
public class StringWithTag {

    public String string;
    public Object tag;

    public StringWithTag(String string, Object tag) {
        this.string = string;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return string;
    }
}
