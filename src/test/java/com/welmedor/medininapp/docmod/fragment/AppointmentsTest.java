/*
 * Drives the appointments tab of Dashboard and the booking and rescheduling screens against data
 * seeded in Store. seed resets TestSupport and Store, adds a doctor with two patients, signs in as
 * that doctor, and formats tomorrow the way Store keys appointments. Booking runs through
 * ContainerActivity with a patient converted to PatientList by Gson, and rescheduling runs through
 * ReschedualContainerActivity with patient and appointment fields as extras. pickTomorrow sets the
 * date dialog, and slot finds a time's TextView, whose enabled, clickable and strike-through
 * states mark it taken.
 */
package com.welmedor.medininapp.docmod.fragment;

import static com.welmedor.medininapp.TestSupport.findText;
import static com.welmedor.medininapp.TestSupport.tap;
import static com.welmedor.medininapp.TestSupport.top;
import static com.welmedor.medininapp.TestSupport.waitFor;
import static com.welmedor.medininapp.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.TestSupport;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.docmod.patientHistory.NewPatientHistoryActivity;
import com.welmedor.medininapp.docmod.fragment.ReschedualAppointment.ReschedualContainerActivity;
import com.welmedor.medininapp.docmod.fragment.bookappointment.ContainerActivity;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.Reply;
import standin.Store;

