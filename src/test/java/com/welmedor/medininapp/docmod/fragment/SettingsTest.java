/*
 * Robolectric tests that drive the doctor Dashboard's settings tab end to end. Each test first
 * calls openSettings. It seeds a doctor in Store, with or without a clinic, signs in through
 * PrefManager's API key and opens Dashboard on tab 2. The test then taps views through TestSupport
 * and checks both the screen and the records Store holds. The doc field carries the seeded
 * doctor's id from openSettings to the clinic and photos helpers, which read the clinic record and
 * its file rows back by that id. settle has to follow any screen change that starts requests,
 * because later assertions read what those requests wrote.
 */
package com.welmedor.medininapp.docmod.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonObject;
import com.rtchagas.pingplacepicker.PingPlacePicker;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.TestSupport;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.docmod.docSetting.AiScan1;
import com.welmedor.medininapp.docmod.docSetting.AppSetting;
import com.welmedor.medininapp.docmod.docSetting.Chat;
import com.welmedor.medininapp.docmod.docSetting.Conditions;
import com.welmedor.medininapp.docmod.docSetting.DocEducation;
import com.welmedor.medininapp.docmod.docSetting.DocProfile;
import com.welmedor.medininapp.docmod.docSetting.Forms;
import com.welmedor.medininapp.docmod.docSetting.InsuranceActivity;
import com.welmedor.medininapp.docmod.docSetting.MyClinicActivity;
import com.welmedor.medininapp.docmod.docSetting.ViewAnaotomy;
import com.welmedor.medininapp.symptom.SymptomPatient;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.SlideShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.Clinic;
import standin.Reply;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Id of the doctor seeded by openSettings. It is null until openSettings runs, so clinic and
     * photos give correct answers only after it.
     */
    private String doc;

    /** Job 1: a doctor with no clinic can't go online; the popup leads to the clinic sheet (W3: no crash), which saves. */
    @Test
    public void settingsTabWithoutClinic() {
        openSettings(false);
        // A touch rather than a tap, because the switch acts only on a real touch. With no clinic
        // on record the switch must spring back off and show a toast instead of changing the
        // practice status.
        touch(TestSupport.findId(R.id.switchCompat));
        assertFalse(((SwitchCompat) TestSupport.findId(R.id.switchCompat)).isChecked());
        assertEquals("Please fill the clinic details", ShadowToast.getTextOfLatestToast());
        TestSupport.tap(R.id.textViewMyClinic);
        settle();
        // No clinic record exists yet, so the sheet opens with an empty name field.
        assertEquals("", text(R.id.clinicNameInput));
        TestSupport.tap(R.id.editBtnTxt);
        TestSupport.type(R.id.clinicNameInput, "Rao Clinic");
        // pickTime sets 9 and 0 through the time dialog. The saved record must read "09:00", so
        // hours and minutes are stored zero-padded.
        pickTime(R.id.startTimeInput, 9, 0);
        pickTime(R.id.endTimeInput, 17, 30);
        TestSupport.tap(R.id.friBtn);
        TestSupport.tap(R.id.saveBtnTxt);
        // Saving answers asynchronously, so the test waits for the record. The single selected day
        // is stored as the list text "[FRI]".
        TestSupport.waitFor("the clinic saved", () -> "Rao Clinic".equals(clinic("name")));
        assertEquals("[FRI]", clinic("day"));
        assertEquals("09:00", clinic("open_time"));
        assertEquals("17:30", clinic("close_time"));

        // A second edit that shortens the name and then leaves by the back button. Confirming the
        // exit must discard the input, so the stored name stays the earlier one.
        TestSupport.tap(R.id.editBtnTxt);
        TestSupport.type(R.id.clinicNameInput, "Ra");
        TestSupport.tap(R.id.backLyt);
        TestSupport.tap("Yes");                              // exit without saving
        settle();
        assertEquals("Rao Clinic", clinic("name"));
    }

    /** Job 1: practice status online/offline round trip; feedback sheet and beta popup. */
    @Test
    public void practiceStatusFeedbackBeta() {
        openSettings(true);
        touch(TestSupport.findId(R.id.switchCompat));
        // The switch change reaches the server: the doctor record's practice_status becomes ONLINE
        // before the success toast is checked.
        TestSupport.waitFor("online", () -> "ONLINE".equals(Reply.str(Store.doctor(doc), "practice_status")));
        TestSupport.waitFor("toast", () -> "Now you are Online".equals(ShadowToast.getTextOfLatestToast()));

        // Relaunching Dashboard on tab 2 shows that the switch state is read back from the doctor
        // record, not kept by the old screen instance.
        TestSupport.launch(Dashboard.class, new Intent().putExtra("data", 2));
        TestSupport.waitFor("the switch on", () -> ((SwitchCompat) TestSupport.findId(R.id.switchCompat)).isChecked());
        settle();
        touch(TestSupport.findId(R.id.switchCompat));
        TestSupport.waitFor("offline", () -> "OFFLINE".equals(Reply.str(Store.doctor(doc), "practice_status")));
        TestSupport.waitFor("toast", () -> "Now you are Offline".equals(ShadowToast.getTextOfLatestToast()));

        TestSupport.tap(R.id.feedback_card);
        // The send button is looked up from the root of sendGray1's view because both sit in the
        // same feedback sheet. It stays hidden until some text is typed.
        assertEquals(View.GONE, TestSupport.findId(R.id.sendGray1).getRootView().findViewById(R.id.sendBtn1).getVisibility());
        TestSupport.type(R.id.bug_txt, "The list froze");
        TestSupport.tap(R.id.sendBtn1);
        // The expected text must match the app's toast character for character, including the
        // double space.
        assertEquals("Your FeedBack have been  Submited", ShadowToast.getTextOfLatestToast());

        TestSupport.tap(R.id.betapopup);
        // The dialog is captured before the close tap so that isShowing can still be checked on it
        // afterwards.
        Dialog beta = ShadowDialog.getLatestDialog();
        TestSupport.tap(R.id.closeDialogImg);
        assertFalse(beta.isShowing());
    }

    /** Job 2: my clinic set up with fee, photo and location, saved; view mode reads it back; no re-upload on a later save. */
    @Test
    public void myClinicSaveAndView() throws Exception {
        openSettings(false);
        TestSupport.tap(R.id.clinic_card);
        // Kept because answer delivers activity results to this exact page instance.
        MyClinicActivity page = (MyClinicActivity) TestSupport.top();
        settle();
        TestSupport.tap(R.id.editBtnTxt);
        TestSupport.type(R.id.clinicNameInput, "Care Point");
        pickTime(R.id.startTimeInput, 10, 0);
        pickTime(R.id.endTimeInput, 18, 0);
        TestSupport.tap(R.id.monBtn);
        TestSupport.tap(R.id.wedBtn);
        ((Spinner) TestSupport.findId(R.id.spinnerCurrency)).setSelection(4);
        settle();
        ((EditText) TestSupport.findId(R.id.editTexConsultationFee)).append("500");

        // The photo button sends an outside request, which TestSupport.external records. A small
        // temporary .jpg file is then handed back as the gallery's pick.
        TestSupport.tap(R.id.add_photo_sec);
        File photo = File.createTempFile("clinic", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        answer(page, new Intent().setData(Uri.fromFile(photo)));
        ((ViewGroup) TestSupport.findId(R.id.galleryPhotoListWrap)).getChildAt(0).findViewById(R.id.img_view_sec).performClick();
        TestSupport.pump();
        TestSupport.back();                                  // back from the slide show, the unsaved input stays
        TestSupport.tap(R.id.location_wrap);
        answer(page, new Intent().putExtra(PingPlacePicker.EXTRA_PLACE, new Place("12 Park Road", new LatLng(12.97, 77.59))));
        // The place picker's answer writes the address to the clinic record straight away, before
        // the Save button is pressed.
        TestSupport.waitFor("location saved", () -> "12 Park Road".equals(clinic("address")));

        TestSupport.tap(R.id.saveBtnTxt);
        // The photo is uploaded only on save, creating exactly one file row for this clinic.
        TestSupport.waitFor("photo uploaded", () -> photos().size() == 1);
        TestSupport.waitFor("toast", () -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Care Point", clinic("name"));
        assertEquals("[MON, WED]", clinic("day"));
        // The fee is stored as one string: the currency symbol with its spaces, then the amount.
        assertEquals(" ₹ 500", clinic("fee"));
        assertEquals("12.97", clinic("lat"));

        TestSupport.tap(R.id.editBtnTxt);
        // A second save with no new photo must not upload the old one again. The count below must
        // stay at 1.
        TestSupport.tap(R.id.saveBtnTxt);
        settle();
        assertEquals("uploaded once", 1, photos().size());

        TestSupport.back();
        TestSupport.tap(R.id.clinic_card);
        settle();
        assertEquals("Care Point", text(R.id.clinicNameInput));
        assertEquals("10:00", text(R.id.startTimeInput));
        assertEquals("18:00", text(R.id.endTimeInput));
        // 10:00 to 18:00 gives an eight-hour span, shown as "8h".
        assertEquals("8h", text(R.id.timeDiffTxt));
        assertEquals("Consultation Fee -  ₹ 500", text(R.id.consultationTxtView));
        assertEquals("12 Park Road", text(R.id.locationTxt));
        assertTrue(TestSupport.findId(R.id.monBtn).isSelected());
        assertFalse(TestSupport.findId(R.id.tueBtn).isSelected());
        assertEquals(1, ((ViewGroup) TestSupport.findId(R.id.galleryPhotoListWrap)).getChildCount());

        TestSupport.tap(R.id.editBtnTxt);
        TestSupport.type(R.id.clinicNameInput, "Other");
        TestSupport.tap(R.id.backLyt);
        TestSupport.tap("Yes");                              // exit without saving
        // After the discard confirmation the page finishes and Dashboard is on top again.
        assertTrue(TestSupport.top() instanceof Dashboard);
        assertEquals("Care Point", clinic("name"));
    }

    /** Job 3: a photo tapped opens the slide show; delete there removes it on the server and from the page. */
    @Test
    public void photoDeletedInSlideShow() {
        openSettings(true);
        // A file row linked by clinic_id, which here is the doctor's id, is added before the page
        // opens, so the strip loads one photo.
        Store.put(Clinic.CLINIC_FILES, Store.nextId(), Reply.obj("clinic_id", doc, "file", "https://prod.api.example/uploads/1.jpg"));
        TestSupport.tap(R.id.clinic_card);
        MyClinicActivity page = (MyClinicActivity) TestSupport.top();
        settle();
        ViewGroup strip = (ViewGroup) TestSupport.findId(R.id.galleryPhotoListWrap);
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).findViewById(R.id.img_view_sec).performClick();
        TestSupport.pump();
        assertTrue(TestSupport.top() instanceof SlideShowActivity);
        TestSupport.tap(R.id.slideDeleteTxt);
        TestSupport.waitFor("photo removed", () -> photos().isEmpty());
        // Deleting in the slide show closes it and returns to the same clinic page instance, not a
        // new one. The strip then has to be emptied in place.
        assertSame(page, TestSupport.top());
        settle();
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.galleryPhotoListWrap)).getChildCount());
    }

    /** Job 4: every card opens its screen; profile and education show the doctor's own data. */
    @Test
    public void cardsOpenTheirScreens() {
        openSettings(false);
        // The doctor record is changed after Dashboard is already open. The profile and education
        // screens must therefore fetch it when they open.
        Store.update(Store.DOCTORS, doc, d -> {
            d.addProperty("name", "Meera Iyer");
            d.addProperty("speciality_name", "Cardiology");
        });
        TestSupport.tap(R.id.profile_card);
        assertTrue(TestSupport.top() instanceof DocProfile);
        TestSupport.waitForText("Meera Iyer");
        TestSupport.back();
        TestSupport.tap(R.id.education_card);
        assertTrue(TestSupport.top() instanceof DocEducation);
        TestSupport.waitForText("Cardiology");
        TestSupport.back();
        // Each entry holds a card id, the activity class it must open and the expected title text.
        // A null title means that screen's title is not checked.
        Object[][] cards = {{R.id.scan_card, AiScan1.class, "AI Scan"}, {R.id.chat_card, Chat.class, "Chat"},
                {R.id.models_card, ViewAnaotomy.class, "Anatomy"}, {R.id.settings_card, AppSetting.class, "App Settings"},
                {R.id.forms_card, Forms.class, "Forms"}, {R.id.analytics_card, Conditions.class, "Conditions"},
                {R.id.conditions_card, InsuranceActivity.class, null}, {R.id.campaign_card, SymptomPatient.class, null}};
        // Every card must open its own class, and back must return to Dashboard before the next
        // card is tapped.
        for (Object[] card : cards) {
            TestSupport.tap((int) card[0]);
            assertSame(card[1], TestSupport.top().getClass());
            if (card[2] != null) assertEquals(card[2], text(R.id.screenTitleTxt));
            TestSupport.back();
            assertTrue(TestSupport.top() instanceof Dashboard);
        }
    }

    /** A signed-in doctor (with a filled-in clinic or none) on Dashboard's settings tab. */
    private void openSettings(boolean withClinic) {
        TestSupport.begin();
        // A unique phone number per call: 10,000,000 plus the next id. For example, id "5" gives
        // "+919710000005".
        doc = Reply.str(Store.addDoctor("+9197" + (10_000_000 + Integer.parseInt(Store.nextId()))), "id");
        if (withClinic) {
            // The clinic record is keyed by the doctor's id, and its doc_id holds the same id.
            Store.put(Store.CLINICS, doc, Reply.obj("doc_id", doc, "name", "Sunrise Clinic", "day", "[MON]", "open_time", "09:00",
                    "close_time", "13:00", "fee", " $ 300", "address", "4 Lake View", "lat", "12.9", "lng", "77.6"));
        }
        // The doctor's id serves as the API key, so the app's requests act for this doctor.
        PrefManager.getInstance().setApikey(doc);
        TestSupport.launch(Dashboard.class, new Intent().putExtra("data", 2));
        settle();
    }

    /** Lets the requests under way (the progress dialog) finish. */
    private static void settle() {
        // First waits until no view shows the progress text. Then it runs 20 pump rounds with 5 ms
        // sleeps, about 100 ms in all, so callbacks posted after the dialog closes also run.
        TestSupport.waitFor("the requests", () -> TestSupport.findText("Please wait...") == null);
        for (int i = 0; i < 20; i++) {
            TestSupport.pump();
            SystemClock.sleep(5);
        }
    }

    /** A finger's tap (the switch only sends its change when touched). */
    private static void touch(View v) {
        // DOWN and UP share the down time t and are 60 ms apart, at (5, 5) inside the view, which
        // the view reads as one tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.pump();
    }

    /**
     * Opens the time dialog by tapping the field, sets the hour and minute, and confirms with the
     * positive button. The field's listener then writes the text.
     */
    private static void pickTime(int field, int hour, int minute) {
        TestSupport.tap(field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.pump();
    }

    /** The device's answer (gallery, place picker) to the last request the page sent out. */
    private static void answer(Activity page, Intent result) {
        // TestSupport.external collects the intents the app sent outward, and the last one is the
        // request to answer. assertNotNull fails clearly when none was sent, instead of failing
        // with an index error.
        List<Intent> out = TestSupport.external;
        assertNotNull(out.isEmpty() ? null : out.get(out.size() - 1));
        // receiveResult matches the given intent to the page's pending request and delivers
        // RESULT_OK with the result intent.
        shadowOf(page).receiveResult(out.get(out.size() - 1), Activity.RESULT_OK, result);
        TestSupport.pump();
    }

    private String clinic(String key) {
        // Null while the doctor has no clinic record, for example before the first save.
        JsonObject c = Store.get(Store.CLINICS, doc);
        return c == null ? null : Reply.str(c, key);
    }

    private List<JsonObject> photos() {
        // Photo rows are matched by clinic_id, which holds the doctor's id.
        return Store.find(Clinic.CLINIC_FILES, "clinic_id", doc);
    }

    private static String text(int id) {
        // The view with this id must be a TextView, otherwise the cast throws.
        return ((TextView) TestSupport.findId(id)).getText().toString();
    }
}
