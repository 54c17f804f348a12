package com.welmedor.medininapp.docmod.docSetting;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welmedor.medininapp.R;

/** A settings card's screen that has nothing yet but its title (the manifest label). */
public abstract class TitleScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_screen);
        ((TextView) findViewById(R.id.screenTitleTxt)).setText(getTitle());
        findViewById(R.id.screenBackTxt).setOnClickListener(v -> finish());
    }
}
