package com.welmedor.medininapp.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click coming within a second of the last handled one
 * (double taps that would open a screen or send a request twice).
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }
}
