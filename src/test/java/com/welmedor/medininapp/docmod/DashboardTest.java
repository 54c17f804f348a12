/*
 * Checks Dashboard's three tabs: the "data" extra selects a tab both at launch and when an intent
 * reaches the running instance through FLAG_ACTIVITY_SINGLE_TOP, and a tap shows a different
 * fragment in dashboard_container.
 */
package com.welmedor.medininapp.docmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Extra "data" picks the tab at start and on a SINGLE_TOP start; a tap switches to a new fragment. */
    @Test
    public void tabs() {
        // Extra value 2 selects settings, and value 1 selects appointments further down.
        Dashboard dashboard = TestSupport.launch(Dashboard.class, new Intent().putExtra("data", 2));
        assertTab(dashboard, R.id.llyt_setting);
        Fragment settings = shown(dashboard);

        TestSupport.tap(R.id.llyt_home);
        assertTab(dashboard, R.id.llyt_home);
        // Switching tabs replaces the fragment instance instead of reusing it.
        assertNotSame(settings, shown(dashboard));

        dashboard.startActivity(new Intent(dashboard, Dashboard.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("data", 1));
        // pump delivers the new intent, and assertSame proves it reached the existing instance
        // rather than a new activity.
        TestSupport.pump();
        assertSame(dashboard, TestSupport.top());
        assertTab(dashboard, R.id.llyt_appointment);
    }

    private static Fragment shown(Dashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    /**
     * Passes only when exactly the given tab is selected and the other two are not.
     */
    private static void assertTab(Dashboard dashboard, int tab) {
        for (int id : new int[]{R.id.llyt_home, R.id.llyt_appointment, R.id.llyt_setting}) {
            assertEquals(id == tab, dashboard.findViewById(id).isSelected());
        }
    }
}
