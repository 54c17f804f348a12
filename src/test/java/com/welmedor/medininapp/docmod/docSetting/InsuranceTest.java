/*
 * Exercises the insurance settings of a signed-in doctor. Each test creates its own doctor in
 * Store and stores its id as the key, and accepts() records plans the doctor takes in
 * Insurance.DOC_PLANS. Where request timing matters, the tests replace RxJava's io scheduler:
 * trampoline runs requests at once, while an unadvanced TestScheduler keeps them pending. later
 * moves the main looper clock past delays such as the 500 ms before plans appear. Assertions check
 * both the shown text and the records Store holds.
 */
package com.welmedor.medininapp.docmod.docSetting;

import static com.welmedor.medininapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.utils.PrefManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Insurance;
import standin.Reply;
import standin.StandIn;
import standin.Store;

/** Insurance settings: the doctor's list with search, adding plans through the nav graph, plan detail and delete. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {
    private String doc;

    @Before
    public void doctor() {
        StandIn.start();
        // The suffix is 10000000 plus a value in [0, 89999999), so it always has eight digits; for
        // example, 0.5 gives 54999999. Each test therefore registers a fresh number.
        doc = Reply.str(Store.addDoctor("+9198" + (10000000 + (int) (Math.random() * 89999999))), "id");
        PrefManager.getInstance().setApikey(doc);
    }

    private void accepts(String insurer, String plan) {
        // Each accepted plan is one record that links the doctor, insurer and plan ids.
        Store.add(Insurance.DOC_PLANS, Reply.obj("doc_id", doc, "insurance_id", insurer, "plan_id", plan));
    }

    private static boolean shown(String text) {
        return findText(text) != null;
    }

    private static void later(long ms) {
        // idleFor runs the posts that fall due within ms, and pump then settles the work they
        // trigger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        pump();
    }

    private static void closeSheet() {
        // Dismisses each open DialogFragment as a back press would, the way a user closes the
        // sheet.
        for (Fragment f : ((AppCompatActivity) top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().onBackPressed();
        }
        pump();
    }

    @Test
    public void listsTheDoctorsInsurersAndSearches() {
        accepts("11", "1101");
        accepts("12", "1202");
        // the list loads in onCreate and again in onResume, and each answer installs an unfiltered list:
        // both answer during launch, before the search is typed
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            launch(InsuranceActivity.class);
        } finally {
            RxJavaPlugins.reset();
        }
        waitForText("Apex Health");
        waitForText("BlueLeaf Insurance");
        // An insurer with no accepted plan is not listed.
        assertFalse(shown("CareFirst Mutual"));

        // "leaf" matches "BlueLeaf Insurance" despite the capital L, so the filter ignores case.
        type(R.id.searchBox_insurance, "leaf");
        waitFor("filtered list", () -> !shown("Apex Health"));
        assertTrue(shown("BlueLeaf Insurance"));
        tap(R.id.closeSearchImg_insurance);
        waitForText("Apex Health");
    }

    @Test
    public void addsPlansThroughTheSheet() {
        launch(InsuranceActivity.class);
        tap(R.id.addNewInsurance);
        waitForText("CareFirst Mutual");
        tap("CareFirst Mutual");
        // Tapping an insurer shows its plans only after a delay, which later(500) passes.
        later(500);
        waitForText("Comprehensive");
        assertNotNull(findText("C"));                       // letter header of the plans
        tap("Comprehensive");
        tap(R.id.doneBtn);
        waitForText("Apex Health");                          // back at the insurers
        // Exactly one record must exist for the chosen plan, so Done does not add it twice.
        assertEquals(1, Store.find(Insurance.DOC_PLANS, p -> doc.equals(Reply.str(p, "doc_id"))
                && "1302".equals(Reply.str(p, "plan_id"))).size());

        // After the sheet is closed and the screen reopened, the newly added insurer appears in
        // the doctor's list.
        closeSheet();                                        // the doctor closes the sheet and reopens the screen
        back();
        launch(InsuranceActivity.class);
        waitForText("CareFirst Mutual");
    }

    /** Taps that come before the sheet is ready: a row, then close within the 500 ms; select all and done before the plans answer. */
    @Test
    public void earlyTapsInTheSheet() {
        launch(InsuranceActivity.class);
        tap(R.id.addNewInsurance);
        waitForText("CareFirst Mutual");
        tap("CareFirst Mutual");
        // The sheet closes before the delayed step runs, and later(500) then lets that step run
        // with the sheet gone.
        closeSheet();
        later(500);
        back();
        launch(InsuranceActivity.class);
        tap(R.id.addNewInsurance);
        waitForText("CareFirst Mutual");
        // This scheduler is never advanced, so Select all and Done act before any plans arrive.
        RxJavaPlugins.setIoSchedulerHandler(io -> new TestScheduler());   // the plans' request waits
        try {
            tap("CareFirst Mutual");
            later(500);
            tap(R.id.selectAllRb);
            tap(R.id.doneBtn);
        } finally {
            RxJavaPlugins.reset();
        }
        // Done with no plans loaded keeps the plans page open.
        assertNotNull(findId(R.id.doneBtn));                 // still on the plans
    }

    @Test
    public void selectAllAddsEveryPlanOfTheInsurer() {
        accepts("12", "1201");
        launch(InsuranceActivity.class);
        tap(R.id.addNewInsurance);
        waitForText("Government Health Scheme");
        tap("BlueLeaf Insurance");
        later(500);
        // Bronze starts checked because plan 1201 was seeded as accepted, while Silver does not.
        assertTrue(((CheckBox) waitForText("Bronze")).isChecked());   // accepted already
        assertFalse(((CheckBox) findText("Silver")).isChecked());
        tap(R.id.selectAllRb);
        tap(R.id.doneBtn);
        // The count covers all of the doctor's records, including the seeded one.
        waitFor("three plans", () -> Store.find(Insurance.DOC_PLANS, p -> doc.equals(Reply.str(p, "doc_id"))).size() == 3);
    }

    @Test
    public void showsPlansAndDeletesTheInsurer() {
        accepts("11", "1101");
        accepts("11", "1103");
        accepts("13", "1301");
        launch(InsuranceActivity.class);
        waitForText("Apex Health");
        tap("Apex Health");
        // The plan screen lists only the accepted plans of insurer 11, so the unaccepted one is
        // absent.
        assertTrue(top() instanceof InsurancePlan);
        waitForText("Apex Basic");
        waitForText("Gold Care");
        assertFalse(shown("Apex Family"));

        // Delete asks for confirmation, and confirming returns to the list.
        tap(R.id.deletedlinkout);
        tap(R.id.delete_txt);
        waitFor("back on the list", () -> top() instanceof InsuranceActivity);
        // Insurer 13 still has an accepted plan, so it stays listed.
        waitForText("CareFirst Mutual");
        waitFor("the list reloaded without the insurer", () -> !shown("Apex Health"));
        // Every record linking this doctor to insurer 11 is gone from Store.
        assertTrue(Store.find(Insurance.DOC_PLANS, p -> "11".equals(Reply.str(p, "insurance_id")) && doc.equals(Reply.str(p, "doc_id"))).isEmpty());
    }
}
