/*
 * Robolectric tests that drive the doctor's home tab and its patient sheets through the real
 * screens, then check the result in the visible views, in toasts or in the backing Store records.
 * Each test seeds the Store, launches Dashboard through home or openProfile, and works views by id
 * with the TestSupport helpers tap, type, pump and waitFor. The seed method runs first and sets
 * the doc field, which every later Store call and the patient helper depend on. The rows, rowName
 * and rowAction helpers lay the list out by hand so row views exist before they are read or
 * clicked. OTP codes come from StandIn.lastSms, and camera input comes from the picture helper and
 * the Faces shadow.
 */
package com.welmedor.medininapp.docmod.fragment;

import static com.welmedor.medininapp.TestSupport.findId;
import static com.welmedor.medininapp.TestSupport.pump;
import static com.welmedor.medininapp.TestSupport.tap;
import static com.welmedor.medininapp.TestSupport.type;
import static com.welmedor.medininapp.TestSupport.waitFor;
import static com.welmedor.medininapp.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.TestSupport;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.docmod.fragment.bookappointment.ContainerActivity;
import com.welmedor.medininapp.docmod.patientHistory.NewPatientHistoryActivity;
import com.welmedor.medininapp.docmod.request.AddPatientRequest;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.start.StartDriver;
import com.welmedor.medininapp.utils.PrefManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import standin.Face;
import standin.Patients;
import standin.Reply;
import standin.StandIn;
import standin.Store;

