/*
 * Robolectric tests of NewPatientHistoryActivity: its prescriptions, reports and vitals tabs, its
 * bottom sheets and its appointment actions. seed runs before every test. It resets TestSupport
 * and Store, adds one doctor and one patient, and signs in with the doctor's id as the API key.
 * doc and pat keep those ids for the tests and helpers. Tests open the screen either with open or
 * through Dashboard's appointments tab, drive it with tap, type and pump, and then check both the
 * views and the rows in the Store and History tables. Server replies arrive asynchronously, so the
 * helpers wait rather than assert at once: waitForList waits for a list with n rows, reloaded
 * waits for a replaced adapter, and settle advances the main looper's clock.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import static com.welmedor.medininapp.TestSupport.findId;
import static com.welmedor.medininapp.TestSupport.pump;
import static com.welmedor.medininapp.TestSupport.tap;
import static com.welmedor.medininapp.TestSupport.type;
import static com.welmedor.medininapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.PatientVitailDetailsBottomSheet;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.TestSupport;
import com.welmedor.medininapp.common.ImageSliderActivity;
import com.welmedor.medininapp.docmod.patientHistory.adapter.ReportsAdapter;
import com.welmedor.medininapp.docmod.patientHistory.adapter.VitalsAdapter;
import com.welmedor.medininapp.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.History;
import standin.Reply;
import standin.StandIn;
import standin.Store;

/** The patient history screen (issue 4): its tabs, sheets and appointment actions against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatientHistoryTest {
    /**
     * The patient's mobile number. The OTP sheet shows it whole, while the follow-up SMS expects
     * it without the +91 prefix.
     */
    private static final String MOBILE = "+919811111111";
    private String doc, pat;

    @Before
    public void seed() {
        TestSupport.begin();
        // Empties Store so records from earlier tests cannot appear in this test's lists.
        Store.clear();
        doc = Reply.str(Store.addDoctor("+919800000001"), "id");
        Store.update(Store.DOCTORS, doc, d -> d.addProperty("name", "Asha Rao"));
        // The patient is added for this doctor. Its patient_id is the id that open passes and that
        // rows are matched by.
        pat = Reply.str(Store.addPatientFor(doc, "Ravi Kumar", MOBILE), "patient_id");
        PrefManager.getInstance().setApikey(doc);
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: from an appointment row of the appointments tab, and without an appointment (the scan flow's extras). */
    @Test
    public void historyScreenWithAndWithoutAppointment() {
        // The appointment is dated today at 10:00 so that it appears on the appointments tab.
        NewPatientHistoryActivity h = fromAppointmentsTab(Store.addAppointment(doc, pat, today(), "10:00"));
        // Opened with an appointment, the screen shows the profile picture block and hides the
        // plain name text.
        assertEquals(View.VISIBLE, h.findViewById(R.id.userProfilePicWrap).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.userNameTxt).getVisibility());
        tap(R.id.vitalTabLink);
        settle();
        // The vitals tab is page index 2 of the ViewPager2.
        assertEquals(2, ((androidx.viewpager2.widget.ViewPager2) h.findViewById(R.id.viewpager)).getCurrentItem());
        assertNotNull(findId(R.id.bloodGroupSpinner));

        // Opened with no appointment id, the screen shows the patient's name text instead.
        open(null);
        assertEquals("Ravi Kumar", ((TextView) findId(R.id.userNameTxt)).getText().toString());
        tap(R.id.topSettingImgBtn);                    // no appointment: the vital chart
        assertNotNull(findId(R.id.vitalChartImg_viewer));
    }

    /** Job 2: follow-up text and its SMS, reschedule, cancel (the tab then shows it cancelled, and it is locked). */
    @Test
    public void appointmentActions() {
        // The appointment id is kept so the reschedule screen's extras can be compared with it.
        String aid = Reply.str(Store.addAppointment(doc, pat, today(), "10:00"), "appointment_id");
        fromAppointmentsTab(Store.get(Store.APPOINTMENTS, aid));
        tap(R.id.topSettingImgBtn);
        waitFor("follow-up text answered", () -> findId(R.id.progressMessage) == null);   // its loader closes
        tap(R.id.follow_up_txt);
        String text = ((TextView) findId(R.id.default_followup_txt)).getText().toString();
        // The greeting is built from the patient and doctor names set in seed.
        assertTrue(text, text.startsWith("Hello Ravi Kumar, this is Dr. Asha Rao's clinic."));
        tap(R.id.sendBtn);
        // The SMS intent is the last outward intent. Its data and body are joined into one string
        // so that a failure shows both.
        Intent sms = TestSupport.external.get(TestSupport.external.size() - 1);
        assertEquals("smsto:9811111111 " + text, sms.getDataString() + " " + sms.getStringExtra("sms_body"));

        for (Dialog d : ShadowDialog.getShownDialogs()) {    // back closes the actions popup
            if (d.isShowing() && d.findViewById(R.id.follow_up_txt) != null) d.onBackPressed();
        }
        pump();
        tap(R.id.topSettingImgBtn);
        tap(R.id.reschedule_txt);
        Activity reschedule = TestSupport.top();
        // Compared by simple name, so this test needs no reference to that class.
        assertEquals("ReschedualContainerActivity", reschedule.getClass().getSimpleName());
        Intent extras = reschedule.getIntent();
        // The reschedule screen receives the patient id, appointment id and name as the extras
        // "patid", "aid" and "name".
        assertEquals(pat + " " + aid + " Ravi Kumar", extras.getStringExtra("patid") + " " + extras.getStringExtra("aid") + " " + extras.getStringExtra("name"));
        TestSupport.back();

        tap(R.id.topSettingImgBtn);
        tap(R.id.cancel_txt);
        tap("Yes");
        // Cancelling writes the status "cancelled" to the appointment found by patient_id.
        waitFor("cancelled", () -> "cancelled".equals(Reply.str(Store.first(Store.APPOINTMENTS, "patient_id", pat), "status")));
        TestSupport.waitForText("cancelled");          // back on the tab, the row says so
        // The cancelled row is reopened. Its circle icon is hidden, and the actions button only
        // shows a toast.
        tapRow("Ravi Kumar");
        assertEquals(View.GONE, findId(R.id.userProfileImg).getRootView().findViewById(R.id.circle_icon).getVisibility());
        tap(R.id.topSettingImgBtn);
        assertEquals("You can’t edit an expired appointment", ShadowToast.getTextOfLatestToast());
    }

    /** Job 3: the list and a title edit. */
    @Test
    public void prescriptionsListAndTitleEdit() {
        // A prescription with the id pq123 by this doctor with one medicine, so the list loads one
        // row.
        seedPrescription("pq123", doc, "Paracetamol 500mg");
        open(null);
        RecyclerView.Adapter<?> list = waitForList(R.id.recyclerview, 1);
        tap(R.id.add_title_btn);
        EditText title = (EditText) findId(R.id.titleInput);
        title.setText("Fever");
        // The IME done action alone saves the title, with no save button.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("title saved", () -> "Fever".equals(Reply.str(History.prescription("pq123"), "title")));
        // The same adapter still holds one row, so the title edit did not add a record.
        assertEquals(1, list.getItemCount());
    }

    /** Job 4: empty state, search, doses, notes, the OTP gate on the follow-up date, save; the list reloads. */
    @Test
    public void createPrescriptionWithOtpGatedFollowUp() {
        // is_verified "0" makes the follow-up date field ask for an OTP first.
        Store.update(Store.PATIENTS, pat, p -> p.addProperty("is_verified", "0"));
        open(null);
        // The empty state shows the add button image_button_prs and no addNewPresImg.
        waitFor("empty state", () -> findId(R.id.image_button_prs) != null);
        assertTrue(findId(R.id.addNewPresImg) == null);
        tap(R.id.image_button_prs);
        waitFor("verification answered", () -> findId(R.id.progressMessage) == null);   // its loader closes
        AutoCompleteTextView search = (AutoCompleteTextView) findId(R.id.search_medicine_box);
        // Focus comes before the text so the field starts its suggestion lookup. Exactly one
        // medicine must match.
        search.requestFocus();
        search.setText("Cefix");
        waitFor("suggestions", () -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        pump();
        View suggestion = TestSupport.waitForText("Cefixime 200mg");   // a tap on the dropdown row
        ((ListView) suggestion.getParent()).performItemClick(suggestion, 0, 0);
        pump();
        View row = ((android.view.ViewGroup) findId(R.id.medicineListWrap)).getChildAt(0);
        assertEquals("Cefixime 200mg", ((EditText) row.findViewById(R.id.titleInput)).getText().toString());
        ((Spinner) row.findViewById(R.id.morningSpinner)).setSelection(1);
        ((Spinner) row.findViewById(R.id.eveningSpinner)).setSelection(2);
        ((Spinner) row.findViewById(R.id.daysSpinner)).setSelection(5);
        type(R.id.presNoteInput, "After food");

        tap(R.id.followUpDateInput);                  // unverified: the OTP first
        assertEquals(MOBILE, ((TextView) findId(R.id.number_txt)).getText().toString());
        tap(R.id.getOtp);
        waitFor("OTP entry", () -> findId(R.id.otpedit_patient) != null);
        // The code typed is the one in the last SMS sent to the patient's number.
        type(R.id.otpedit_patient, StandIn.lastSms(MOBILE));
        String date = pickTomorrow();
        // Entering the right OTP marks the patient verified on the server.
        assertEquals("1", Reply.str(Store.patient(pat), "is_verified"));

        tap(R.id.savePresDialogBtn);
        // The expected text matches the app's toast exactly, spelling included.
        waitFor("saved", () -> "Prescription Addded successfully.".equals(ShadowToast.getTextOfLatestToast()));
        waitForList(R.id.recyclerview, 1);
        JsonObject p = Store.first(History.PRESCRIPTIONS, "patient_id", pat);
        assertEquals("After food", Reply.str(p, "notes"));
        // The stored follow-up date is in the day-month-year form that pickTomorrow returns.
        assertEquals(date, Reply.str(p, "pat_followup_date"));
        List<JsonObject> meds = Store.find(History.PRES_MEDS, "pres_id", Reply.str(p, "prescription_id"));
        assertEquals(1, meds.size());
        // The stored medicine row is joined in the same name, schedule and days shape used on
        // screen, so one assertion covers all five fields.
        assertEquals("Cefixime 200mg 1-0-2 5", Reply.str(meds.get(0), "name") + " " + Reply.str(meds.get(0), "morning_dosage")
                + "-" + Reply.str(meds.get(0), "afternoon_dosage") + "-" + Reply.str(meds.get(0), "night_dosage") + " " + Reply.str(meds.get(0), "total_days"));
    }

    /** Job 4 (photo rows) and job 5 (photos of the details sheet): camera, slider, add, delete, last delete. */
    @Test
    public void photoPrescriptionAndItsPhotos() throws Exception {
        FragmentActivity a = open(null);
        waitFor("empty state", () -> findId(R.id.image_button_prs) != null);
        tap(R.id.image_button_prs);
        // Registers a camera activity for ACTION_IMAGE_CAPTURE. Robolectric's package manager
        // otherwise resolves no activity for that intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(R.id.camera_img);                          // the camera writes into the FileProvider file
        // Tapping the camera button has already created one empty file in the app's Pictures
        // folder for the capture to fill.
        assertEquals(1, a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
        // shoot fills that file and reports the result to the prescription sheet.
        shoot(a);
        tap(R.id.addMoreFile);                         // a second photo, deleted again: one is sent
        shoot(a);
        // Delete, then the yes option (yest_text) confirms it, which removes the second photo.
        tap(R.id.deleteFile);
        tap(R.id.yest_text);
        type(R.id.titleInput, "Rash");
        tap(R.id.savePresDialogBtn);
        RecyclerView.Adapter<?> before = waitForList(R.id.recyclerview, 1);
        JsonObject p = Store.first(History.PRESCRIPTIONS, "patient_id", pat);
        assertEquals("Rash", Reply.str(p, "title"));
        String pid = Reply.str(p, "prescription_id");
        // Only the one photo left after the delete reaches the server.
        assertEquals(1, Store.find(History.PRES_FILES, "pres_id", pid).size());

        tap(R.id.showHideFilesBtn);                    // details: add a photo from the camera
        tap(R.id.addImg);
        chooseItem("Camera");
        // The result goes straight to the sheet's onActivityResult with request code 1 and a 20×20
        // bitmap under "data", which is what a thumbnail-returning camera sends.
        fragment(a, PatientDetailsBottomSheet.class).onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        waitFor("second photo", () -> Store.find(History.PRES_FILES, "pres_id", pid).size() == 2);
        // The sheet closes itself after the upload answers, so fragment returns null.
        waitFor("sheet closed", () -> fragment(a, PatientDetailsBottomSheet.class) == null);
        reloaded(before);                              // the list's reload after the upload has answered

        tap(R.id.showHideFilesBtn);
        ViewPager pages = (ViewPager) findId(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());  // two photos and the notes page
        // A click on the first page opens the full-screen image slider.
        pages.getChildAt(0).performClick();
        pump();
        assertTrue(TestSupport.top() instanceof ImageSliderActivity);
        TestSupport.back();
        tap(R.id.deleteImg);
        tap(R.id.yest_text);
        // Both conditions are needed: the server row is gone, and the reloaded pager has one photo
        // page plus the notes page.
        waitFor("one photo left", () -> Store.find(History.PRES_FILES, "pres_id", pid).size() == 1
                && ((ViewPager) findId(R.id.view_pager)).getAdapter().getCount() == 2);
        ((ViewPager) findId(R.id.view_pager)).setCurrentItem(1, false);   // the notes page after the photo
        pump();
        saveNotes("Twice a day");
        assertEquals("Twice a day", Reply.str(History.prescription(pid), "notes"));
        // Deleting the last photo removes the whole prescription, and the list falls back to its
        // empty state.
        tap(R.id.deleteImg);
        tap(R.id.yest_text);
        waitFor("prescription gone", () -> History.prescription(pid) == null);
        waitFor("empty list", () -> findId(R.id.image_button_prs) != null);
    }

    /** Job 5 (drugs and notes pages, notes save) and job 6 (edit): the edit reaches this patient's prescription and shows in the list. */
    @Test
    public void detailsNotesAndEditPrescription() {
        // Two medicines, both dosed 1-0-1 for 5 days by seedPrescription.
        seedPrescription("pe777", doc, "Paracetamol 500mg", "Cetirizine 10mg");
        FragmentActivity a = open(null);
        RecyclerView.Adapter<?> before = waitForList(R.id.recyclerview, 1);
        tap(R.id.showHideFilesBtn);
        // The details sheet lists every medicine of the prescription.
        assertNotNull(TestSupport.findText("Cetirizine 10mg"));
        ViewPager pages = (ViewPager) findId(R.id.view_pager);
        // Page 1 is the notes page. Page 0, used below, holds the drugs and the edit button.
        pages.setCurrentItem(1, false);
        pump();
        saveNotes("Plenty of water");
        waitFor("notes saved", () -> "Plenty of water".equals(Reply.str(History.prescription("pe777"), "notes")));

        pages.setCurrentItem(0, false);
        pump();
        tap(R.id.editBtn);
        waitFor("edit sheet", () -> findId(R.id.updatePresDialogTxt) != null);
        View wrap = findId(R.id.medicineListWrap);
        // Rows are found by name rather than by index.
        View cetirizine = rowNamed(wrap, "Cetirizine 10mg"), paracetamol = rowNamed(wrap, "Paracetamol 500mg");
        ((EditText) cetirizine.findViewById(R.id.titleInput)).setText("");      // a blanked row is removed
        // The row's own showHideFilesBtn is clicked before its morning spinner is set.
        paracetamol.findViewById(R.id.showHideFilesBtn).performClick();
        ((Spinner) paracetamol.findViewById(R.id.morningSpinner)).setSelection(2);
        type(R.id.presNoteInput, "Rest");
        pump();
        tap(R.id.updatePresDialogTxt);
        waitFor("updated", () -> ShadowToast.showedToast("Prescription Updated successfully.")   // the blank row's
                && Store.find(History.PRES_MEDS, "pres_id", "pe777").size() == 1);                    // removal answers apart
        assertEquals("Rest", Reply.str(History.prescription("pe777"), "notes"));   // sent with this patient's id
        List<JsonObject> meds = Store.find(History.PRES_MEDS, "pres_id", "pe777");
        assertEquals(1, meds.size());
        // Morning spinner position 2 is stored as "2".
        assertEquals("2", Reply.str(meds.get(0), "morning_dosage"));

        reloaded(before);
        tap(R.id.showHideFilesBtn);                    // the reloaded list carries the edit
        assertTrue(TestSupport.findText("Cetirizine 10mg") == null);
        // The edited row reads morning 2, afternoon 0 and night 1 from the seed.
        assertNotNull(TestSupport.findText("2-0-1"));
    }

    /** Job 7: reports: a written report, rename, add a camera file, delete it. */
    @Test
    public void reports() {
        FragmentActivity a = open(null);
        tap(R.id.reportTabLink);
        settle();
        waitFor("no reports", () -> findId(R.id.image_button_report) != null);
        tap(R.id.image_button_report);
        // "Write" opens the sketch screen, and saving there uploads the drawing as a new report.
        chooseItem("Write");
        waitFor("sketch", () -> TestSupport.top() instanceof com.welmedor.medininapp.docmod.SketchActivity);
        tap(R.id.sketchSave);
        waitFor("report listed", () -> findId(R.id.pat_report_row) != null);
        // Neither place that could hold the temporary drawing file still has it after the save.
        assertTrue("drawing left behind", !new File(Environment.getExternalStorageDirectory(), "presc.png").exists()
                && !new File(a.getCacheDir(), "presc.png").exists());
        JsonObject r = Store.first(History.REPORTS, "patient_id", pat);
        String rid = Reply.str(r, "report_id");
        // The written report arrives as one report row with one file.
        assertEquals(1, Store.find(History.REPORT_FILES, "report_id", rid).size());

        RecyclerView.Adapter<?> list = waitForList(R.id.recyclerview, 1);
        EditText title = (EditText) findId(R.id.titleInput);
        title.setText("Blood test");
        // The IME done action saves the new title. The list then reloads, and reloaded picks up
        // the new adapter.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("renamed", () -> "Blood test".equals(Reply.str(Store.first(History.REPORTS, "report_id", rid), "title")));
        list = reloaded(list);

        tap(R.id.showHideFilesBtn);
        tap(R.id.addMoreFile);
        chooseItem("Camera");
        a.recreate();                                  // e.g. the camera app rotated meanwhile
        list = reloaded(list);                         // the new screen's list has loaded
        // The result goes to the fragment of the recreated activity now on top, not to the old
        // instance held in a.
        fragment((FragmentActivity) TestSupport.top(), ReportssFragment.class).onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        waitFor("second file", () -> Store.find(History.REPORT_FILES, "report_id", rid).size() == 2);
        reloaded(list);
        tap(R.id.showHideFilesBtn);
        // Delete and confirm on the report's file view. One of the two files must remain.
        tap(R.id.deleteFile);
        tap(R.id.yest_text);
        waitFor("file deleted", () -> Store.find(History.REPORT_FILES, "report_id", rid).size() == 1);
    }

    /** Job 8: blood group, height, add vitals in CGS units (Fahrenheit bands), a logged row's details and notes. */
    @Test
    public void vitals() {
        FragmentActivity a = open(null);
        tap(R.id.vitalTabLink);
        settle();
        waitFor("no vitals", () -> findId(R.id.image_button_vital) != null);
        // The blood group spinner stays disabled until the patient's stored values have loaded.
        waitFor("blood group open", () -> findId(R.id.bloodGroupSpinner).isEnabled());
        ((Spinner) findId(R.id.bloodGroupSpinner)).setSelection(3);
        ((Spinner) findId(R.id.heightSpinner)).setSelection(171 - 30 + 1);
        pump();
        waitFor("blood group and height saved", () -> "B+".equals(Reply.str(Store.patient(pat), "blood_group"))
                && "171".equals(Reply.str(Store.patient(pat), "height")));

        tap(R.id.image_button_vital);
        // The new-vitals sheet is a fragment of the activity, found by class.
        Fragment sheet = fragment(a, CreateVitalsTabFragment.class);
        ((com.google.android.material.tabs.TabLayout) sheet.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle();
        // The child fragments are in tab order: index 1 is the CGS page and index 0 is the other
        // units page.
        View cgs = sheet.getChildFragmentManager().getFragments().get(1).getView();
        assertEquals("F º", ((TextView) cgs.findViewById(R.id.degree_txt)).getText().toString());
        select(cgs, R.id.tempInputSpinner, "101");
        select(cgs, R.id.bpHighSpinner, "150");
        select(cgs, R.id.bpLowSpinner, "95");
        cgs.findViewById(R.id.expandBtn).performClick();
        select(cgs, R.id.fastingInputSpinner, "Yes");
        select(cgs, R.id.sugarInputSpinner, "90");    // a normal mg/dl reading; in mmol/L, tenths
        // A value set on the other page must not replace the CGS page's sugar reading. The stored
        // "90" below checks this.
        select(sheet.getChildFragmentManager().getFragments().get(0).getView(), R.id.sugarInputSpinner, "5.4");
        cgs.findViewById(R.id.saveBtnTxt).performClick();
        waitFor("vitals listed", () -> findId(R.id.feverTxt) != null);
        assertEquals("F º", ((TextView) findId(R.id.degree_unit_txt)).getText().toString());
        assertEquals("High fever", ((TextView) findId(R.id.feverTxt)).getText().toString());   // 101 °F, not Celsius bands
        // 150/95 falls in the stage 2 band.
        assertEquals("High BP Stage 2", ((TextView) findId(R.id.bpStageTxt)).getText().toString());
        assertEquals("90", Reply.str(Store.first(History.VITALS, "pat_id", pat), "sugar_level"));

        findId(R.id.rootelement).performClick();       // a full log opens its details
        pump();
        assertNotNull(fragment(a, PatientVitailDetailsBottomSheet.class));
        // The details sheet shows the fasting answer "Yes".
        assertNotNull(TestSupport.findText("Yes"));
        ((ViewPager) findId(R.id.view_pager)).setCurrentItem(1, false);
        pump();
        saveNotes("Recheck tomorrow");
        waitFor("vital notes saved", () -> "Recheck tomorrow".equals(
                Reply.str(Store.first(History.VITALS, "pat_id", pat), "notes")));
    }

    // ------------------------------------------------------------------ rules

    /** A verified patient's follow-up date needs no OTP. */
    @Test
    public void verifiedPatientPicksTheDateDirectly() {
        open(null);
        waitFor("empty state", () -> findId(R.id.image_button_prs) != null);
        tap(R.id.image_button_prs);
        tap(R.id.followUpDateInput);
        // A verified patient gets the date picker straight away, and no OTP button appears.
        assertNotNull(datePicker());
        assertTrue(findId(R.id.getOtp) == null);
    }

    /** Save with a medicine row left without a name: nothing is sent, and the sheet says what is missing. */
    @Test
    public void namelessMedicineRowIsNotSaved() {
        open(null);
        waitFor("empty state", () -> findId(R.id.image_button_prs) != null);
        tap(R.id.image_button_prs);
        tap(R.id.addMedicineCardBtn);
        ((EditText) ((ViewGroup) findId(R.id.medicineListWrap)).getChildAt(0).findViewById(R.id.titleInput)).setText("Cetirizine 10mg");
        tap(R.id.savePresDialogBtn);
        assertEquals("Please enter prescription details", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.find(History.PRESCRIPTIONS, "patient_id", pat).isEmpty());
    }

    /** The stored blood group AB- and height 180 cm are shown as such. */
    @Test
    public void storedBloodGroupAndHeight() {
        // Values stored before the screen opens, so the vitals tab must show them when it first
        // loads.
        Store.update(Store.PATIENTS, pat, p -> {
            p.addProperty("blood_group", "AB-");
            p.addProperty("height", "180");
        });
        open(null);
        tap(R.id.vitalTabLink);
        settle();
        // Position 0 is left once the stored values have been applied to the spinners.
        waitFor("stored values", () -> ((Spinner) findId(R.id.heightSpinner)).getSelectedItemPosition() != 0);
        // 180 cm is labelled with its feet-and-inches value, 5'11".
        assertEquals("AB- 180 cm (5'11\")", ((Spinner) findId(R.id.bloodGroupSpinner)).getSelectedItem() + " "
                + ((Spinner) findId(R.id.heightSpinner)).getSelectedItem());
    }

    /** A row of each list bound again to another record (as scrolling does) shows that record; vitals' BP and fever labels. */
    @Test
    public void reboundRowsShowTheirOwnRecord() {
        seedPrescription("pt1", doc, "Paracetamol 500mg");
        // Store.update is keyed by the record's "id" field, not by prescription_id.
        Store.update(History.PRESCRIPTIONS, Reply.str(History.prescription("pt1"), "id"), p -> p.addProperty("title", "Fever"));
        seedPrescription("pt2", doc, "Cetirizine 10mg");              // newest first: pt2, pt1
        // Two reports, and only r2 has a file. With r2 newer, position 0 is r2 and position 1 is
        // r1.
        Store.add(History.REPORTS, Reply.obj("report_id", "r1", "patient_id", pat, "doc_id", doc, "title", "", "updated_at", "1"));
        Store.add(History.REPORTS, Reply.obj("report_id", "r2", "patient_id", pat, "doc_id", doc, "title", "", "updated_at", "2"));
        Store.add(History.REPORT_FILES, Reply.obj("report_id", "r2", "file", "https://prod.api.example/uploads/1.jpg"));
        // Each entry is bp_high, bp_low and a Celsius temperature, where the first has none. Shown
        // newest first, index 0 is 150/95 at 36.6 and index 3 is 150/95 with no temperature.
        String[][] vitals = {{"150", "95", ""}, {"110", "70", "39"}, {"185", "85", "37.8"}, {"150", "95", "36.6"}};
        for (String[] v : vitals) {                                    // newest first: the reverse
            Store.add(History.VITALS, Reply.obj("pat_id", pat, "health_log", "0", "bp_high", v[0], "bp_low", v[1],
                    "temperature", v[2], "temperature_unit", "C º"));
        }
        open(null);
        waitForList(R.id.recyclerview, 2);
        // pt1's row, titled "Fever", is rebound to pt2, whose title is empty. The field must then
        // be cleared, not keep "Fever".
        assertEquals("", ((TextView) rebound(1, 0).findViewById(R.id.titleInput)).getText().toString());

        tap(R.id.reportTabLink);
        settle();
        waitFor("reports", () -> shownList() instanceof ReportsAdapter && shownList().getItemCount() == 2);
        // Rebinding r1's row to r2 must show r2's photo pager.
        assertEquals(View.VISIBLE, rebound(1, 0).findViewById(R.id.view_pager).getVisibility());

        tap(R.id.vitalTabLink);
        settle();
        waitFor("vitals", () -> shownList() instanceof VitalsAdapter && shownList().getItemCount() == 4);
        assertEquals("Seek emergency care, High fever 37.8 e53935", vitalRow(rebound(0, 1)));   // after a normal temperature's green dot
        assertEquals(View.VISIBLE, rebound(2, 1).findViewById(R.id.bpStageTxt).getVisibility());   // after a row whose BP label was hidden
        assertEquals("High BP Stage 2, -- gone", vitalRow(rebound(0, 3)));   // no temperature
    }

    // ------------------------------------------------------------------ helpers

    private static RecyclerView.Adapter<?> shownList() {
        // Null when no list with this id is shown, for example while a tab is changing.
        View list = findId(R.id.recyclerview);
        return list == null ? null : ((SuperRecyclerView) list).getAdapter();
    }

    /** A new row of the shown list, bound to the record at from, then at to; returns its view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rebound(int from, int to) {
        // A fresh holder of view type 0 is bound twice, so any view state the adapter fails to
        // reset for the second record still shows.
        RecyclerView.Adapter adapter = shownList();
        RecyclerView.ViewHolder row = adapter.createViewHolder((ViewGroup) findId(R.id.recyclerview), 0);
        adapter.bindViewHolder(row, from);
        adapter.bindViewHolder(row, to);
        return row.itemView;
    }

    private static String vitalRow(View row) {
        // Returns "BP label, " then the fever text when visible, then the temperature text, then
        // the dot's colour in hex or "gone". Masking with 0xffffff drops the alpha, so 0xffe53935
        // becomes "e53935".
        TextView fever = row.findViewById(R.id.feverTxt), dot = row.findViewById(R.id.feverDot);
        return ((TextView) row.findViewById(R.id.bpStageTxt)).getText() + ", "
                + (fever.getVisibility() == View.VISIBLE ? fever.getText() + " " : "") + ((TextView) row.findViewById(R.id.temperatureTxt)).getText() + " "
                + (dot.getVisibility() == View.VISIBLE ? Integer.toHexString(((GradientDrawable) dot.getBackground()).getColor().getDefaultColor() & 0xffffff) : "gone");
    }

    /** EDIT, the text, SAVE on the shown notes page: at once back in read mode with the text; then the sheet's reload after the save. */
    private static void saveNotes(String text) {
        ViewPager pages = (ViewPager) findId(R.id.view_pager);
        // The pager's current adapter is kept so the reload can be recognised as a new adapter.
        PagerAdapter before = pages.getAdapter();
        tap(R.id.edit);
        type(R.id.prescEdtNotesDesc, text);
        // The second click on edit saves. Checking before any pump shows that read mode and the
        // text appear at once, not after the reply.
        findId(R.id.edit).performClick();              // no pump: before the server answers
        assertTrue(findId(R.id.prescEdtNotesDesc) == null);
        assertEquals(text + " EDIT", ((TextView) findId(R.id.prescNotesDesc)).getText() + " " + ((TextView) findId(R.id.edit)).getText());
        // The sheet reloads after the server answers and installs a new pager adapter.
        waitFor("notes reloaded", () -> pages.getAdapter() != before);
    }

    /** The camera's answer to the sheet's capture: a picture in the file it was given. */
    private static void shoot(FragmentActivity a) throws Exception {
        // Fills every empty file in the Pictures folder, which the capture request created, with a
        // 40×30 JPEG. Files that already hold a picture are left alone.
        for (File shot : a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (shot.length() == 0) {
                try (FileOutputStream out = new FileOutputStream(shot)) {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        }
        // The data intent is null because the camera writes to the file it was given. Request code
        // 1 is the one the sheet uses for the camera.
        fragment(a, CreatePrescriptionFragment.class).onActivityResult(1, Activity.RESULT_OK, null);
        pump();
    }

    /** The appointments tab of the dashboard, then a tap on the appointment's row. */
    private NewPatientHistoryActivity fromAppointmentsTab(JsonObject appointment) {
        // Tab 1 of Dashboard is the appointments tab.
        TestSupport.launch(com.welmedor.medininapp.docmod.Dashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), com.welmedor.medininapp.docmod.Dashboard.class).putExtra("data", 1));
        tapRow("Ravi Kumar");
        return (NewPatientHistoryActivity) TestSupport.top();
    }

    /** A tap on the list row that shows this text (the row takes the click, as a touch does). */
    private static void tapRow(String text) {
        View v = TestSupport.waitForText(text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        pump();
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Formats as year/month/day. Calendar months are 0-based, hence the +1, and Locale.ROOT
        // keeps the digits ASCII whatever the default locale.
        return String.format(Locale.ROOT, "%04d/%02d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private FragmentActivity open(String aid) {
        // The patient id and name are always sent, and "cancled" is left empty. The appointment
        // extras are added only when aid is given.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewPatientHistoryActivity.class)
                .putExtra("patient_id", pat).putExtra("patname", "Ravi Kumar").putExtra("cancled", "");
        if (aid != null) {
            i.putExtra("aid", aid).putExtra("age", "36").putExtra("mobile", MOBILE).putExtra("gender", "male").putExtra("photo", "");
        }
        return (FragmentActivity) TestSupport.launch(NewPatientHistoryActivity.class, i);
    }

    /**
     * The prescription has a fixed updated_at. Each medicine row is dosed 1-0-1 for 5 days and
     * linked by pres_id.
     */
    private void seedPrescription(String presId, String byDoc, String... meds) {
        Store.add(History.PRESCRIPTIONS, Reply.obj("prescription_id", presId, "doc_id", byDoc, "patient_id", pat,
                "title", "", "status", "1", "notes", "", "pat_followup_date", "", "updated_at", "2024-05-01 10:00:00"));
        for (String m : meds) {
            Store.add(History.PRES_MEDS, Reply.obj("pres_id", presId, "name", m, "morning_dosage", "1",
                    "afternoon_dosage", "0", "night_dosage", "1", "total_days", "5"));
        }
    }

    /** Waits until the shown list with this id has n rows laid out; returns its adapter. */
    private RecyclerView.Adapter<?> waitForList(int id, int n) {
        // A one-element array, because the lambda cannot assign a local variable but has to hand
        // the adapter back.
        RecyclerView.Adapter<?>[] adapter = new RecyclerView.Adapter<?>[1];
        waitFor(n + " rows", () -> {
            View v = findId(id);
            adapter[0] = v == null ? null : ((SuperRecyclerView) v).getAdapter();
            return adapter[0] != null && adapter[0].getItemCount() == n;
        });
        return adapter[0];
    }

    /** Waits until the shown one-row list has a new adapter (a reload); returns it. */
    private RecyclerView.Adapter<?> reloaded(RecyclerView.Adapter<?> before) {
        RecyclerView.Adapter<?>[] now = new RecyclerView.Adapter<?>[1];
        // Nested waits: each check waits for a one-row list, then compares the adapter by identity
        // with the old one.
        waitFor("list reloaded", () -> (now[0] = waitForList(R.id.recyclerview, 1)) != before);
        return now[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Only the activity's top-level fragments are searched. Returns null when none matches,
        // which lets callers wait for a sheet to close.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** Picks an entry of the shown options list (the Camera / Gallery / Write chooser). */
    private static void chooseItem(String text) {
        // The options list of the latest dialog, matched by each item's text.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i).toString())) {
                // Uses the item's child view at the same index, which holds only while all options
                // are laid out.
                list.performItemClick(list.getChildAt(i), i, i);
                pump();
                return;
            }
        }
        // Fails the test when the chooser lacks the option, rather than continuing with no choice
        // made.
        throw new AssertionError("no option " + text);
    }

    /** Sets tomorrow in the shown date picker and confirms; returns it as the app writes it. */
    private static String pickTomorrow() {
        waitFor("date picker", () -> datePicker() != null);
        DatePickerDialog picker = datePicker();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // updateDate takes the 0-based month, while the returned text adds 1. Day 5 of March gives
        // "05-03-" followed by the year.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        pump();
        return String.format(Locale.ROOT, "%02d-%02d-%d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
    }

    private static DatePickerDialog datePicker() {
        // The first date picker still showing, or null, so callers can wait for it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DatePickerDialog && d.isShowing()) return (DatePickerDialog) d;
        }
        return null;
    }

    private static View rowNamed(View wrap, String name) {
        android.view.ViewGroup g = (android.view.ViewGroup) wrap;
        for (int i = 0; i < g.getChildCount(); i++) {
            // Rows without a titleInput are skipped, and the first row whose text equals the name
            // is returned.
            EditText t = g.getChildAt(i).findViewById(R.id.titleInput);
            if (t != null && name.equals(t.getText().toString())) return g.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Selects the spinner entry whose text equals label, then pumps so the selection listener
     * runs. Fails when no entry matches.
     */
    private static void select(View page, int spinnerId, String label) {
        Spinner s = page.findViewById(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            if (label.equals(s.getItemAtPosition(i).toString())) {
                s.setSelection(i);
                pump();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Lets page scrolls and other frame-timed work finish. */
    private static void settle() {
        // Moves the main looper's clock forward 2 seconds so delayed posts such as page scrolls
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pump();
    }
}
