package com.welmedor.medininapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * The host's part under Robolectric, which starts nothing by itself: runs the services the app starts, launches
 * the activities it starts (task flags, results back to the caller), and idles the main looper so that posted
 * work and network answers land. Used by the tests and by the start.
 */
public final class TestSupport {

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private static final List<Entry> stack = new ArrayList<>();
    /** Intents that no activity of the app answers (browser, dialer, SMS, camera...), newest last. */
    public static final List<Intent> external = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts the backend stand-in (once per JVM), installs the manifest's content providers, and forgets the activities of an earlier test. */
    public static void begin() {
        StandIn.start();
        installProviders();
        stack.clear();
        external.clear();
    }

    private static Application providersOf;

    /** Android creates the manifest's content providers (e.g. FirebaseInitProvider) as the app's process starts; Robolectric does not. */
    @SuppressWarnings("unchecked")
    private static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        if (providersOf == app) {
            return;
        }
        providersOf = app;
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers != null ? providers : new ProviderInfo[0]) {
                // FileProvider needs no instance (getUriForFile reads the manifest), and an attached one caches the
                // first test's files folder in a static that outlives that test's process
                if (!p.name.equals("androidx.core.content.FileProvider")) {
                    Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(p.name)).create(p);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches an activity as the launcher would, and runs what it starts. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        begin();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(new Entry(controller, -1));
        pump();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity on top of the app's task, or null. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs started services, starts and finishes activities and idles the main looper until nothing is left. */
    public static void pump() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        boolean changed = true;
        while (changed) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            while ((service = host.getNextStartedService()) != null) {
                runService(service);
                changed = true;
            }
            ShadowActivity.IntentForResult started;
            while ((started = host.getNextStartedActivityForResult()) != null) {
                start(started.intent, started.requestCode);
                changed = true;
            }
            host.clearNextStartedActivities();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
        }
    }

    /** Pumps until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            pump();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a shown view (any window) has this text, and returns it. */
    public static View waitForText(String text) {
        View[] found = new View[1];
        waitFor("text \"" + text + "\"", () -> (found[0] = findText(text)) != null);
        return found[0];
    }

    /** A shown view with this text in the topmost window that has one, or null. */
    public static View findText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** A shown view with this id in the topmost window that has one, or null. */
    public static View findId(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Clicks the shown view with this id, then pumps. */
    public static void tap(int id) {
        View v = findId(id);
        if (v == null) {
            throw new AssertionError("no shown view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        v.performClick();
        pump();
    }

    /** Clicks the shown view with this text, then pumps. */
    public static void tap(String text) {
        View v = findText(text);
        if (v == null) {
            throw new AssertionError("no shown view with text " + text);
        }
        v.performClick();
        pump();
    }

    /** Types into the shown text field with this id, then pumps. */
    public static void type(int id, String text) {
        TextView v = (TextView) findId(id);
        if (v == null) {
            throw new AssertionError("no shown field " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        v.setText(text);
        pump();
    }

    /** Presses back on the top activity, then pumps. */
    public static void back() {
        top().onBackPressed();
        pump();
    }

    /** The root views of the shown windows, bottom first, without those of activities under the top one or gone. */
    public static List<View> windows() {
        List<View> covered = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) {
            covered.add(stack.get(i).controller.get().getWindow().getDecorView());
        }
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context owner = root.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // a dialog left by an activity that is gone or covered is not seen
            if (root.isShown() && !covered.contains(root) && (!(owner instanceof Activity) || owner == top())) {
                shown.add(root);
            }
        }
        return shown;
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName target = intent.getComponent();
        if (target == null) {
            intent.setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setPackage(null);
            if (found.isEmpty()) {
                external.add(intent);
                return;
            }
            target = new ComponentName(app, found.get(0).activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(target.getClassName());
        } catch (ClassNotFoundException e) {
            external.add(intent);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        } else if ((flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type && (clearTop || i == stack.size() - 1)) {
                    while (stack.size() > i + 1) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        stack.get(i).controller.newIntent(intent).resume();
                        return;
                    }
                    destroy(stack.remove(i));
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        stack.add(new Entry(Robolectric.buildActivity(type, intent).setup(), requestCode));
    }

    private static void finish(int index) {
        Entry gone = stack.remove(index);
        Activity activity = gone.controller.get();
        if (gone.requestCode >= 0 && index > 0) {
            ShadowActivity finished = shadowOf(activity);
            Activity caller = stack.get(index - 1).controller.get();
            shadowOf(caller).callOnActivityResult(gone.requestCode, finished.getResultCode(), finished.getResultIntent());
        }
        destroy(gone);
        if (index == stack.size() && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.resume();
        }
    }

    private static void destroy(Entry entry) {
        try {
            entry.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // An activity finished before it was resumed cannot be paused: destroy it as it is.
            entry.controller.destroy();
        }
    }
}
