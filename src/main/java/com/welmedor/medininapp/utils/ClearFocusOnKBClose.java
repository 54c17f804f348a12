package com.welmedor.medininapp.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the layout of root: when the soft keyboard goes away, the focused view inside root loses
 * its focus (so its cursor and focus colours go too).
 */
public class ClearFocusOnKBClose implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View root;
    private boolean keyboardShown;

    public ClearFocusOnKBClose(View root) {
        this.root = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        boolean shown = screenHeight - visible.bottom > screenHeight * 0.15;
        if (keyboardShown && !shown) {
            View focused = root.findFocus();
            if (focused != null) focused.clearFocus();
        }
        keyboardShown = shown;
    }
}
