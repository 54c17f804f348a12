/*
 * Builds the picker from a fixed table, inflating one row per country. It returns the tapped entry
 * as RESULT_OK with its code and name. The back button finishes without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.welmedor.medininapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The country picker, started for a result: a tapped country returns its dialling code and name
 * (RESULT_CONTRYCODE "+1", RESULT_CONTRYNAME "Canada"), the pairs its callers know.
 */
public class CountrycodeActivity extends AppCompatActivity {
    public static final String RESULT_CONTRYCODE = "country_code";
    public static final String RESULT_CONTRYNAME = "country_name";
    /**
     * Each pair is {name, dialling code}, and codes can repeat (US and Canada are both "+1"), so
     * only the name extra tells such entries apart.
     */
    private static final String[][] COUNTRIES = {{"India", "+91"}, {"US", "+1"}, {"Canada", "+1"}, {"UK", "+44"}, {"Singapore", "+65"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrycode);
        LinearLayout list = findViewById(R.id.country_list);
        for (String[] country : COUNTRIES) {
            // attachToRoot is false so the row takes list's layout params but is added only by the
            // addView below.
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.country_code_row, list, false);
            row.setText(country[0] + " (" + country[1] + ")");
            row.setOnClickListener(v -> {
                // The lambda captures this loop's array, so each row returns its own pair, e.g.
                // the Canada row gives "+1" and "Canada".
                setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_CONTRYCODE, country[1]).putExtra(RESULT_CONTRYNAME, country[0]));
                finish();
            });
            list.addView(row);
        }
        findViewById(R.id.country_back).setOnClickListener(v -> finish());
    }
}
