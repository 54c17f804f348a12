/*
 * Shows a bottom sheet with a medicine search box whose suggestions come from the bundled
 * data.json asset. onActivityCreated reads and parses that asset into AllSysData and hands the
 * medicine list to an ArrayAdapter on the AutoCompleteTextView. Choosing a suggestion opens the
 * Analysis sheet and closes this one. showSearchData separately shows a popup of InnerData symptom
 * names, and tapping any of them closes the popup.
 */
package com.welmedor.medininapp.symptom;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.docmod.patientHistory.model.AllSysData;
import com.welmedor.medininapp.utils.ParseUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StartSymptom extends BaseBottomSheetDialogFragment {
    @BindView(R.id.search_medicine_box)
    AutoCompleteTextView searchMedicineBox;
    @Override
    public int getLayoutId() {
        return R.layout.layout_symptom_check;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDataSet();
    }

    private void initDataSet()
    {

        try
        {
            // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8.
            InputStream is = getActivity().getAssets().open("data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            AllSysData allSysData=ParseUtils.fromJson( json,AllSysData.class,TAG);
            List<AllSysData.MedicineList> medicineSuggestions=allSysData.getData().getMedicineList();
            // ArrayAdapter displays each MedicineList by its toString() text, and typed input is
            // matched against that same text.
            ArrayAdapter<AllSysData.MedicineList> autoSuggestAdapter = new ArrayAdapter<AllSysData.MedicineList>(getActivity(), android.R.layout.simple_list_item_1, medicineSuggestions);
            // With a threshold of 1, suggestions appear after the first typed character.
            searchMedicineBox.setThreshold(1);
            searchMedicineBox.setAdapter(autoSuggestAdapter);
            searchMedicineBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AllSysData.MedicineList model = (AllSysData.MedicineList) adapterView.getItemAtPosition(i);
                    Analysis fragment = new Analysis();
                    // The Analysis sheet is shown on the same fragment manager before this sheet
                    // dismisses itself.
                    fragment.show(getFragmentManager(), "exampleBottomSheet");
                    dismiss();
                }
            });

        }catch (Exception ex)
        {
            Toast.makeText(getActivity(),"Sorry No data Found ",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Inflates one row_information row per item, without a parent, and adds it to
     * search_list_wraper. An empty list still shows the dialog, just with no rows.
     */
    public void showSearchData(ArrayList<InnerData> list) {
        final Dialog myDialog = new Dialog(getActivity());
        myDialog.setContentView(R.layout.popup);
        // The transparent window background lets only the popup layout's own drawing show.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout searchLayout = myDialog.findViewById(R.id.search_list_wraper);
        for (InnerData item : list) {
            View parent = getLayoutInflater().inflate(R.layout.row_information, null);
            TextView text = parent.findViewById(R.id.systom_name);
            text.setText(item.symptom_name);
            text.setOnClickListener(view ->
            {
                myDialog.dismiss();
            });
            searchLayout.addView(parent);
        }
        myDialog.show();
    }

}
