/*
 * Shows a patient's recorded body vitals as a scrolling list, one row per BodyVitalsData entry in
 * the list given to the constructor. Each bind fills weight, pulse, blood pressure, date and
 * temperature, sorts the blood pressure into a stage and the temperature into a fever band, then
 * uses both outcomes together to decide whether the blood-pressure label stays visible. Rows whose
 * health_log is "1" are made clickable and open a bottom sheet with that record's details, which
 * needs the adapter's context to be an AppCompatActivity.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmedor.medininapp.PatientVitailDetailsBottomSheet;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.patientHistory.Responce.BodyVitalsData;
import com.welmedor.medininapp.utils.CustomDateToString;
import com.welmedor.medininapp.utils.StringUtils;

import java.util.ArrayList;

public class VitalsAdapter extends RecyclerView.Adapter<VitalsAdapter.MyViewHolder> {
    /**
     * Used for drawables and, on click, cast to AppCompatActivity to reach its fragment manager.
     */
    private Context context;
    /**
     * The caller's list is kept as given; getItemCount and onBindViewHolder read it directly, so
     * changes to it show only after the matching RecyclerView notify call.
     */
    private ArrayList<BodyVitalsData> bodyVitalsData;

    public VitalsAdapter(Context context,ArrayList<BodyVitalsData>  bodyVitalsData) {
        this.context = context;
        this.bodyVitalsData = bodyVitalsData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.body_vitals_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VitalsAdapter.MyViewHolder holder, int position) {
            BodyVitalsData data  = bodyVitalsData.get(position);
            String healthLog = data.health_log;
            // Only the exact string "1" counts as a health-log entry; any other value takes the
            // else branch.
            boolean isHealthLog = healthLog.equals("1");
            if(isHealthLog) {
                System.out.println("Check the postion data "+data.health_log);
                holder.click.setVisibility(View.VISIBLE);
                // The listener captures this row's data, so the sheet opens for the record bound
                // now; with a context that is not an AppCompatActivity the cast fails when tapped.
                holder.rootelement.setOnClickListener(v -> {
                    PatientVitailDetailsBottomSheet.newInstance(data).show(
                            ((AppCompatActivity) context).getSupportFragmentManager(), ""
                    );
                });
                holder.rootelement.setBackground(context.getDrawable(R.drawable.ic_bg_vital_new));
            }else{
                holder.click.setVisibility(View.GONE);
                holder.rootelement.setClickable(false);
                // Resource id 0 removes the background set by the health-log branch.
                holder.rootelement.setBackgroundResource(0);

            }

            if(data.weight!= null ){
                holder.weightTxt.setText(data.weight);
            }else{
                holder.weightTxt.setText("--");
            }
            if(data.pulse!= null ){
                holder.pulseTxt.setText(data.pulse);
            }else{
                holder.pulseTxt.setText("--");
            }
        // Each side of the reading falls back to "--" on its own, so a missing low value with a
        // high of 118 shows "118/--".
        StringBuilder sb = new StringBuilder();
            if(data.bp_high!= null  ){
                sb.append(data.bp_high);
            }else{
                sb.append("--");
            }
            sb.append("/");
            if(data.bp_low!= null  ){
                sb.append(data.bp_low);
            }else{
                sb.append("--");
            }
            holder.bpTxt.setText(sb.toString());

        if(data.date!= null  ){
            holder.vitalDateTxt.setText(CustomDateToString.month(data.date));
        }
        // Set only by the Normal stage; read by both temperature branches and by the final
        // visibility check.
        boolean bpNormal = false;
        // Set when the temperature is normal or missing
        boolean normalTemp = false;
            // The stage checks run in order and the first match wins. A stage's either-or test
            // leaves out readings of a higher stage, so 145/85 shows "High BP Stage 2" and 185/85
            // "Seek emergency care". A row left from another record starts without a label.
            holder.bpStageTxt.setText("");
            holder.bpStageDot.setBackground(context.getDrawable(R.drawable.vital_red_dot));
            // With either side missing no stage is checked, so the label stays empty beside a red
            // dot.
            if(data.bp_high!= null  && data.bp_low!= null){
                int highBP = StringUtils.getIntFromString(data.bp_high);
                int lowBP = StringUtils.getIntFromString(data.bp_low);
                // Normal needs both values positive and under 120/80, e.g. 118/76; a value of 0 or
                // below fails here and also matches no later stage, so 0/70 ends with an empty
                // label.
                if( (highBP < 120 && highBP >0 ) && (lowBP < 80 && lowBP > 0) ){
                    bpNormal = true;
                    holder.bpStageTxt.setText("Normal");
                    holder.bpStageDot.setBackground(context.getDrawable(R.drawable.vital_green_dot));
                }else{
                    // Elevated takes 120–129 over a low under 80, e.g. 125/75; a low of 80 or more
                    // drops through to Stage 1.
                    if( (highBP >=120 && highBP <=129 ) && lowBP < 80){
                        holder.bpStageTxt.setText("Elevated BP");
                        holder.bpStageDot.setBackground(context.getDrawable(R.drawable.vital_red_dot));
                    }else if(( (highBP >=130 && highBP <=139 ) || ( lowBP >=80 && lowBP <= 89 ) ) && highBP < 140 && lowBP < 90){
                        holder.bpStageTxt.setText("High BP Stage 1");
                        holder.bpStageDot.setBackground(context.getDrawable(R.drawable.vital_red_dot));
                    }else if( (( highBP >=140 && highBP <180 ) || ( lowBP >=90 && lowBP <120 )) && highBP < 180 && lowBP < 120 ){
                        holder.bpStageTxt.setText("High BP Stage 2");
                        holder.bpStageDot.setBackground(context.getDrawable(R.drawable.vital_red_dot));
                    }else if( highBP >=180 || lowBP >=120 ){
                        holder.bpStageTxt.setText("Seek emergency care");
                        holder.bpStageDot.setBackground(context.getDrawable(R.drawable.vital_red_dot));
                    }
                }
            }
        if(data.weight_unit!= null  ){
            holder.weightUnitTxt.setText(data.weight_unit);
        }
        // A row left from another record starts with no reading and no fever label or dot.
        holder.temperatureTxt.setText("--");
        holder.feverTxt.setVisibility(View.GONE);
        holder.feverDot.setVisibility(View.GONE);
        holder.feverDot.setBackground(context.getDrawable(R.drawable.vital_red_dot));
        // A unit starting with "F" ("F º" as saved) is Fahrenheit; any other non-empty unit is Celsius.
        String degreeUnitTxt = data.temperature_unit;
        // With no unit the whole temperature block is skipped, leaving the reading as "--", the
        // fever views hidden and normalTemp false.
        if(!StringUtils.isEmpty(degreeUnitTxt)) {
            holder.degreeUnitTxt.setText(degreeUnitTxt);
            // startsWith is case-sensitive, so only an upper-case "F" selects the Fahrenheit bands
            // and "f" uses the Celsius ones.
            if( degreeUnitTxt.startsWith("F")){
                if(!StringUtils.isEmpty(data.temperature)){
                    // The reading is compared with its fraction: low is under 96, the normal band is
                    // 96.8–99.5 and high fever is 99.5–104.
                    double temperature = getTemperature(data.temperature);
                    // Values between the bands match no branch: 96.5 leaves the fever views hidden
                    // yet still shows 96.5 as the reading.
                    if(temperature > 0 && temperature < 96){
                        holder.feverTxt.setText("Low fever");
                        holder.feverTxt.setVisibility(View.VISIBLE);
                        holder.feverDot.setVisibility(View.VISIBLE);
                    }else if(temperature >=96.8 && temperature <=99.5){
                        normalTemp = true;
                        if(bpNormal){
                            holder.feverTxt.setText("");
                            holder.feverTxt.setVisibility(View.GONE);
                            holder.feverDot.setVisibility(View.GONE);
                        }else {
                            holder.feverTxt.setText("Normal");
                            holder.feverTxt.setVisibility(View.VISIBLE);
                            holder.feverDot.setVisibility(View.VISIBLE);
                            holder.feverDot.setBackground(context.getDrawable(R.drawable.vital_green_dot));
                        }
                    }else if(temperature >=99.5 && temperature < 104){
                        holder.feverTxt.setText("High fever");
                        holder.feverTxt.setVisibility(View.VISIBLE);
                        holder.feverDot.setVisibility(View.VISIBLE);
                    }else if(temperature >=104){
                        holder.feverTxt.setText("Very high fever");
                        holder.feverTxt.setVisibility(View.VISIBLE);
                        holder.feverDot.setVisibility(View.VISIBLE);
                    }
                    // A reading that parses to 0, or does not parse, shows "--" and counts as
                    // normal temperature, so it does not hide a normal BP label.
                    if(temperature != 0) {
                        holder.temperatureTxt.setText(data.temperature.trim());
                    }else{
                        holder.temperatureTxt.setText("--");
                        normalTemp = true;
                    }
                }
            }else{
                if(!StringUtils.isEmpty(data.temperature)){
                    double temperature = getTemperature(data.temperature);
                    // In Celsius low is under 36, the normal band is 36–37.5, high fever is
                    // 37.5–40, and 40 or more is very high fever.
                    if(temperature > 0 && temperature < 36){
                        holder.feverTxt.setText("Low fever");
                        holder.feverTxt.setVisibility(View.VISIBLE);
                        holder.feverDot.setVisibility(View.VISIBLE);
                    }else if(temperature >=36 && temperature <=37.5){
                        normalTemp = true;
                        if(bpNormal){
                            holder.feverTxt.setText("");
                            holder.feverTxt.setVisibility(View.GONE);
                            holder.feverDot.setVisibility(View.GONE);
                        }else {
                            holder.feverTxt.setText("Normal");
                            holder.feverTxt.setVisibility(View.VISIBLE);
                            holder.feverDot.setVisibility(View.VISIBLE);
                            holder.feverDot.setBackground(context.getDrawable(R.drawable.vital_green_dot));
                        }

                    }else if(temperature >=37.5 && temperature < 40){
                        holder.feverTxt.setText("High fever");
                        holder.feverTxt.setVisibility(View.VISIBLE);
                        holder.feverDot.setVisibility(View.VISIBLE);
                    }else if(temperature >=40){
                        holder.feverTxt.setText("Very high fever");
                        holder.feverTxt.setVisibility(View.VISIBLE);
                        holder.feverDot.setVisibility(View.VISIBLE);
                    }
                    if(temperature != 0) {
                        holder.temperatureTxt.setText(data.temperature.trim());
                    }else{
                        holder.temperatureTxt.setText("--");
                        normalTemp = true;
                    }
                }
            }
        }
        // The BP label is hidden only when the pressure is normal and the temperature is not
        // counted normal: 118/76 with 101 °F shows "High fever" alone, while 118/76 with 98.6 °F
        // shows the BP "Normal" and no fever label.
        if(bpNormal && !normalTemp){
            holder.bpStageTxt.setVisibility(View.GONE);
            holder.bpStageDot.setVisibility(View.GONE);
        }else{
            holder.bpStageTxt.setVisibility(View.VISIBLE);
            holder.bpStageDot.setVisibility(View.VISIBLE);
        }
    }

    /** The reading with its fraction ("37.8" gives 37.8); 0 when it is not a number. */
    private static double getTemperature(String temperature) {
        try {
            return Double.parseDouble(temperature.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return bodyVitalsData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.feverTxt)
        TextView feverTxt;
        @BindView(R.id.feverDot)
        TextView feverDot;
        @BindView(R.id.bpStageTxt)
        TextView bpStageTxt;

        @BindView(R.id.bpStageDot)
        TextView bpStageDot;

        @BindView(R.id.vitalDateTxt)
        TextView vitalDateTxt;

        @BindView(R.id.weightTxt)
        TextView weightTxt;

        @BindView(R.id.weightUnitTxt)
        TextView weightUnitTxt;

        @BindView(R.id.bpTxt)
        TextView bpTxt;

        @BindView(R.id.temperatureTxt)
        TextView temperatureTxt;

        @BindView(R.id.degree_unit_txt)
        TextView degreeUnitTxt;

        @BindView(R.id.pulseTxt)
        TextView pulseTxt;

        @BindView(R.id.rootelement)
        ConstraintLayout rootelement;

        @BindView(R.id.click)
        TextView click;


        public MyViewHolder(View view) {
            super(view);
            // Binding in the constructor means the fields are ready before onBindViewHolder first
            // runs; a missing id in body_vitals_row fails here.
            ButterKnife.bind(this, view);
        }
    }
}
