/*
 * Drives the symptom-checker screens under Robolectric. Each test launches SymptomPatient, picks a
 * patient, chooses a symptom, answers one option per question page with the right arrow button,
 * and then checks the texts on the conditions page. The @Before method calls StandIn.start() and
 * seeds a doctor with two patients, so every test can find Asha Rao and Vikram Shah. Small helpers
 * wrap TestSupport calls.
 */
package com.welmedor.medininapp.symptom;

import static com.welmedor.medininapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Reply;
import standin.StandIn;
import standin.Store;

/** The symptom checker: a patient, a symptom, its questions page by page, the likely conditions. */
@RunWith(RobolectricTestRunner.class)
public class SymptomCheckerTest {

    @Before
    public void doctorWithPatients() {
        StandIn.start();
        // Math.random() is below 1, so the suffix runs from 10000000 to 99999998: always eight
        // digits, and a different number on each run.
        String doc = Reply.str(Store.addDoctor("+9197" + (10000000 + (int) (Math.random() * 89999999))), "id");
        Store.addPatientFor(doc, "Asha Rao", "+919811111111");
        Store.addPatientFor(doc, "Vikram Shah", "+919822222222");
        // The doctor's id is set as the API key before any activity is launched.
        PrefManager.getInstance().setApikey(doc);
    }

    private static void tapRow(String text) {
        ((View) waitForText(text).getParent()).performClick();
        pump();
    }

    /** Patient, then the symptom chip: the first question's page. */
    private static void openQuestions(String symptom) {
        launch(SymptomPatient.class);
        tapRow("Vikram Shah");
        waitForText(symptom);
        tap(symptom);
    }

    /** Picks one answer per page and goes on; after the last page the conditions come (shown 500 ms later). */
    private static void answer(String... answers) {
        for (String a : answers) {
            waitForText(a);
            tap(a);
            // fabRight moves on only once an option is chosen; typedSymptomGivesItsQuestions shows
            // it staying put otherwise.
            tap(R.id.fabRight);
        }
    }

    private static void waitForCondition(String name) {
        waitFor(name, () -> {
            // Advances the main looper 100 ms per poll, so the conditions shown 500 ms after the
            // last page arrive after about five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return findText(name) != null;
        });
    }

    @Test
    public void picksAPatientAfterSearching() {
        launch(SymptomPatient.class);
        waitForText("Asha Rao");
        type(R.id.search_box, "vik");
        waitFor("filtered", () -> findText("Asha Rao") == null);
        tapRow("Vikram Shah");
        waitForText("Headache");                             // the symptom sheet with the stand-in's symptoms
        assertNotNull(findText("Stomach pain"));
    }

    @Test
    public void typedSymptomGivesItsQuestions() {
        launch(SymptomPatient.class);
        tapRow("Asha Rao");
        waitForText("Cough");
        AutoCompleteTextView box = (AutoCompleteTextView) findId(R.id.searchTxt);
        box.setText("Cou");
        // "Cou" must leave exactly one suggestion before the dropdown opens; otherwise row 0 might
        // not be Cough.
        waitFor("suggestion", () -> box.getAdapter().getCount() == 1);
        box.showDropDown();
        pump();
        View item = findText("Cough");                       // the dropdown's row, in the topmost window
        ((AdapterView<?>) item.getParent()).performItemClick(item, 0, 0);
        pump();
        waitForText("Is the cough dry or wet?");
        assertNotNull(findText("Wet with phlegm"));
        tap(R.id.fabRight);                                  // nothing chosen: stays on the page
        // The expected toast keeps its trailing space, because the comparison is exact.
        assertEquals("Please select an option ", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText("Is the cough dry or wet?"));
    }

    @Test
    public void answersGiveTheLikelyConditionsAndSaveGoesToSettings() {
        openQuestions("Headache");
        answer("One side", "Hours", "Nausea");
        waitForCondition("Migraine");
        assertNotNull(findText("3 of 4 signs of this condition match the answers"));
        assertNotNull(findText("0 out of 3"));               // Tension headache, next in table order
        tap(R.id.saveBtn);
        assertTrue(top() instanceof Dashboard);
        // Save opens Dashboard with the int extra "data" set to 2; -1 would mean the extra was
        // missing.
        assertEquals(2, top().getIntent().getIntExtra("data", -1));
    }

    @Test
    public void leavingBeforeTheConditionsShowIsNoCrash() {
        openQuestions("Headache");
        answer("One side", "Hours", "Nausea");
        // Item 3 is the fourth page, the one after the three question pages.
        waitFor("the conditions' page", () -> ((ViewPager2) findId(R.id.viewPager)).getCurrentItem() == 3);
        back();                                              // within the 500 ms before they are shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A null top() means no activity is left, and idling past 500 ms ran the delayed display
        // without a crash.
        assertNull(top());
    }

    @Test
    public void otherAnswersGiveOtherConditions() {
        openQuestions("Headache");
        answer("One side");
        ((TabLayout) findId(R.id.tabLyt)).getTabAt(0).select();  // back on the first page, the answer changed
        pump();
        tap("One side");
        answer("Back of head", "Weeks", "Stiff neck");
        waitForCondition("Meningitis");
        assertNotNull(findText("2 of 4 signs of this condition match the answers"));
        assertNotNull(findText("Sinusitis"));
        assertNotNull(findText("1 out of 4"));
    }
}
