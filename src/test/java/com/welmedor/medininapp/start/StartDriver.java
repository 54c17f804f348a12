/*
 * Runs the app as an interactive session under Robolectric. run resolves the manifest's launcher
 * activity, starts it, installs the simulated device parts, then reads one command per line from
 * standard input until quit or end of input. Each line goes through command, whose answer is
 * printed, and settle then lets the app's posted work, looper messages and background answers land
 * before the next line. The static toast and seen fields remember, across show commands, which
 * toast and which outgoing requests were already reported, and lastAsked adjusts seen when it
 * removes a request.
 */
package com.welmedor.medininapp.start;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;
import com.google.android.libraries.places.api.model.Place;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.rtchagas.pingplacepicker.PingPlacePicker;
import com.welmedor.medininapp.TestSupport;
import com.welmedor.medininapp.services.AppointmentMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Notifications;
import standin.Reply;
import standin.Store;

/**
 * Opens the manifest's launcher activity with the backend stand-in running, and reads commands from stdin:
 * show | tap ID-OR-TEXT | touch ID-OR-TEXT | type ID TEXT | done ID | time HH:MM | date YYYY-MM-DD | wait TEXT | back | restart [clear] |
 * shot FILE.png | quit, and
 * the device's answers: camera COLOUR | picture COLOUR | place ADDRESS;LAT;LNG | push [APPOINTMENT-ID] |
 * notice [open | ID] | finger ok | finger cancel. Screen, touch, camera, gallery, place picker, push delivery and the
 * fingerprint sensor are the device's part;
 * everything behind them is the app's own code. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's screen (360 x 760 dp, xhdpi): a sheet shows whole, and shots show the words on the small buttons
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {StartDriver.DevicePlayServices.class, StartDriver.DeviceFaceDetector.class})
public class StartDriver {
    // The last toast that show reported, compared by identity, so a toast prints once but a new
    // toast with the same text still prints.
    private static Toast toast;
    // How many entries of TestSupport.external show has already printed; show raises it and
    // lastAsked caps it so it never passes the list's size.
    private static int seen;

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An ACTION_MAIN plus CATEGORY_LAUNCHER intent limited to this package finds the launcher;
        // the first match is taken, and with none get(0) throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // The same intent, now naming the class outright, starts the launcher as an icon tap
        // would.
        TestSupport.launch(launcher, main.setClassName(app, launcher.getName()));
        // Camera, sound and file provider are registered after the launch call and before any
        // command runs.
        device(app);
        // Lets the first screen's posted work finish before "started" is printed, so the first
        // show sees a settled screen.
        settle();
        System.out.println("started " + launcher.getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // readLine returns null at the end of input, which ends the session just as quit does.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            // A failing command prints its error and the loop goes on; settle is skipped for that
            // line because it follows the print inside the try.
            try {
                System.out.println(command(line));
                settle();
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
        }
    }

    private static String command(String line) throws Exception {
        // The first word is the command and the rest, spaces included, one argument, empty when
        // absent: "type name Asha Rao" gives "type" and "name Asha Rao".
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "show":
                StringBuilder out = new StringBuilder();
                // Each window root, from activity to dialogs and sheets, prints as an indented
                // tree of its views that have an id or text.
                for (View root : TestSupport.windows()) {
                    show(root, "", out);
                }
                // A toast is printed only when it is not the one last printed, so repeated show
                // commands do not repeat it.
                if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
                    toast = ShadowToast.getLatestToast();
                    out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
                }
                if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
                    out.append("biometric prompt: ").append(ShadowBiometricPrompt.getCurrentPrompt().getTitle()).append('\n');
                }
                // Only requests added since the previous show are printed, and seen moves past
                // them.
                for (; seen < TestSupport.external.size(); seen++) {
                    Intent asked = TestSupport.external.get(seen);
                    out.append("asked of the device: ").append(asked.getAction()).append(' ').append(asked.getData() == null ? "" : asked.getData())
                            .append(asked.getExtras() == null ? "" : " " + new ArrayList<>(asked.getExtras().keySet())).append('\n');
                }
                return out.append("top: ").append(TestSupport.top() == null ? "none" : TestSupport.top().getClass().getSimpleName()).toString();
            case "tap":
                // An argument that names a view id wins; otherwise it is matched against shown
                // text.
                View v = view(arg);
                if (v == null) {
                    v = TestSupport.findText(arg);
                }
                if (v == null) {
                    throw new IllegalArgumentException("no shown view with id or text " + arg);
                }
                // as a touch does: a view that takes no clicks passes the tap on to its parent (a list row),
                // and an item of a list (a spinner's dropdown) is picked by its list
                while (!v.isClickable() && v.getParent() instanceof View) {
                    if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        // The row's position and item id are what an item-click listener receives;
                        // picking the item ends the walk at once.
                        int at = list.getPositionForView(v);
                        list.performItemClick(v, at, list.getItemIdAtPosition(at));
                        return "tapped";
                    }
                    v = (View) v.getParent();
                }
                v.performClick();
                return "tapped";
            case "touch":
                // Sends a raw down and an up 60 ms apart at (5, 5), for views that react to touch
                // events rather than clicks; if both lookups return null the call on null fails
                // and prints as an error.
                View touched = view(arg) != null ? view(arg) : TestSupport.findText(arg);
                long t = SystemClock.uptimeMillis();
                touched.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
                touched.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5, 5, 0));
                return "touched";
            case "time":
                // The latest dialog must be a TimePickerDialog; "09:05" sets hour 9 and minute 5,
                // and the positive button hands them to the app's listener.
                TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
                clock.updateTime(Integer.parseInt(arg.split(":")[0]), Integer.parseInt(arg.split(":")[1]));
                clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return "set " + arg;
            case "camera":
                // the camera preview's picture callback of the shown screen
                for (Fragment f : fragments(((FragmentActivity) TestSupport.top()).getSupportFragmentManager())) {
                    try {
                        f.getClass().getMethod("onPictureTaken", byte[].class).invoke(f, (Object) jpeg(arg));
                        return "picture taken";
                    } catch (NoSuchMethodException e) {
                        // not a camera screen
                    }
                }
                throw new IllegalStateException("no camera shown");
            case "picture":
                // The request is removed from the pending list, so a second picture command
                // answers the request made before it.
                Intent asked = lastAsked();
                Intent result = new Intent();
                // A capture request with EXTRA_OUTPUT gets the JPEG written to that URI and no
                // result data, as the capture intent contract has it; without it, a bitmap in the
                // "data" extra; any other request counts as a gallery pick and gets a temp file's
                // URI.
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
                    Uri into = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (into == null) {
                        result.putExtra("data", BitmapFactory.decodeByteArray(jpeg(arg), 0, jpeg(arg).length));
                    } else {
                        // Writing through the content resolver reaches the FileProvider created in
                        // device when the URI is one of its content URIs.
                        try (OutputStream file = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(into)) {
                            file.write(jpeg(arg));
                        }
                        result = null;
                    }
                } else {
                    File picked = File.createTempFile("gallery", ".jpg");
                    Files.write(picked.toPath(), jpeg(arg));
                    result.setData(Uri.fromFile(picked));
                }
                return answer(asked, result);
            case "place":
                // The form is ADDRESS;LAT;LNG: "Clinic;12.97;77.59" gives a place at latitude
                // 12.97 and longitude 77.59, so an address must not itself hold a semicolon.
                String[] place = arg.split(";");
                return answer(lastAsked(), new Intent().putExtra(PingPlacePicker.EXTRA_PLACE,
                        new Place(place[0], new LatLng(Double.parseDouble(place[1]), Double.parseDouble(place[2])))));
            case "push":
                // Without an argument the loop leaves the id of the last appointment Store.all
                // returns; with one, the given id is kept; with none stored and no argument it
                // stays null.
                String appointment = arg.isEmpty() ? null : arg;
                for (JsonObject a : Store.all(Store.APPOINTMENTS)) {
                    appointment = arg.isEmpty() ? Reply.str(a, "id") : appointment;
                }
                // The bundle is shaped as an FCM message, with a fresh message id and a sender
                // plus the push's data fields, and goes straight to the messaging service.
                Bundle message = new Bundle();
                message.putString("google.message_id", "0:" + System.nanoTime());
                message.putString("from", "123456789012");
                Notifications.push(appointment).forEach(message::putString);
                Robolectric.setupService(AppointmentMessagingService.class).onMessageReceived(new RemoteMessage(message));
                return "pushed appointment " + appointment;
            case "notice":
                StatusBarNotification[] posted = ((NotificationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
                // With no active notification nothing else runs; otherwise the last entry of the
                // active list is the one used.
                if (posted.length == 0) {
                    return "no notification";
                }
                Notification notice = posted[posted.length - 1].getNotification();
                if (arg.equals("open")) {
                    // as a locked device does: the notification's full-screen screen opens
                    Shadows.shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
                    // Sending the full-screen PendingIntent starts the screen it wraps, as a
                    // locked device would show it.
                    notice.fullScreenIntent.send();
                    return "opened";
                }
                // The notification's custom RemoteViews are inflated into a throwaway FrameLayout,
                // so its views can be listed or clicked like ordinary ones.
                View shown = notice.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
                if (arg.isEmpty()) {
                    StringBuilder views = new StringBuilder();
                    show(shown, "", views);
                    return views.toString();
                }
                // The argument is an id name from the notification layout; an unknown name gives
                // 0, findViewById returns null, and the click fails and prints as an error.
                int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(arg, "id", RuntimeEnvironment.getApplication().getPackageName());
                shown.findViewById(id).performClick();
                return "tapped";
            case "finger":
                // the fingerprint sensor answers the shown biometric prompt: a known finger, or the user's cancel
                if (ShadowBiometricPrompt.getCurrentPrompt() == null) {
                    throw new IllegalStateException("no biometric prompt shown");
                }
                if (arg.equals("ok")) {
                    // A successful session reports a recognised finger to the prompt's callback; a
                    // cancel reports the user-cancelled error code.
                    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
                } else if (arg.equals("cancel")) {
                    ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
                } else {
                    throw new IllegalArgumentException("finger ok | finger cancel");
                }
                return "answered";
            case "type":
                // The first word is the field's id name and the rest its whole text, spaces
                // included; "type name" alone empties the field.
                String[] idText = arg.split(" ", 2);
                View field = view(idText[0]);
                if (!(field instanceof TextView)) {
                    throw new IllegalArgumentException("no shown text field with id " + idText[0]);
                }
                // as a touch on the field does first: it takes the focus, and its window the window focus
                field.requestFocus();
                // A window that already has focus is left alone; only a root without it is told
                // that it gained focus.
                if (!field.hasWindowFocus()) {
                    ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
                }
                ((TextView) field).setText(idText.length > 1 ? idText[1] : "");
                return "typed";
            case "done":
                // the keyboard's Done key on that field
                ((TextView) view(arg)).onEditorAction(EditorInfo.IME_ACTION_DONE);
                return "done";
            case "wait":
                TestSupport.waitForText(arg);
                return "seen";
            case "back":
                // the back key goes to the window on top (a dialog or sheet before its activity)
                List<View> roots = TestSupport.windows();
                // The last root is the front window, and both the down and the up events are sent
                // because back handling acts on the key's release.
                View front = roots.get(roots.size() - 1);
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return "back";
            case "date":
                String[] ymd = arg.split("-");
                DatePicker picker = firstDatePicker();
                // The text is YYYY-MM-DD and the month drops by one because DatePicker counts
                // months from 0, so a month of 3 becomes 2, which is March; only the first shown
                // picker is set and no button is pressed.
                picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                return "set " + arg;
            case "restart":
                // the app's task is closed and its launcher icon tapped again; what the app stored stays, unless
                // "restart clear" wipes it first (the device's "clear storage")
                Context app = RuntimeEnvironment.getApplication();
                // Each file under shared_prefs is one preference store; its name without .xml
                // opens it, commit clears it before the relaunch, and a missing folder gives null,
                // so nothing is cleared.
                File[] stored = new File(app.getDataDir(), "shared_prefs").listFiles();
                for (int i = 0; arg.equals("clear") && stored != null && i < stored.length; i++) {
                    app.getSharedPreferences(stored[i].getName().replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
                }
                // NEW_TASK with CLEAR_TASK drops the current activities and starts the launcher
                // afresh in a new task.
                app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                TestSupport.pump();
                return "restarted";
            case "shot":
                // The picture is written as PNG to the given path; the quality of 100 has no
                // effect because PNG is lossless.
                try (OutputStream file = new FileOutputStream(arg)) {
                    capture().compress(Bitmap.CompressFormat.PNG, 100, file);
                }
                return "saved " + arg;
            default:
                throw new IllegalArgumentException("unknown command: " + words[0]);
        }
    }

    /** The device: an audio player, a camera app and a back camera, and the app's FileProvider that the camera app writes through. */
    private static void device(Context app) throws Exception {
        // A resolvable activity for ACTION_IMAGE_CAPTURE gives the capture intent a handler to
        // resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Every source the app plays gets the 200 ms sound built by sound().
        ShadowMediaPlayer.setMediaInfoProvider(source -> sound());
        // One camera, with id "0" and a sensor orientation of 0 degrees.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(back)).set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        ((ShadowCameraManager) Shadow.extract(app.getSystemService(CameraManager.class))).addCamera("0", back);
        // Each FileProvider the manifest declares is created with its declared info, so its
        // content URIs resolve through the content resolver.
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if (p.name.equals(FileProvider.class.getName())) {
                Robolectric.buildContentProvider(FileProvider.class).create(p);
            }
        }
    }

    /**
     * A sound of 200 ms that plays. At its end a looping one starts over once: Robolectric's own end event
     * would start it again twice (its restart and the event's follow-up), doubling each time, so that a ringtone
     * left looping kept the main looper busy for ever.
     */
    private static ShadowMediaPlayer.MediaInfo sound() {
        // Duration 200 ms and no preparation delay.
        ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(200, 0);
        // Robolectric's default end-of-media event is removed; the single event scheduled below
        // takes its place.
        sound.events.clear();
        sound.scheduleEventAtOffset(200, (player, shadow) -> {
            shadow.doStop();                                   // also drops the follow-up of the last start over
            if (player.isLooping()) {
                // Rewinding to 0 before doStart makes each looped play run another full 200 ms.
                shadow.setCurrentPosition(0);
                shadow.doStart();
            } else {
                shadow.invokeCompletionListener();
            }
        });
        return sound;
    }

    /** The device has Google Play services. */
    @Implements(GoogleApiAvailability.class)
    public static class DevicePlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Every caller gets SUCCESS, whatever context it passes.
            return ConnectionResult.SUCCESS;
        }
    }

    /** The device's face detection (a Play services module): it sees one face in the middle of the picture. */
    @Implements(FaceDetector.class)
    public static class DeviceFaceDetector {
        @Implementation
        protected boolean isOperational() {
            return true;
        }

        @Implementation
        protected SparseArray<Face> detect(Frame frame) {
            // The face box starts at a quarter of each side and spans half of it: for a 640 x 480
            // picture it starts at (160, 120) and is 320 x 240, centred.
            float w = frame.getMetadata().getWidth(), h = frame.getMetadata().getHeight();
            SparseArray<Face> faces = new SparseArray<>();
            faces.put(0, new Face(0, new PointF(w / 4, h / 4), w / 2, h / 2, 0, 0, 0, new Landmark[0], new Contour[0], 1, 1, 1, 1));
            return faces;
        }
    }

    /** A photo of one colour (a name such as "red" or "#c83c1e"), as a camera's JPEG. */
    private static byte[] jpeg(String colour) {
        // A 640 x 480 bitmap in one colour; an empty argument means gray, and a name
        // Color.parseColor does not know makes it throw.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor(colour.isEmpty() ? "gray" : colour));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 90, the byte form a camera callback or file would carry.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The last request that went out of the app (camera, gallery, place picker). */
    private static Intent lastAsked() {
        if (TestSupport.external.isEmpty()) {
            throw new IllegalStateException("nothing was asked of the device");
        }
        // seen is capped before the removal, so the next request, which takes the freed index, is
        // not skipped by show.
        seen = Math.min(seen, TestSupport.external.size() - 1);
        return TestSupport.external.remove(TestSupport.external.size() - 1);
    }

    /** The device's OK answer to a request, to the screen that sent it. */
    private static String answer(Intent asked, Intent result) {
        // The result goes to the current top activity, which must be the one that sent the
        // request; the answer is RESULT_OK in every case, so there is no cancelled answer.
        Shadows.shadowOf(TestSupport.top()).receiveResult(asked, Activity.RESULT_OK, result);
        return "answered";
    }

    // Depth-first: each fragment comes before its children, so the camera command tries outer
    // screens first.
    private static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            all.add(f);
            all.addAll(fragments(f.getChildFragmentManager()));
        }
        return all;
    }

    /** Lets posted work, started screens and network answers land; the device clock moves on with them. */
    private static void settle() throws InterruptedException {
        // Forty rounds of pump, a 10 ms real sleep for background threads and 20 ms of looper time
        // move the device clock 800 ms and take at least 400 ms of real time per call.
        for (int i = 0; i < 40; i++) {
            TestSupport.pump();
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    private static View view(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier takes a number for the id itself: "1" is a text to look for, not view id 1
        int id = idName.matches("\\d+") ? 0 : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // An id of 0 means no such name, so findId runs only for resolved ids.
        return id == 0 ? null : TestSupport.findId(id);
    }

    private static DatePicker firstDatePicker() {
        for (View root : TestSupport.windows()) {
            DatePicker found = find(root, DatePicker.class);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalStateException("no date picker shown");
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // A match that is not shown is passed over, but its children are still searched, and the
        // first shown match in depth-first order is returned.
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void show(View v, String indent, StringBuilder out) {
        // A view that is not VISIBLE, whether GONE or INVISIBLE, is skipped with its whole
        // subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids with no resource entry, such as ids made at run
            // time, so those views print without an id.
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Views with neither id nor text are not printed, but their children still are, one indent
        // deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                show(g.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws every shown window (activity, dialogs, sheets) into one picture, with the dim of dialogs. */
    private static Bitmap capture() {
        List<View> roots = TestSupport.windows();
        // The picture is the display's full size, taken from the first root's display metrics.
        int w = roots.get(0).getResources().getDisplayMetrics().widthPixels;
        int h = roots.get(0).getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            // A window not yet laid out has a width of 0 and is left out.
            if (root.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A window that dims what lies behind it darkens everything drawn so far; a
                // dimAmount of 0.6 gives alpha 153.
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            int[] at = new int[2];
            // Each root is drawn at its screen position, so a centred dialog lands where the
            // device would show it.
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
