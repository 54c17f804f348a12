package com.welmedor.medininapp.docmod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.AllpatientsFragment;
import com.welmedor.medininapp.docmod.fragment.DocSetting;
import com.welmedor.medininapp.docmod.fragment.AppointmentsFragment;

/**
 * The doctor's home after sign-in: a bar of three tabs over the selected tab's screen. The int
 * extra "data" picks the tab (0 home, 1 appointments, 2 settings), in onCreate and, for a
 * SINGLE_TOP start, in onNewIntent. A tab switch replaces the shown fragment with a new instance.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener {
    private static final int[] TABS = {R.id.llyt_home, R.id.llyt_appointment, R.id.llyt_setting};

    /** One line per tab: the screen that tab shows. */
    private static Fragment tabFragment(int tab) {
        switch (tab) {
            case 1: return AppointmentsFragment.newInstance(); // appointments
            case 2: return new DocSetting(); // settings
            default: return AllpatientsFragment.newInstance(); // home: the doctor's patients
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        for (int id : TABS) findViewById(id).setOnClickListener(this);
        showTab(getIntent().getIntExtra("data", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getIntExtra("data", 0));
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == view.getId()) showTab(i);
        }
    }

    private void showTab(int tab) {
        if (tab < 0 || tab >= TABS.length) tab = 0;
        for (int i = 0; i < TABS.length; i++) findViewById(TABS[i]).setSelected(i == tab);
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_container, tabFragment(tab)).commit();
    }
}
