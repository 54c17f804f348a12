/*
 * Shows two CreateVitalsFragment pages in a bottom-sheet dialog, one per tab, titled "S.I" and
 * "CGS", both built from the same "data" string argument. The instance must come from newInstance,
 * because onActivityCreated reads that argument. Tapping menuBar dismisses the sheet. The layout
 * and theme come from the base-class overrides.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.login.datamodel.fragments.FragmentAdapter;

import java.util.ArrayList;

public class CreateVitalsTabFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.menuBar)
    ImageView menuBar;

    /**
     * Passes data through the arguments bundle, which the platform keeps when it recreates the
     * fragment with its no-argument constructor.
     */
    public static CreateVitalsTabFragment newInstance(String data) {

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        CreateVitalsTabFragment fragment = new CreateVitalsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the "data" argument set by newInstance; without it getArguments() returns null
        // here.
        String data = getArguments().getString("data");

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // The two pages differ only in the boolean, true for the first page and false for the
        // second. The adapter pairs pages with stringTitle by index, so the first page gets "S.I"
        // and the second gets "CGS".
        fragmentList.add(CreateVitalsFragment.newInstance(true, data));
        fragmentList.add(CreateVitalsFragment.newInstance(false, data));
        ArrayList<String> stringTitle = new ArrayList<>();
        stringTitle.add("S.I");
        stringTitle.add("CGS");

        // Uses the child manager because the pages are nested inside this dialog fragment.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList, stringTitle);
        viewpager.setAdapter(fragmentAdapter);
        // Builds the tabs from the adapter just set, so this must come after setAdapter.
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setNestedScrollingEnabled(true);
        menuBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.login_bottom_dialog;
    }

    @Override
    public int getTheme() {
        return R.style.BaseBottomSheetDialog;
    }

}
