/*
 * Builds the two pages of a swipeable view for one vitals record: page 0 lists its measured values
 * with units, and page 1 shows its notes with an edit/save toggle. Each page is inflated into the
 * itemsLyt container of a shared page layout, added to the pager's container, and returned as its
 * own key, which isViewFromObject and destroyItem rely on. Saved notes leave the adapter only
 * through the NotesUpdateListener passed to the constructor.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.patientHistory.Responce.BodyVitalsData;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.Utils;

public class VitalsPagerAdapter extends PagerAdapter {

    private Context context;
    private BodyVitalsData bodyVitalsData;
    private NotesUpdateListener notesUpdateListener;

    /**
     * Receives the note text each time the notes page is saved, including an empty string.
     */
    public interface NotesUpdateListener {
        void onNotesUpdate(String notes);
    }
    public VitalsPagerAdapter(Context context, BodyVitalsData bodyVitalsData,
                              NotesUpdateListener listener) {
        this.context = context;
        this.bodyVitalsData = bodyVitalsData;
        this.notesUpdateListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflate the parent view
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root means the page's own layout params from XML are not applied;
        // the view is added to container by hand below.
        View view = inflater.inflate(R.layout.vital_pager_item, null);
        LinearLayout itemsLayout = view.findViewById(R.id.itemsLyt);

        // Every position other than 0 builds the notes page; getCount limits positions to 0 and 1.
        if (position == 0) {
            // first page
            View vitalsView = LayoutInflater.from(context).inflate(R.layout.layout_vital_item, null);
            TextView weightValue = vitalsView.findViewById(R.id.weight_value);
            TextView weightUnitTxt = vitalsView.findViewById(R.id.kg_txt_);
            TextView bpUnit = vitalsView.findViewById(R.id.blood_pressure_subtext);
            TextView bpValue = vitalsView.findViewById(R.id.blood_pressure_value);
            TextView temperatureUnit = vitalsView.findViewById(R.id.temperatureTxt);
            TextView temperatureValue = vitalsView.findViewById(R.id.temperature_value);
            TextView pulseUnit = vitalsView.findViewById(R.id.heart_rate_subtext);
            TextView pulseValue = vitalsView.findViewById(R.id.heart_rate_value);
            TextView sugarLevelUnit = vitalsView.findViewById(R.id.sugar_level_subtext);
            TextView sugarLevelValue = vitalsView.findViewById(R.id.sugar_level_value);
            TextView fastingUnit = vitalsView.findViewById(R.id.fasting_txt);
            TextView fastingValue = vitalsView.findViewById(R.id.fasting_value);
            TextView oxygenUnit = vitalsView.findViewById(R.id.saturation_oxygetn_txt);
            TextView oxygenValue = vitalsView.findViewById(R.id.saturation_oxygen_value);
            TextView postPrandialUnit = vitalsView.findViewById(R.id.Postprandial_txt);
            TextView postPrandialValue = vitalsView.findViewById(R.id.Postprandial_value);

            weightValue.setText(bodyVitalsData.weight);
            weightUnitTxt.setText(bodyVitalsData.weight_unit);
            // Values are set as stored, with no "--" fallback; the pulse, fasting, oxygen and
            // postprandial units are fixed text rather than fields of the record.
            bpValue.setText(bodyVitalsData.bp_high + "/" + bodyVitalsData.bp_low);
            temperatureUnit.setText(bodyVitalsData.temperature_unit);
            temperatureValue.setText(bodyVitalsData.temperature);

            pulseUnit.setText("bpm");
            pulseValue.setText(bodyVitalsData.pulse);

            sugarLevelUnit.setText(bodyVitalsData.sugar_level_unit);
            sugarLevelValue.setText(bodyVitalsData.sugar_level);

            fastingUnit.setText("Y/N");
            fastingValue.setText(bodyVitalsData.fasting);

            oxygenUnit.setText("%");
            oxygenValue.setText(bodyVitalsData.oxygen_saturation);

            postPrandialUnit.setText("Y/N");
            postPrandialValue.setText(bodyVitalsData.postprandial);

            itemsLayout.addView(vitalsView);
        } else {
            View notesView = LayoutInflater.from(context).inflate(R.layout.presc_pager_notes_item, null);

            EditText prescEdtNotesDesc = notesView.findViewById(R.id.prescEdtNotesDesc);
            TextView prescNotesDesc = notesView.findViewById(R.id.prescNotesDesc);
            TextView edit = notesView.findViewById(R.id.edit);

            // The page opens in read mode; the edit field's visibility is the only state telling
            // the toggle which mode it is in.
            prescEdtNotesDesc.setVisibility(View.GONE);
            prescNotesDesc.setVisibility(View.VISIBLE);
            edit.setOnClickListener(tv -> {
                // A visible edit field means this tap is SAVE: the text is shown read-only, with
                // "--" when empty, passed to the listener, and then hideKeyBoard is called.
                if(prescEdtNotesDesc.getVisibility() == View.VISIBLE) {
                    edit.setText("EDIT");
                    edit.setTextColor(context.getColor(R.color.colorPrimary));
                    edit.setBackgroundResource(R.drawable.ic_edit_bg);

                    String notes = prescEdtNotesDesc.getText().toString();
                    // Back to read mode, showing the text just saved.
                    prescEdtNotesDesc.setVisibility(View.GONE);
                    prescNotesDesc.setVisibility(View.VISIBLE);
                    prescNotesDesc.setText(StringUtils.isEmpty(notes) ? "--" : notes);
                    // Only the listener gets the new text; bodyVitalsData.notes is not changed
                    // here, so a page built again starts from the record's stored notes.
                    saveNotes(notes);
                    Utils.hideKeyBoard(prescEdtNotesDesc.getContext(), prescEdtNotesDesc);
                }else{
                    prescEdtNotesDesc.setVisibility(View.VISIBLE);
                    prescNotesDesc.setVisibility(View.GONE);
                    // Placing the cursor after the existing text before focusing lets editing
                    // continue at the end.
                    prescEdtNotesDesc.setSelection(prescEdtNotesDesc.getText().length());
                    prescEdtNotesDesc.setFocusable(true);
                    prescEdtNotesDesc.requestFocus();
                    Utils.showKeyboard(prescEdtNotesDesc.getContext());
                    edit.setText("SAVE");
                    edit.setTextColor(context.getColor(R.color.white));
                    edit.setBackgroundResource(R.drawable.ic_save_bg);
                    edit.setBackground(context.getDrawable(R.drawable.ic_save_bg));
                }
            });

            // Empty notes leave the edit field blank while the read view shows "--", so saving
            // untouched empty notes sends an empty string, not "--".
            if (!StringUtils.isEmpty(bodyVitalsData.notes)) {
                prescNotesDesc.setText(bodyVitalsData.notes);
                prescEdtNotesDesc.setText(bodyVitalsData.notes);
            } else {
                prescNotesDesc.setText("--");
            }
            itemsLayout.addView(notesView);
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return 2; // Two pages
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, as the object is that view.
        container.removeView((View) object);
    }

    private void saveNotes(String notes) {
        // A null listener is allowed; the save then only updates the screen.
        if (notesUpdateListener != null) {
            notesUpdateListener.onNotesUpdate(notes);
        }
    }
}