/** Issue 3: the appointments tab, booking and rescheduling against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
    /**
     * JUnit builds a new instance for each test, so seed advances this calendar by exactly one day
     * per test.
     */
    private final Calendar tomorrow = Calendar.getInstance();
    private String doc, date;
    private JsonObject ravi, meena;

    @Before
    public void seed() {
        TestSupport.begin();
        Store.clear();
        doc = Reply.str(Store.addDoctor("+919800000001"), "id");
        ravi = Store.addPatientFor(doc, "Ravi Kumar", "+919811111111");
        meena = Store.addPatientFor(doc, "Meena Iyer", "+919822222222");
        PrefManager.getInstance().setApikey(doc);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Builds year/month/day with two-digit month and day, for example month 3 gives 03.
        // Locale.ROOT keeps the digits ASCII.
        date = String.format(Locale.ROOT, "%1$tY/%1$tm/%1$td", tomorrow);
    }

    /** Job 1: the tab lists the day's appointments; a row opens the history, "Book" the patient choice. */
    @Test
    public void tabListsTheDaysAppointments() {
        String today = String.format(Locale.ROOT, "%1$tY/%1$tm/%1$td", Calendar.getInstance());
        String aid = Reply.str(Store.addAppointment(doc, id(ravi), today, "09:30"), "id");
        // One appointment is today and one tomorrow, and the tab opens on today's list.
        Store.addAppointment(doc, id(meena), date, "10:00");
        TestSupport.launch(Dashboard.class, new Intent().putExtra("data", 1));
        ((View) waitForText("Ravi Kumar").getParent().getParent()).performClick();
        // The row is clicked through the label's grandparent, and pump delivers the start.
        TestSupport.pump();
        assertEquals(NewPatientHistoryActivity.class, top().getClass());
        Intent history = top().getIntent();
        assertEquals(aid, history.getStringExtra("aid"));
        assertEquals(id(ravi), history.getStringExtra("patient_id"));
        // The extra named "cancled" carries "booked" for an active appointment.
        assertEquals("booked", history.getStringExtra("cancled"));
        TestSupport.back();
        // Tomorrow's appointment is not listed on today's tab.
        assertEquals(null, findText("Meena Iyer"));
        tap(R.id.book_appointment_btn);
        assertEquals(SelectPatientActivity.class, top().getClass());
    }

    /** Job 2: tab → patient (searched) → date → slot → booked → back on the tab, which lists it. */
    @Test
    public void bookAnAppointment() {
        TestSupport.launch(Dashboard.class, new Intent().putExtra("data", 1));
        tap(R.id.book_appointment_btn);
        waitForText("Meena Iyer");
        TestSupport.type(R.id.searchBox, "ravi");
        // The search narrows the list to the matching patient.
        waitFor("search", () -> findText("Meena Iyer") == null);
        ((View) findText("Ravi Kumar").getParent()).performClick();
        TestSupport.pump();
        assertEquals(ContainerActivity.class, top().getClass());
        tap(R.id.appointDateInput);
        // With nothing booked, the day shows the all-free toast.
        pickTomorrow("All slots are free on this date");
        tap("10:00");
        waitFor("back on the tab", () -> top() instanceof Dashboard);
        assertEquals("Appointment booked successfully", ShadowToast.getTextOfLatestToast());
        // Store holds the date in the same format as date.
        List<JsonObject> booked = Store.find(Store.APPOINTMENTS, "date", date);
        assertEquals(1, booked.size());
        assertEquals(id(ravi), Reply.str(booked.get(0), "patient_id"));
        assertEquals("10:00", Reply.str(booked.get(0), "time"));
        // Choosing tomorrow on the tab switches the list to that day, which shows the new booking.
        tap(R.id.appointment_date_txt);
        pickTomorrow(null);
        waitForText("Ravi Kumar");
    }

    /** A booked slot shows as taken, and the server refuses a slot taken meanwhile. */
    @Test
    public void takenSlotIsRefused() {
        Store.addAppointment(doc, id(meena), date, "10:00");
        TestSupport.launch(ContainerActivity.class, new Intent().putExtra("data", new Gson().fromJson(ravi, PatientList.class)));
        tap(R.id.appointDateInput);
        pickTomorrow(null);
        // A taken slot is disabled and struck through.
        waitFor("10:00 taken", () -> !slot("10:00").isEnabled());
        assertTrue((slot("10:00").getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // This booking is made after the slots loaded, so the screen still shows 10:30 free. The
        // server must refuse it and leave only one record for 10:30.
        Store.addAppointment(doc, id(meena), date, "10:30");
        tap("10:30");
        waitFor("refused", () -> "This slot is already booked, please choose another".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Store.find(Store.APPOINTMENTS, a -> Reply.str(a, "time").equals("10:30")).size());
    }

    /** Job 3: the old appointment is cancelled and the new one booked; the old slot is free again. */
    @Test
    public void rescheduleLeavesTheOldSlotFree() {
        String old = Reply.str(Store.addAppointment(doc, id(ravi), date, "10:00"), "id");
        TestSupport.launch(ReschedualContainerActivity.class, new Intent().putExtra("name", "Ravi Kumar").putExtra("age", "36")
                .putExtra("gender", "Male").putExtra("mobile", "9811111111").putExtra("patid", id(ravi)).putExtra("aid", old));
        tap(R.id.appointDateInput);
        pickTomorrow(null);
        // For rescheduling, a taken slot is checked as not clickable.
        waitFor("10:00 taken", () -> !slot("10:00").isClickable());
        tap("11:00");
        waitFor("rebooked", () -> top() instanceof Dashboard && Store.find(Store.APPOINTMENTS, "time", "11:00").size() == 1);
        // The old appointment is marked cancelled instead of being removed.
        assertEquals("cancelled", Reply.str(Store.get(Store.APPOINTMENTS, old), "status"));

        TestSupport.launch(ContainerActivity.class, new Intent().putExtra("data", new Gson().fromJson(ravi, PatientList.class)));
        tap(R.id.appointDateInput);
        pickTomorrow(null);
        // In a new booking flow, 11:00 is taken and 10:00 is free again.
        waitFor("11:00 taken", () -> !slot("11:00").isEnabled());
        assertTrue(slot("10:00").isEnabled());
    }

    /** A recreated (e.g. rotated) booking screen keeps one flow and sends its booking once. */
    @Test
    public void recreatedBookingKeepsOneFlow() {
        TestSupport.launch(ContainerActivity.class, new Intent().putExtra("data", new Gson().fromJson(ravi, PatientList.class)));
        tap(R.id.appointDateInput);
        pickTomorrow("All slots are free on this date");
        slot("10:00").performClick();                        // the booking request not yet run
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes the queued booking service, so the later peek sees only
        // services started after it.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Recreating the activity must not start the booking a second time.
        top().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertEquals(2, ((ViewGroup) top().findViewById(R.id.fragment_container)).getChildCount());  // the slots (hidden), the confirmation
    }

    /** A cancel the server refuses books nothing; a recreated reschedule screen shows one slot screen. */
    @Test
    public void refusedRescheduleBooksNothing() {
        TestSupport.launch(ReschedualContainerActivity.class, new Intent().putExtra("name", "Ravi Kumar").putExtra("age", "36")
                .putExtra("gender", "Male").putExtra("mobile", "9811111111").putExtra("patid", id(ravi)).putExtra("aid", "404"));
        tap(R.id.appointDateInput);
        pickTomorrow("All slots are free on this date");
        tap("11:00");
        waitFor("refused", () -> "Appointment not found".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.pump();
        assertTrue(top() instanceof ReschedualContainerActivity);
        // After the refusal the screen stays open and no 11:00 appointment exists.
        assertTrue(Store.find(Store.APPOINTMENTS, "time", "11:00").isEmpty());
        top().recreate();
        TestSupport.pump();
        // The recreated screen holds a single slot screen rather than a copy.
        assertEquals(1, ((ViewGroup) top().findViewById(R.id.fragment_container)).getChildCount());
    }

    /** Picks tomorrow in the shown date dialog and waits for the day's slots (or list). */
    private void pickTomorrow(String toast) {
        // The latest dialog is the date picker opened by the preceding tap.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
        dialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A null toast skips the wait, for days that already have bookings.
        if (toast != null) waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.pump();
    }

    private static TextView slot(String time) {
        // waitForText returns the view that shows the time.
        return (TextView) waitForText(time);
    }

    private static String id(JsonObject patient) {
        // Seeded patients carry their id under "patient_id".
        return Reply.str(patient, "patient_id");
    }
}
