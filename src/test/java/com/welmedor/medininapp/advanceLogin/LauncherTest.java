/*
 * Runs the sign-in screen under Robolectric with doctors seeded in Store and sent texts read back
 * from StandIn, covering start from a stored key, OTP login, the sign-up wizard, the legal links,
 * back-to-exit and the biometric switch. The app answers asynchronously, so each step types or
 * taps by view id and then polls with waitFor. The private helpers build on each other: openSheet
 * launches and agrees, openSignUpNumberPage then picks the doctor role, and toDetailsPage finishes
 * number and OTP. Every OTP is read from what StandIn recorded, so no code is hard-wired.
 */
package com.welmedor.medininapp.advanceLogin;

import static com.welmedor.medininapp.TestSupport.findId;
import static com.welmedor.medininapp.TestSupport.tap;
import static com.welmedor.medininapp.TestSupport.type;
import static com.welmedor.medininapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.TestSupport;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.Store;

/** The sign-in jobs through Launcher and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void storedSessionOpensDashboardAndRemovedDoctorIsLoggedOut() {
        // Reads and writes go through fresh PrefManager objects, so this test depends on the key
        // being held in storage rather than in the instance.
        PrefManager prefs = new PrefManager();
        // The key belongs to an existing doctor, so Launcher goes straight to Dashboard.
        prefs.setApikey(Store.addDoctor("+919810000001").get("apikey").getAsString());
        TestSupport.launch(Launcher.class);
        assertTrue(TestSupport.top() instanceof Dashboard);

        // This key's doctor is removed from Store before launch, so Dashboard still opens from the
        // stored key and only the later refused request signs out.
        String removed = Store.addDoctor("+919810000002").get("apikey").getAsString();
        Store.remove(Store.DOCTORS, removed);
        prefs.setApikey(removed);
        TestSupport.launch(Launcher.class);
        assertTrue(TestSupport.top() instanceof Dashboard);
        // The sign-out shows up as the stored key becoming empty.
        waitFor("logout", () -> prefs.getApikey().isEmpty());
    }

    @Test
    public void otpLogin() {
        String id = Store.addDoctor("+919810000003").get("apikey").getAsString();
        openSheet();
        // An unknown number shows the error wrapper and never offers Get OTP.
        type(R.id.mobileNumberInput, "9810000099");
        waitFor("unknown number", () -> findId(R.id.MobileNoErrorWrapLogin) != null);
        assertNull(findId(R.id.getOtpBtn));

        type(R.id.mobileNumberInput, "9810000003");
        waitFor("Get OTP", () -> findId(R.id.getOtpBtn) != null);
        tap(R.id.getOtpBtn);
        String otp = sms("+919810000003");
        // Enters a code certain to be wrong: 1111 when the sent OTP is 0000, otherwise 0000.
        type(R.id.getotpedittextlogin, otp.equals("0000") ? "1111" : "0000");
        waitFor("refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.top() instanceof Launcher);

        type(R.id.getotpedittextlogin, otp);
        waitFor("Dashboard", () -> TestSupport.top() instanceof Dashboard);
        // The right OTP stores the apikey that Store issued for this doctor.
        assertEquals(id, new PrefManager().getApikey());
    }

    @Test
    public void signUpWizard() {
        toDetailsPage("9810000004");
        // The wizard has already stored the new account's key, which is used to look up the record
        // once the details are saved.
        String id = new PrefManager().getApikey();
        type(R.id.signUpUserNameInput, "Asha Rao");
        tap(R.id.signUpDobInput);
        tap(R.id.dobPopUpSelect);
        ((Spinner) findId(R.id.signUpGenderSpinner)).setSelection(2);
        Spinner speciality = (Spinner) findId(R.id.signUpdDepartmentSpinner);
        // The speciality spinner fills after a request, so the wait lasts until it holds more than
        // one entry before position 2 is chosen.
        waitFor("specialities", () -> speciality.getCount() > 1);
        speciality.setSelection(2);
        tap(R.id.nextBtntxt);
        waitFor("Dashboard", () -> TestSupport.top() instanceof Dashboard);
        assertEquals("Asha Rao", Store.doctor(id).get("name").getAsString());
        assertEquals("Female", Store.doctor(id).get("gender").getAsString());
        assertEquals("Cardiologist", Store.doctor(id).get("speciality_name").getAsString());
        assertFalse(Store.doctor(id).get("dob").getAsString().isEmpty());
    }

    @Test
    public void termsPrivacyAndLeave() {
        Launcher launcher = TestSupport.launch(Launcher.class);
        tap(R.id.terms_txt);
        tap(R.id.privacy_txt);
        // The two view intents are counted from the end of the list because earlier entries come
        // from the permission request.
        int n = TestSupport.external.size();  // after the permission request
        assertEquals(Intent.ACTION_VIEW, TestSupport.external.get(n - 2).getAction());
        assertEquals("https://www.clinic-app.example/terms-condition", TestSupport.external.get(n - 2).getDataString());
        assertEquals(Intent.ACTION_VIEW, TestSupport.external.get(n - 1).getAction());
        assertEquals("https://www.clinic-app.example/privacy-policy", TestSupport.external.get(n - 1).getDataString());

        launcher.onBackPressed();  // the second press within 2 s ends the process (System.exit)
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        // Agreeing opens the sheet, and cancelling it finishes Launcher.
        tap(R.id.agree_txt);
        tap(R.id.cancel_txt);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void registeredNumberCannotSignUp() {
        // The number is already registered, so sign-up shows the error and a disabled OTP button.
        Store.addDoctor("+919810000005");
        openSignUpNumberPage();
        type(R.id.signUpMobileNumberInput, "9810000005");
        waitFor("error", () -> findId(R.id.MobileNoErrorWrap) != null);
        assertNull(findId(R.id.signUpGetOtpBtn));
        assertNotNull(findId(R.id.signUpOtpDisabledBtn));
    }

    /** G2: after a sign-up OTP attempt in the same sheet, a right login OTP still opens Dashboard. */
    @Test
    public void loginAfterSignUpAttempt() {
        // This doctor logs in after the refused sign-up attempt on a different number.
        Store.addDoctor("+919810000006");
        openSignUpNumberPage();
        type(R.id.signUpMobileNumberInput, "9810000007");
        waitFor("Get OTP", () -> findId(R.id.signUpGetOtpBtn) != null);
        tap(R.id.signUpGetOtpBtn);
        waitFor("OTP field", () -> findId(R.id.signupotp) != null);
        String otp = sms("+919810000007");
        type(R.id.signupotp, otp.equals("0000") ? "1111" : "0000");
        waitFor("refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        // The tab switch keeps the same sheet, so the login must succeed despite the earlier
        // sign-up state.
        tap(R.id.loginTabLink);
        type(R.id.mobileNumberInput, "9810000006");
        waitFor("Get OTP", () -> findId(R.id.getOtpBtn) != null);
        tap(R.id.getOtpBtn);
        type(R.id.getotpedittextlogin, sms("+919810000006"));
        waitFor("Dashboard", () -> TestSupport.top() instanceof Dashboard);
    }

    /** G3: the sign-up page's switch asks for the prompt; success stores BIOMETRIC "1", which guards the next start. */
    @Test
    public void biometricSwitch() {
        toDetailsPage("9810000008");
        Launcher launcher = (Launcher) TestSupport.top();
        tap(R.id.biometricLoginSwitchBtn);
        // A cancelled prompt turns the switch back off and leaves Launcher open.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        waitFor("switch off", () -> !((Switch) findId(R.id.biometricLoginSwitchBtn)).isChecked());
        assertFalse(launcher.isFinishing());

        tap(R.id.biometricLoginSwitchBtn);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitFor("BIOMETRIC 1", () -> "1".equals(new PrefManager().getBIOMETRIC()));
        // Success keeps the same Launcher on the details page rather than navigating away.
        assertSame(launcher, TestSupport.top());
        assertNotNull(findId(R.id.sign_up_basic_wrap));

        // The relaunch finds the key and flag that the wizard stored, and Dashboard opens only
        // after its prompt succeeds.
        TestSupport.launch(Launcher.class);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitFor("Dashboard", () -> TestSupport.top() instanceof Dashboard);
    }

    /**
     * Agreeing to the terms shows the login sheet that the other helpers start from.
     */
    private static void openSheet() {
        TestSupport.launch(Launcher.class);
        tap(R.id.agree_txt);
    }

    private static void openSignUpNumberPage() {
        openSheet();
        // The doctor role is chosen by clicking the radio button's parent view, and pump applies
        // it before Next.
        tap(R.id.signUPTabLink);
        ((View) findId(R.id.docRadioBtn).getParent()).performClick();
        TestSupport.pump();
        tap(R.id.nextBtntxt);
    }

    /** Role, number and OTP of the sign-up wizard, up to the details page. */
    static void toDetailsPage(String number) {
        openSignUpNumberPage();
        type(R.id.signUpMobileNumberInput, number);
        waitFor("Get OTP", () -> findId(R.id.signUpGetOtpBtn) != null);
        tap(R.id.signUpGetOtpBtn);
        waitFor("OTP field", () -> findId(R.id.signupotp) != null);
        // The field takes the bare number, while texts are looked up with the +91 prefix.
        type(R.id.signupotp, sms("+91" + number));
        waitFor("details page", () -> findId(R.id.sign_up_basic_wrap) != null);
    }

    private static String sms(String mobile) {
        // Polls until a text reaches this number and then returns the latest one.
        waitFor("SMS to " + mobile, () -> StandIn.lastSms(mobile) != null);
        return StandIn.lastSms(mobile);
    }
}
