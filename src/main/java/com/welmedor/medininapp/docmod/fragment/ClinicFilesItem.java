package com.welmedor.medininapp.docmod.fragment;

/** One uploaded clinic photo: its id (for remove-clinic-file) and its URL. */
public class ClinicFilesItem {
    private String id, file;

    public String getId() {
        return id;
    }

    public String getFile() {
        return file;
    }
}
