/*
 * A CoordinatorLayout behaviour for a FloatingActionButton. It accepts only vertical nested
 * scrolls. On each scroll step it uses the distance the scrolling child consumed to decide whether
 * to hide or show the button.
 */
package com.welmedor.medininapp.common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the floating action button while the content scrolls down and shows it again when it
 * scrolls up.
 */
public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {

    public ScrollAwareFABBehavior() {
        super();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Returning true only for the vertical axis means horizontal scrolls never reach
        // onNestedScroll.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                type, consumed);
        // The sign of dyConsumed gives the direction: a list scrolled down 30 px reports 30 and
        // hides the button, and scrolling back up reports -30 and shows it. The visibility checks
        // keep a hide or show from starting again while the button is already in that state.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // hide() leaves the button GONE, which stops its nested-scroll callbacks; INVISIBLE keeps them.
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() == View.INVISIBLE) {
            // Shows only from INVISIBLE, the state onHidden leaves, so a button that is GONE for
            // any other reason stays hidden.
            child.show();
        }
    }
}
