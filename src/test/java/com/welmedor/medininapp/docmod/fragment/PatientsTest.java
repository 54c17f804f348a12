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

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.TestSupport;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Reply;
import standin.Store;

/** The doctor's patients (issue 5): the home tab's list and its row actions, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
    private String doc;

    @Before
    public void seed() {
        TestSupport.begin();
        Store.clear();
        doc = Reply.str(Store.addDoctor("+919800000001"), "id");
        PrefManager.getInstance().setApikey(doc);
        PrefManager.getInstance().setMobileCode("+91");
    }

    private JsonObject patient(String name, String mobile) {
        return Store.addPatientFor(doc, name, mobile);
    }

    /** The home tab, once its list has this many rows. */
    private RecyclerView.Adapter<?> home(int rows) {
        TestSupport.launch(Dashboard.class);
        return rows(rows);
    }

    private RecyclerView.Adapter<?> rows(int rows) {
        RecyclerView.Adapter<?>[] list = new RecyclerView.Adapter<?>[1];
        waitFor(rows + " rows", () -> {
            SuperRecyclerView view = (SuperRecyclerView) findId(R.id.listofpatient);
            list[0] = view == null ? null : view.getAdapter();
            return list[0] != null && list[0].getItemCount() == rows;
        });
        return list[0];
    }

    private String rowName(int position) {
        SuperRecyclerView view = (SuperRecyclerView) findId(R.id.listofpatient);
        RecyclerView list = (RecyclerView) view.getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return ((TextView) list.getChildAt(position).findViewById(R.id.patient_row_name)).getText().toString();
    }

    /** Clicks an action (R.id.patient_row_*) of the row at that position. */
    private void rowAction(int position, int action) {
        SuperRecyclerView view = (SuperRecyclerView) findId(R.id.listofpatient);
        RecyclerView list = (RecyclerView) view.getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(position).findViewById(action).performClick();
        pump();
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: sorted by name, local search, pull to refresh. */
    @Test
    public void listSearchAndRefresh() {
        patient("Carol Das", "+919811111111");
        patient("bob Shah", "+919822222222");
        RecyclerView.Adapter<?> list = home(2);
        assertEquals("bob Shah", rowName(0));
        type(R.id.editsearch, "car");
        waitFor("search", () -> list.getItemCount() == 1);
        assertEquals("Carol Das", rowName(0));
        type(R.id.editsearch, "");
        waitFor("all again", () -> list.getItemCount() == 2);

        patient("Anil Rao", "+919833333333");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull =
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) findId(R.id.pullToRefresh);
        pull.setRefreshing(true);
        try {
            java.lang.reflect.Field listener = pull.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        rows(3);
        assertEquals("Anil Rao", rowName(0));
    }

    /** Job 1: no patients shows the empty state, which opens the add sheet. */
    @Test
    public void emptyStateOpensAddSheet() {
        TestSupport.launch(Dashboard.class);
        waitFor("empty state", () -> findId(R.id.image_patient_button) != null);
        assertNull(findId(R.id.addNewPatient));
        tap(R.id.image_patient_button);
        waitFor("add form", () -> findId(R.id.num_edit) != null);
    }

    /** Job 2: unlink removes the row and the link. */
    @Test
    public void unlink() {
        String pat = Reply.str(patient("Carol Das", "+919811111111"), "patient_id");
        patient("Dev Iyer", "+919822222222");
        home(2);
        rowAction(0, R.id.patient_row_unlink);
        rows(1);
        assertEquals("Dev Iyer", rowName(0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Deleted Successfully"));
        assertTrue(!Store.isLinked(doc, pat));
    }
}
