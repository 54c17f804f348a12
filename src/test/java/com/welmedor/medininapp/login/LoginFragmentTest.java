/*
 * Drives LoginFragment inside a bare activity under Robolectric. Host builds a container view with
 * the id the fragment transaction targets and adds the fragment to it. logsIn then walks through
 * the country pick, number entry, the OTP request and the code entry. It checks that Dashboard
 * ends on top and that PrefManager holds the doctor's id and the chosen dial code.
 */
package com.welmedor.medininapp.login;

import static com.welmedor.medininapp.TestSupport.findId;
import static com.welmedor.medininapp.TestSupport.tap;
import static com.welmedor.medininapp.TestSupport.type;
import static com.welmedor.medininapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.TestSupport;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Reply;
import standin.StandIn;
import standin.Store;

/** LoginFragment (issue 10), which nothing in the app hosts: a host with the container view SignUpFragment replaces. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /** A plain host: its layout is the container view, holding LoginFragment. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The add transaction below targets R.id.container, so the container must carry that
            // id or the fragment finds no view to attach to.
            container.setId(R.id.container);
            setContentView(container);
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment()).commit();
        }
    }

    /** Country picker, registered number, Get OTP, the SMS code: session stored and Dashboard opened. */
    @Test
    public void logsIn() {
        TestSupport.begin();
        Store.clear();
        // The stored number joins the +44 code with the local digits typed below, so the login
        // matches this doctor's record.
        String doc = Reply.str(Store.addDoctor("+449800000011"), "id");
        TestSupport.launch(Host.class);
        tap("UK (+44)");
        type(R.id.mobileNumberInput, "9800000011");
        // The tap waits until the button reports enabled; tapping earlier would click a disabled
        // view and request nothing.
        waitFor("Get OTP enabled", () -> findId(R.id.getOtpBtn).isEnabled());
        tap(R.id.getOtpBtn);
        waitFor("OTP box", () -> findId(R.id.pinEditTxt) != null);
        // The code is read from the last SMS sent to the full number, which is the chosen country
        // code plus the typed digits.
        type(R.id.pinEditTxt, StandIn.lastSms("+449800000011"));
        waitFor("Dashboard", () -> TestSupport.top() instanceof Dashboard);
        assertEquals(doc, PrefManager.getInstance().getApikey());
        // The dial code kept is the one picked in the country list, not one parsed from the typed
        // number.
        assertEquals("+44", PrefManager.getInstance().getMobileCode());
    }
}