/** The doctor's patients (issue 5): the home tab's list and its row actions, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
    /**
     * Id under which the Store added this test's doctor; it is set as the API key, and patient()
     * links new patients to it.
     */
    private String doc;

    @Before
    public void seed() {
        TestSupport.begin();
        // Clearing comes before the doctor is added, so the doctor created on the next line is not
        // wiped.
        Store.clear();
        // Reply.str reads the "id" field from the JSON that the Store returns for the new doctor.
        doc = Reply.str(Store.addDoctor("+919800000001"), "id");
        // The doctor's id is stored as the API key, so the launched screens act as this doctor.
        PrefManager.getInstance().setApikey(doc);
        // This is the country code that goes with a typed number; shorterForeignNumberIsAdded
        // replaces it with +65 before it launches anything.
        PrefManager.getInstance().setMobileCode("+91");
    }

    private static String str(int id) {
        // Reads the text from the app's own resources, so assertions follow the app's wording
        // rather than a copy of it.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private JsonObject patient(String name, String mobile) {
        // Returns the Store's JSON for the new patient; tests read its "patient_id" field to look
        // up that patient's records later.
        return Store.addPatientFor(doc, name, mobile);
    }

    /** The home tab, once its list has this many rows. */
    private RecyclerView.Adapter<?> home(int rows) {
        // Launches Dashboard and then blocks until the patient list holds exactly that many rows.
        TestSupport.launch(Dashboard.class);
        return rows(rows);
    }

    private RecyclerView.Adapter<?> rows(int rows) {
        // A one-element array lets the polling lambda pass the adapter back out, because a lambda
        // can only capture effectively final locals.
        RecyclerView.Adapter<?>[] list = new RecyclerView.Adapter<?>[1];
        waitFor(rows + " rows", () -> {
            // Before the tab is inflated the view is null; the check then returns false and
            // waitFor keeps polling.
            SuperRecyclerView view = (SuperRecyclerView) findId(R.id.listofpatient);
            list[0] = view == null ? null : view.getAdapter();
            // The test needs an exact match, not at least that many, so a list still showing an
            // older, longer result keeps the wait going.
            return list[0] != null && list[0].getItemCount() == rows;
        });
        return list[0];
    }

    private String rowName(int position) {
        SuperRecyclerView view = (SuperRecyclerView) findId(R.id.listofpatient);
        // The code expects the SuperRecyclerView's first child to be its inner RecyclerView.
        RecyclerView list = (RecyclerView) view.getChildAt(0);
        // A measure spec of 0 means UNSPECIFIED mode with size 0; this pass, followed by a layout
        // into a 1080 by 2000 frame, makes the RecyclerView attach row views before any are looked
        // up.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // getChildAt counts attached children from the top, so the position matches the adapter
        // position only while the list is unscrolled and the row fits in the 2000-pixel frame.
        return ((TextView) list.getChildAt(position).findViewById(R.id.patient_row_name)).getText().toString();
    }

    /** Clicks an action (R.id.patient_row_*) of the row at that position. */
    private void rowAction(int position, int action) {
        SuperRecyclerView view = (SuperRecyclerView) findId(R.id.listofpatient);
        RecyclerView list = (RecyclerView) view.getChildAt(0);
        // The same explicit measure and layout as in rowName, so that the row's action view exists
        // when it is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(position).findViewById(action).performClick();
        // Runs what the click posted to the main looper, such as opening a sheet.
        pump();
    }

    /** Types the number of the add/edit form and waits until its check has answered. */
    private void typeNumber(String number) {
        type(R.id.num_edit, number);
        // The getOtpBtn view appearing is taken as the sign that the number check has answered.
        waitFor("number checked", () -> findId(R.id.getOtpBtn) != null);
        settle(1000);                                 // the edit form checks a typed number twice: both answers in
    }

    /** The new-patient form's name, the date picker's date and the gender at that position; then NEXT. */
    private void fillAndNext(String name, int gender) {
        type(R.id.name_edit, name);
        tap(R.id.dob_edit);
        // Accepts whatever date the picker already shows; the tests never check the date itself.
        tap(R.id.dobPopUpSelect);
        ((Spinner) findId(R.id.genderSpinner)).setSelection(gender);
        tap(R.id.nextBtntxt);
    }

    private void typeOtp(String mobile) {
        // The OTP box appears only after getOtpBtn is tapped, so it is awaited before typing.
        waitFor("OTP box", () -> findId(R.id.patientreigisterotp) != null);
        // The mobile argument must be the full number with its country code, because that is the
        // number the code was sent to.
        type(R.id.patientreigisterotp, StandIn.lastSms(mobile));
    }

    /** A verified patient's Edit: the OTP gate, passed with the code sent to that number, opens the form. */
    private void editThroughOtpGate(int position, String mobile) {
        // For a verified patient, Edit first opens the OTP gate; the code is requested by tapping
        // getOtp and then read from the last SMS.
        rowAction(position, R.id.patient_row_edit);
        tap(R.id.getOtp);
        waitFor("OTP dialog", () -> findId(R.id.otpedit_patient) != null);
        type(R.id.otpedit_patient, StandIn.lastSms(mobile));
        // The form's name field appearing shows that the gate accepted the code.
        waitFor("edit form", () -> findId(R.id.name_edit) != null);
    }

    private static void settle(long millis) {
        // Settling is based on wall-clock time, not on the looper's clock: settle(1000) makes
        // roughly 100 rounds of pump plus a 10 ms sleep, giving background replies time to arrive.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pump();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure so the wait cannot end early without
                // notice.
                throw new AssertionError(e);
            }
        }
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: sorted by name, local search, pull to refresh. */
    @Test
    public void listSearchAndRefresh() {
        patient("Carol Das", "+919811111111");
        patient("bob Shah", "+919822222222");
        RecyclerView.Adapter<?> list = home(2);
        // A lowercase-led name sorts ahead of a capitalised one, which shows the sort ignores
        // case; a plain ordinal compare would put 'C' (67) before 'b' (98).
        assertEquals("bob Shah", rowName(0));
        // The lowercase query matches the capitalised name, so the search ignores case as well.
        type(R.id.editsearch, "car");
        waitFor("search", () -> list.getItemCount() == 1);
        assertEquals("Carol Das", rowName(0));
        type(R.id.editsearch, "");
        waitFor("all again", () -> list.getItemCount() == 2);

        // This patient is added after the list has loaded, so it stays hidden until a refresh.
        patient("Anil Rao", "+919833333333");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull =
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) findId(R.id.pullToRefresh);
        // setRefreshing(true) shows the spinner as a swipe would; it does not call the listener,
        // so the listener is fetched next.
        pull.setRefreshing(true);
        try {
            // SwipeRefreshLayout has no public method that fires its listener, so the private
            // mListener field is read by reflection and onRefresh is called on it directly.
            java.lang.reflect.Field listener = pull.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test at once instead of leaving the list
            // stale.
            throw new AssertionError(e);
        }
        rows(3);
        // After the reload the new name, starting with A, sorts to the top.
        assertEquals("Anil Rao", rowName(0));
    }

    /** Job 1: no patients shows the empty state, which opens the add sheet. */
    @Test
    public void emptyStateOpensAddSheet() {
        TestSupport.launch(Dashboard.class);
        // With no patients seeded, the empty-state button is shown and the addNewPatient button is
        // absent.
        waitFor("empty state", () -> findId(R.id.image_patient_button) != null);
        assertNull(findId(R.id.addNewPatient));
        tap(R.id.image_patient_button);
        waitFor("add form", () -> findId(R.id.num_edit) != null);
    }

    /** Job 3: each row's detail sheets (allergies, emergency contact, address, insurance) save, and open filled. */
    @Test
    public void detailSheets() {
        String pat = Reply.str(patient("Carol Das", "+919811111111"), "patient_id");
        home(1);
        // Counts the request-dispatcher threads before any sheet opens; the last wait in this test
        // needs that count to fall back to this baseline.
        long queues = queueThreads();
        rowAction(0, R.id.patient_row_allergies);
        waitFor("allergies sheet", () -> findId(R.id.editTextAllergies) != null);
        type(R.id.editTextAllergies, "Dust, penicillin");
        saveSheet();
        // Each sheet's save is checked in the matching Store table, keyed by the patient's id.
        assertEquals("Dust, penicillin", Reply.str(Store.get(Patients.ALLERGIES, pat), "allergies"));

        rowAction(0, R.id.patient_row_emergency);
        waitFor("contact sheet", () -> findId(R.id.editTextEmergencyName) != null);
        type(R.id.editTextEmergencyName, "Anita Das");
        type(R.id.editTextEmergencyPhone, "9899999999");
        ((Spinner) findId(R.id.spinnerRelation)).setSelection(2);
        saveSheet();
        assertEquals("Mother", Reply.str(Store.get(Patients.CONTACTS, pat), "relation"));

        rowAction(0, R.id.patient_row_address);
        waitFor("address sheet", () -> findId(R.id.editTextAddress) != null);
        type(R.id.editTextAddress, "12 MG Road, Pune");
        saveSheet();
        assertEquals("12 MG Road, Pune", Reply.str(Store.get(Patients.ADDRESSES, pat), "address"));

        rowAction(0, R.id.patient_row_insurance);
        // The insurers spinner counts as loaded once it holds more than one entry.
        waitFor("insurers", () -> findId(R.id.spinnerInsurance) != null && ((Spinner) findId(R.id.spinnerInsurance)).getCount() > 1);
        ((Spinner) findId(R.id.spinnerInsurance)).setSelection(1);               // Apex Health
        AutoCompleteTextView plan = (AutoCompleteTextView) findId(R.id.autoCompletePlan);
        waitFor("plans", () -> plan.getAdapter() != null);
        settle(500);                                                              // every plans reply has landed
        // The partial text "gol" narrows the plan suggestions to exactly one entry before it is
        // picked.
        plan.setText("gol");
        waitFor("suggestion", () -> plan.getAdapter().getCount() == 1);
        plan.showDropDown();                                                      // shown while typing on a device
        pump();
        // Highlighting entry 0 and then calling performCompletion imitates choosing the
        // suggestion, which replaces the partial text with the full plan name.
        plan.setListSelection(0);
        pump();
        plan.performCompletion();
        assertEquals("Gold Care", plan.getText().toString());
        type(R.id.editTextInsuranceNumber, "AP-778");
        saveSheet();
        JsonObject insurance = Store.get(Patients.INSURANCE, pat);
        assertEquals("Apex Health", Reply.str(insurance, "insurance_name"));
        assertEquals("Gold Care", Reply.str(insurance, "insurance_plan_name"));

        rowAction(0, R.id.patient_row_allergies);                                  // opens filled
        waitFor("filled", () -> findId(R.id.editTextAllergies) != null
                && "Dust, penicillin".equals(((TextView) findId(R.id.editTextAllergies)).getText().toString()));
        // Tapping menuBar leaves the open sheet, so the next row action opens a fresh one.
        tap(R.id.menuBar);
        rowAction(0, R.id.patient_row_insurance);
        waitFor("insurance filled", () -> findId(R.id.spinnerInsurance) != null
                && ((Spinner) findId(R.id.spinnerInsurance)).getSelectedItemPosition() == 1
                && "AP-778".equals(((TextView) findId(R.id.editTextInsuranceNumber)).getText().toString()));
        tap(R.id.menuBar);
        // Polls until no more dispatcher threads are alive than before, which shows that the
        // closed sheets' request queues were stopped.
        waitFor("closed sheets' queues stopped", () -> queueThreads() <= queues);
    }

    /** Live request-queue dispatcher threads. */
    private static long queueThreads() {
        // A Volley RequestQueue runs its requests on NetworkDispatcher threads, so any queue left
        // running keeps this count above its starting value.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    /** A save that the backend refuses says why, and the sheet stays open with the text (it closed as if saved). */
    @Test
    public void refusedSheetSaveSaysWhy() {
        String pat = Reply.str(patient("Carol Das", "+919811111111"), "patient_id");
        home(1);
        // The patient is removed from the Store after the list has loaded, so the row still exists
        // but the backend refuses the save.
        Store.remove(Store.PATIENTS, pat);                                        // gone meanwhile
        rowAction(0, R.id.patient_row_allergies);
        waitFor("allergies sheet", () -> findId(R.id.editTextAllergies) != null);
        type(R.id.editTextAllergies, "Dust");
        tap(R.id.save);
        waitFor("refused", () -> "Patient or allergies missing".equals(ShadowToast.getTextOfLatestToast()));
        // The typed text must still be there, showing the sheet stayed open after the refusal.
        assertEquals("Dust", ((TextView) findId(R.id.editTextAllergies)).getText().toString());
        tap(R.id.menuBar);
        rowAction(0, R.id.patient_row_address);
        waitFor("address sheet", () -> findId(R.id.editTextAddress) != null);
        type(R.id.editTextAddress, "12 MG Road, Pune");
        tap(R.id.save);
        waitFor("refused", () -> "Patient or address missing".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12 MG Road, Pune", ((TextView) findId(R.id.editTextAddress)).getText().toString());
    }

    private void saveSheet() {
        tap(R.id.save);
        // Waiting for both the success toast and the save button's removal confirms that the save
        // succeeded and the sheet closed.
        waitFor("saved", () -> "Updated successfully.".equals(ShadowToast.getTextOfLatestToast()) && findId(R.id.save) == null);
        // Clears the toast record so the next saveSheet cannot match this toast a second time.
        ShadowToast.reset();
    }

    /** Job 4: number check, optional OTP, name, dob, gender, save; the list shows the new patient; no photo closes the sheet. */
    @Test
    public void addPatientWithOtp() {
        // A seeded patient gives the list one row; with an empty list the addNewPatient button
        // would not be there.
        patient("Zed Kapoor", "+919811111111");
        home(1);
        tap(R.id.addNewPatient);
        typeNumber("9876543210");
        // A number not yet registered shows the SMS warning text in the bio field.
        assertEquals(str(R.string.sendSMSWarning), ((TextView) findId(R.id.bio_txt)).getText().toString());
        tap(R.id.getOtpBtn);
        // The country code +91 set in seed is joined to the typed number, so the code is looked up
        // for the full number.
        typeOtp("+919876543210");
        waitFor("verified", () -> findId(R.id.patientreigisterotp) == null);
        fillAndNext("Meera Nair", 1);
        waitFor("photo step", () -> findId(R.id.uploadSec) != null);
        // The patient is already stored by the time the photo step appears, before any photo is
        // taken.
        JsonObject added = Store.first(Store.PATIENTS, "name", "Meera Nair");
        assertEquals("9876543210", Reply.str(added, "mobile"));
        assertEquals("1", Reply.str(added, "is_verified"));
        assertEquals("Male", Reply.str(added, "gender"));
        rows(2);                                      // the list reloads at once (W4)
        tap(R.id.uploadSec);                          // no photo taken: the sheet closes
        waitFor("sheet closed", () -> findId(R.id.uploadSec) == null);
        // The new patient's name sorts ahead of the seeded one, so it lands in row 0.
        assertEquals("Meera Nair", rowName(0));
    }

    /** A number that is taken shows the error and the face-scan hint, and its account's profile opens. */
    @Test
    public void takenNumberOpensTheAccount() {
        patient("Zed Kapoor", "+919811111111");
        home(1);
        tap(R.id.addNewPatient);
        // The number typed here belongs to the seeded patient, so the check finds an existing
        // account.
        typeNumber("9811111111");
        waitFor("profile", () -> findId(R.id.glFS_patient_name_txt) != null);
        // The account's profile opens with the existing patient's name.
        assertEquals("Zed Kapoor", ((TextView) findId(R.id.glFS_patient_name_txt)).getText().toString());
        waitFor("taken", () -> findId(R.id.mobileErrorTxt) != null);
        assertEquals(str(R.string.useFaceScanTxt), ((TextView) findId(R.id.bio_txt)).getText().toString());
    }

    /** A wrong OTP leaves the number unverified; the patient is still added, unverified. */
    @Test
    public void wrongOtpAddsUnverified() {
        patient("Zed Kapoor", "+919811111111");
        home(1);
        tap(R.id.addNewPatient);
        typeNumber("9876500000");
        tap(R.id.getOtpBtn);
        waitFor("OTP box", () -> findId(R.id.patientreigisterotp) != null);
        String right = StandIn.lastSms("+919876500000");
        // The code typed is always different from the real one: "2222" if the real code is "1111",
        // otherwise "1111".
        type(R.id.patientreigisterotp, right.equals("1111") ? "2222" : "1111");
        // The toast text, including its double space, must match the app's message exactly.
        waitFor("refused", () -> "Error in  Verifying OTP".equals(ShadowToast.getTextOfLatestToast()));
        // Gender position 2 is used here; this test checks only the verified flag.
        fillAndNext("Ravi Sen", 2);
        waitFor("added", () -> Store.first(Store.PATIENTS, "name", "Ravi Sen") != null);
        assertEquals("0", Reply.str(Store.first(Store.PATIENTS, "name", "Ravi Sen"), "is_verified"));
    }

    /** A number changed after its OTP was verified is added unverified. */
    @Test
    public void numberChangedAfterOtpAddsUnverified() {
        patient("Zed Kapoor", "+919811111111");
        home(1);
        tap(R.id.addNewPatient);
        typeNumber("9876543210");
        tap(R.id.getOtpBtn);
        typeOtp("+919876543210");
        waitFor("verified", () -> findId(R.id.patientreigisterotp) == null);
        // Retyping the number runs a new check, so the earlier verification no longer applies to
        // the number that gets saved.
        typeNumber("9876543211");
        fillAndNext("Ravi Sen", 1);
        waitFor("added", () -> Store.first(Store.PATIENTS, "name", "Ravi Sen") != null);
        assertEquals("0", Reply.str(Store.first(Store.PATIENTS, "name", "Ravi Sen"), "is_verified"));
    }

    /** A number of a country with shorter numbers (+65, 8 digits) passes the check and is added. */
    @Test
    public void shorterForeignNumberIsAdded() {
        // The country code is changed before the screen launches, so the add form starts with +65.
        PrefManager.getInstance().setMobileCode("+65");
        patient("Zed Kapoor", "+919811111111");
        home(1);
        tap(R.id.addNewPatient);
        // An 8-digit number, two digits shorter than the Indian numbers used in the other tests.
        typeNumber("81234567");
        fillAndNext("Mei Tan", 2);
        waitFor("photo step", () -> findId(R.id.uploadSec) != null);
        // The stored patient keeps the country code that was in effect when it was added.
        assertEquals("+65", Reply.str(Store.first(Store.PATIENTS, "name", "Mei Tan"), "mobile_code"));
    }

    /** Job 5: a verified patient's edit is behind an OTP; the form opens filled (own number not flagged, gender kept); the list reloads. */
    @Test
    public void editVerifiedPatient() {
        patient("Carol Das", "+919811111111");
        home(1);
        editThroughOtpGate(0, "+919811111111");
        assertEquals("Carol Das", ((TextView) findId(R.id.name_edit)).getText().toString());
        // The seeded patient's gender must come back as spinner position 1 rather than the
        // spinner's default.
        assertEquals(1, ((Spinner) findId(R.id.genderSpinner)).getSelectedItemPosition());   // W7
        settle(1000);                                                                       // past the number watcher's debounce
        // The patient's own number must not be flagged as taken by the duplicate check.
        assertNull(findId(R.id.mobileErrorTxt));                                            // W6
        type(R.id.name_edit, "Carol Dsouza");
        tap(R.id.nextBtntxt);
        // rowName is polled until the list reloads and shows the new name.
        waitFor("list reloaded", () -> "Carol Dsouza".equals(rowName(0)));
        // The edit form's fields are gone, so the form closed after the save.
        assertNull(findId(R.id.name_edit));
    }

    /** Job 5: a new number needs its own OTP; the saved patient has it. A wrong code at the edit gate keeps the form shut. */
    @Test
    public void editNumberAndWrongGateOtp() {
        String pat = Reply.str(patient("Carol Das", "+919811111111"), "patient_id");
        patient("Dev Iyer", "+919833333333");
        // Only the first patient is marked unverified, so its Edit skips the gate while the other
        // patient's Edit shows it.
        Store.update(Store.PATIENTS, pat, p -> p.addProperty("is_verified", "0"));
        // Names sort so that the first-seeded patient is row 0 and the verified one is row 1.
        home(2);
        rowAction(1, R.id.patient_row_edit);                // Dev: verified, so the OTP gate
        tap(R.id.getOtp);
        waitFor("OTP dialog", () -> findId(R.id.otpedit_patient) != null);
        // The typed code is always wrong, chosen the same way as in wrongOtpAddsUnverified.
        type(R.id.otpedit_patient, StandIn.lastSms("+919833333333").equals("0000") ? "1111" : "0000");
        waitFor("refused", () -> "Error in  Verifying OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(findId(R.id.name_edit));
        // Closes the OTP dialog so the list's rows can be clicked again.
        tap(R.id.dialogClose);

        rowAction(0, R.id.patient_row_edit);                // Carol: not verified, the form at once
        waitFor("edit form", () -> findId(R.id.name_edit) != null);
        typeNumber("9822222222");
        tap(R.id.getOtpBtn);
        typeOtp("+919822222222");
        waitFor("verified", () -> findId(R.id.patientreigisterotp) == null);
        tap(R.id.nextBtntxt);
        // Polls the Store until the patient's mobile field holds the new number.
        waitFor("saved", () -> "9822222222".equals(Reply.str(Store.patient(pat), "mobile")));
        assertEquals("1", Reply.str(Store.patient(pat), "is_verified"));
    }

    /** What the add and edit forms post once saved. */
    public static class Saved {
        AddPatientRequest request;

        @Subscribe
        public void on(AddPatientRequest request) {
            this.request = request;
        }
    }

    /** A verified patient's new number, saved without its OTP, is sent unverified. */
    @Test
    public void editedNumberWithoutOtpIsUnverified() {
        patient("Carol Das", "+919811111111");
        home(1);
        editThroughOtpGate(0, "+919811111111");
        typeNumber("9822222222");
        Saved saved = new Saved();
        // The subscriber is registered before the tap so the post cannot be missed.
        EventBus.getDefault().register(saved);
        try {
            tap(R.id.nextBtntxt);
            waitFor("saved", () -> saved.request != null);
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus even when the
            // wait fails.
            EventBus.getDefault().unregister(saved);
        }
        // The new number was never confirmed by OTP, so the payload must mark it unverified even
        // though the patient was verified before.
        assertEquals("0", saved.request.getIs_verified());
    }

    /** A refused edit says why (W5: it said "Data upload Successfully"). */
    @Test
    public void refusedEditSaysWhy() {
        String pat = Reply.str(patient("Carol Das", "+919811111111"), "patient_id");
        // Marking the patient unverified opens the edit form directly, with no OTP gate.
        Store.update(Store.PATIENTS, pat, p -> p.addProperty("is_verified", "0"));
        home(1);
        rowAction(0, R.id.patient_row_edit);
        waitFor("edit form", () -> findId(R.id.name_edit) != null);
        // The always-true predicate removes every doctor-patient link, so the save is refused as
        // if the patient had been unlinked.
        Store.removeWhere(Store.DOC_PATIENTS, l -> true);   // unlinked meanwhile
        tap(R.id.nextBtntxt);
        waitFor("refused", () -> "Patient not found".equals(ShadowToast.getTextOfLatestToast()));
        // The stored name is unchanged, which confirms that nothing was written.
        assertEquals("Carol Das", Reply.str(Store.patient(pat), "name"));
    }

    /**
     * Job 6: the new patient's face photo: a picture without a face is no photo; the camera's picture's face is shown,
     * 600 x 600, then uploaded as avatar and face, and stays shown (not recycled) while it uploads.
     */
    @Test
    @Config(shadows = Faces.class)
    public void newPatientFacePhoto() throws Exception {
        // A seeded row keeps the addNewPatient button available, as in addPatientWithOtp.
        patient("Zed Kapoor", "+919811111111");
        home(1);
        tap(R.id.addNewPatient);
        typeNumber("9876543210");
        fillAndNext("Meera Nair", 2);
        waitFor("photo step", () -> findId(R.id.uploadSec) != null);
        String pat = Reply.str(Store.first(Store.PATIENTS, "name", "Meera Nair"), "patient_id");
        // The camera tab is a child of the add sheet; the test waits until its view exists and
        // then hands it pictures directly.
        CameraAddPatientFragment camera = (CameraAddPatientFragment) sheetChild("CameraAddPatientFragment");
        // With none set, the Faces shadow finds no face, so this picture must not produce a
        // preview.
        Faces.none = true;
        camera.onPictureTaken(picture(Color.rgb(200, 60, 30)));
        pump();
        assertNull(findId(R.id.previewImgSec));
        // Resets the shared static flag so the next picture is detected normally.
        Faces.none = false;
        camera.onPictureTaken(picture(Color.rgb(200, 60, 30)));
        waitFor("preview", () -> findId(R.id.previewImgSec) != null);
        Bitmap face = ((BitmapDrawable) ((ImageView) findId(R.id.patientImg1)).getDrawable()).getBitmap();
        // The cropped face must be 600 by 600, whatever size the 640 by 480 source picture has.
        assertEquals(600, face.getWidth());
        assertEquals(600, face.getHeight());
        findId(R.id.uploadSec).performClick();
        // Checked immediately after the click, while the upload is still running and the bitmap is
        // still on screen.
        assertTrue(!face.isRecycled());                                          // a device's next draw of it threw
        waitFor("sheet closed", () -> findId(R.id.uploadSec) == null);
        // The stored photo path ends with the patient's id plus ".jpg".
        assertTrue(Reply.str(Store.patient(pat), "photo").endsWith(pat + ".jpg"));
        assertTrue(Store.get(Patients.PHOTOS, pat) != null);
    }

    /** Job 6: find a patient by face (match opens the profile; no match says so) and by number. */
    @Test
    public void findByFaceAndByNumber() throws Exception {
        String pat = Reply.str(patient("Carol Das", "+919811111111"), "patient_id");
        // Face.learn registers the reddish picture as this patient's face.
        Face.learn(pat, picture(Color.rgb(200, 60, 30)));
        home(1);
        tap(R.id.glPatFaceScanImg);
        GlobalCameraPatientFragment scan = (GlobalCameraPatientFragment) sheetChild("GlobalCameraPatientFragment");
        // A picture of a different colour must not match the learned face.
        scan.onPictureTaken(picture(Color.rgb(30, 60, 200)));
        waitFor("no match", () -> "No matching patient found".equals(ShadowToast.getTextOfLatestToast()));
        // The same colour as the learned picture matches, and the patient's profile opens.
        scan.onPictureTaken(picture(Color.rgb(200, 60, 30)));
        waitFor("profile", () -> findId(R.id.glFS_patient_name_txt) != null);
        assertEquals("Carol Das", ((TextView) findId(R.id.glFS_patient_name_txt)).getText().toString());
        tap(R.id.addPatientTabLink);                                              // back to the scan tab
        // relative1 switches the scan sheet to searching by number.
        tap(R.id.relative1);
        type(R.id.editTextNumber, "9811111111");
        tap(R.id.imageViewSearch);
        waitFor("profile by number", () -> findId(R.id.glFS_patient_name_txt) != null);
    }

    /** Job 7: another doctor's patient: five pages filled, OTP verify, then booking opens with the patient. */
    @Test
    public void scannedProfileVerifyAndBook() {
        // A second doctor owns this patient, so the profile opens as another doctor's patient.
        String other = Reply.str(Store.addDoctor("+919800000002"), "id");
        String pat = Reply.str(Store.addPatientFor(other, "Carol Das", "+919811111111"), "patient_id");
        Store.put(Patients.ALLERGIES, pat, Reply.obj("id", pat, "doc_id", other, "patient_id", pat, "allergies", "Pollen", "last_updated_at", "2026-01-01"));
        Store.put(Patients.CONTACTS, pat, Reply.obj("id", pat, "patient_id", pat, "name", "Anita Das", "relation", "Mother",
                "phone", "9899999999", "created_timestamp", "", "last_updated_at", ""));
        Store.put(Patients.INSURANCE, pat, Reply.obj("pat_id", pat, "insurance_name", "Apex Health", "insurance_plan_name", "Gold Care", "insurance_number", ""));
        Store.put(Patients.ADDRESSES, pat, Reply.obj("patient_id", pat, "address", "12 MG Road, Pune"));
        openProfile("9811111111");
        // A patient not linked to this doctor shows the OTP button and the verify prompt but no
        // booking button.
        waitFor("not this doctor's", () -> findId(R.id.getOtpBtn) != null && findId(R.id.textViewVerify) != null);
        assertNull(findId(R.id.bookAppointBtn));
        ViewPager pages = (ViewPager) findId(R.id.viewPager);
        // Expected text for pages 1 to 4, read as texts[i - 1]; page 3 is expected to show this
        // text, not the stored insurer's name.
        String[] texts = {"Pollen", "Anita Das", "GOVERNMENT HEALTH", "12 MG Road, Pune"};
        for (int i = 1; i <= 4; i++) {
            // Passing false jumps to the page without smooth scrolling, so the page appears
            // without waiting for an animation.
            pages.setCurrentItem(i, false);
            String text = texts[i - 1];
            waitFor("page " + i, () -> TestSupport.findText(text) != null);
        }
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {                        // no patient details in the log
            // The (?s) flag lets "." match line breaks too, so a multi-line log message is
            // searched along its whole length.
            assertTrue(log.msg, !String.valueOf(log.msg).matches("(?s).*(Pollen|Anita Das|Apex Health|12 MG Road).*"));
        }
        pages.setCurrentItem(0, false);
        // Page 0 shows the no-last-visit text, because this patient has no visits.
        waitFor("page 0", () -> TestSupport.findText(str(R.string.pat_last_visit_none)) != null);   // W13
        tap(R.id.getOtpBtn);
        waitFor("OTP box", () -> findId(R.id.patientreigisterotp) != null);
        type(R.id.patientreigisterotp, StandIn.lastSms("+919811111111"));
        waitFor("verified", () -> findId(R.id.bookAppointBtn) != null);
        // A correct OTP links the patient to this doctor, which also brings up the booking button.
        assertTrue(Store.isLinked(doc, pat));
        tap(R.id.bookAppointBtn);
        waitFor("booking", () -> TestSupport.top() instanceof ContainerActivity);
        // The booking screen receives the patient as a serialized PatientList in the "data" extra.
        assertEquals(pat, ((PatientList) TestSupport.top().getIntent().getSerializableExtra("data")).patient_id);
    }

    /** Job 7: the doctor's own patient: history opens, and edit opens the edit form. */
    @Test
    public void scannedProfileHistoryAndEdit() {
        String pat = Reply.str(patient("Carol Das", "+919811111111"), "patient_id");
        openProfile("9811111111");
        // A patient who is already this doctor's shows the booking button at once, with no OTP
        // step.
        waitFor("this doctor's", () -> findId(R.id.bookAppointBtn) != null);
        tap(R.id.glFSEditProfileImgBtn);
        waitFor("edit form", () -> findId(R.id.name_edit) != null);
        assertEquals("Carol Das", ((TextView) findId(R.id.name_edit)).getText().toString());
        // Leaves the edit form; openProfile then finds the list already present and skips the
        // launch.
        tap(R.id.menuBar);
        openProfile("9811111111");
        tap(R.id.glFSViewPatDetailsImgBtn);
        waitFor("history", () -> TestSupport.top() instanceof NewPatientHistoryActivity);
        assertEquals(pat, TestSupport.top().getIntent().getStringExtra("patient_id"));
    }

    /** The scan sheet, searched by this number, showing the account's profile. */
    private void openProfile(String number) {
        // Launches the dashboard only if the list is not already shown, expecting one row for each
        // of the doctor's patients.
        if (findId(R.id.listofpatient) == null) home(Store.patientsOf(doc).size());
        // Moves the main looper's clock on by one second so the scan-button tap below lands as a
        // separate, later tap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));  // a later tap
        tap(R.id.glPatFaceScanImg);
        tap(R.id.relative1);
        type(R.id.editTextNumber, number);
        tap(R.id.imageViewSearch);
        waitFor("profile", () -> findId(R.id.glFS_patient_name_txt) != null);
    }

    /** The sheet's child fragment with this tag (the tab shown in the add or scan sheet). */
    private static Fragment sheetChild(String tag) {
        Fragment[] found = new Fragment[1];
        waitFor(tag, () -> {
            // The add and scan sheets are both looked up under the fragment tag "TAG" in the
            // activity on top.
            Fragment sheet = ((FragmentActivity) TestSupport.top()).getSupportFragmentManager().findFragmentByTag("TAG");
            found[0] = sheet == null ? null : sheet.getChildFragmentManager().findFragmentByTag(tag);
            // The wait requires the child's view as well, so that onPictureTaken acts on a fully
            // created tab.
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    /** The device's face detection (one face in the middle of the picture), or none in it while {@code none} is set. */
    @Implements(FaceDetector.class)
    public static class Faces extends StartDriver.DeviceFaceDetector {
        /**
         * The flag is static because Robolectric creates shadow instances itself, so tests can
         * reach it only through the class.
         */
        static boolean none;

        @Implementation
        @Override
        protected SparseArray<com.google.android.gms.vision.face.Face> detect(Frame frame) {
            // An empty SparseArray means the device found no face; otherwise the detection falls
            // through to StartDriver's device detector.
            return none ? new SparseArray<>() : super.detect(frame);
        }
    }

    /** A camera picture (JPEG) of one colour; the device's back camera is registered for it. */
    private static byte[] picture(int color) {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        try {
            // A back camera with sensor orientation 0 is registered only if none exists yet;
            // calling this again reuses the camera registered earlier.
            if (cameras.getCameraIdList().length == 0) {
                CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
                ((ShadowCameraCharacteristics) Shadow.extract(back)).set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
                ((ShadowCameraManager) Shadow.extract(cameras)).addCamera("0", back);
            }
        } catch (android.hardware.camera2.CameraAccessException e) {
            throw new AssertionError(e);
        }
        // A 640 by 480 picture in a single colour, so pictures differ only by their colour, which
        // is how the face tests tell them apart.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 90 matches the kind of data onPictureTaken receives from a camera.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** Job 2: unlink removes the row and the link. */
    @Test
    public void unlink() {
        String pat = Reply.str(patient("Carol Das", "+919811111111"), "patient_id");
        patient("Dev Iyer", "+919822222222");
        home(2);
        // Unlinking row 0 removes the first patient, leaving the second one as the only row.
        rowAction(0, R.id.patient_row_unlink);
        rows(1);
        assertEquals("Dev Iyer", rowName(0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Deleted Successfully"));
        // The doctor-patient link is gone from the Store, not only the row from the list.
        assertTrue(!Store.isLinked(doc, pat));
    }
}
