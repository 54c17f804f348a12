package com.welmedor.medininapp.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.TestSupport;
import com.welmedor.medininapp.services.AppointmentMessagingService;
import com.welmedor.medininapp.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import standin.Notifications;
import standin.Reply;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private String appointment;

    /** A doctor signed in, a patient of hers with a booked appointment, and the backend's push for it delivered. */
    @Before
    public void push() {
        TestSupport.begin();
        // the device's audio player knows the sound (a short clip)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        String doc = Reply.str(Store.addDoctor("+919800011122"), "id");
        PrefManager.getInstance().setApikey(doc);
        String patient = Reply.str(Store.addPatientFor(doc, "Asha Rao", "+919811122233"), "patient_id");
        appointment = Reply.str(Store.addAppointment(doc, patient, "2027/01/04", "10:30"), "id");
        deliver(Notifications.push(appointment));
    }

    /** As the host delivers a push: a RemoteMessage made from the message intent's extras (FCM fields + data). */
    static void deliver(Map<String, String> data) {
        Bundle extras = new Bundle();
        extras.putString("google.message_id", "0:" + System.nanoTime());
        extras.putString("from", "123456789012");
        data.forEach(extras::putString);
        Robolectric.setupService(AppointmentMessagingService.class).onMessageReceived(new RemoteMessage(extras));
    }

    /** Job 1: the push's full-screen intent opens the call screen with the patient's details, ringing and vibrating. */
    @Test
    public void pushOpensCallScreen() {
        NotificationCallActivity call = openCallScreen();
        assertEquals("Asha Rao, " + Reply.str(Store.get(Store.PATIENTS, Reply.str(Store.get(Store.APPOINTMENTS, appointment), "patient_id")), "age"),
                text(call, R.id.textViewPatientName));
        assertEquals("Mon, Jan 04", text(call, R.id.textViewDate));
        assertEquals("10:30", text(call, R.id.textViewTime));
        assertEquals("Consultation", text(call, R.id.textViewConsultationType));
        assertTrue(call.mediaPlayer.isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNull("the screen replaces the notification", shadowOf(notifications).getNotification(888));
    }

    /** Job 2: accept on the call screen reaches the server; toast, notification gone, screen closed. */
    @Test
    public void acceptOnCallScreen() {
        NotificationCallActivity call = openCallScreen();
        MediaPlayer ring = call.mediaPlayer;
        press(call.findViewById(R.id.imageViewAccept));
        TestSupport.waitFor("the answer recorded", () -> "ACCEPT".equals(answer()));
        TestSupport.waitFor("the screen closed", call::isFinishing);
        assertEquals("Appointment has been ACCEPT", ShadowToast.getTextOfLatestToast());
        assertNull(call.mediaPlayer);
        assertEquals("the player is freed", ShadowMediaPlayer.State.END, shadowOf(ring).getState());
    }

    /** The first ring is freed when the looping one takes over; back, with no answer, ends that one and frees the wake lock. */
    @Test
    public void backEndsRingAndWakeLock() {
        NotificationCallActivity call = openCallScreen();
        MediaPlayer first = call.mediaPlayer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MediaPlayer ring = call.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(ring.isLooping() && ring.isPlaying());
        TestSupport.back();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** A touch that slides off Accept sends nothing; the answer goes on release, once (a quick Decline after it is not sent). */
    @Test
    public void answerOnReleaseOnce() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());  // each request is made within the touch
        try {
            NotificationCallActivity call = openCallScreen();
            View accept = call.findViewById(R.id.imageViewAccept);
            touch(accept, MotionEvent.ACTION_DOWN, 1);
            touch(accept, MotionEvent.ACTION_MOVE, -40);
            touch(accept, MotionEvent.ACTION_UP, -40);
            assertEquals("nothing sent", "", answer());
            press(accept);
            press(call.findViewById(R.id.imageViewDecline));
            TestSupport.waitFor("the screen closed", call::isFinishing);
            assertEquals("ACCEPT", answer());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** The server refuses the answer (the appointment is gone): the call screen and the notification's button say so, and the screen stays open. */
    @Test
    public void refusedAnswerShown() {
        Notification posted = shadowOf(notifications).getNotification(888);
        NotificationCallActivity call = openCallScreen();
        Store.remove(Store.APPOINTMENTS, appointment);
        press(call.findViewById(R.id.imageViewAccept));
        TestSupport.waitFor("the refusal", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("Appointment not found", ShadowToast.getTextOfLatestToast());
        assertFalse(call.isFinishing());

        posted.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.textViewDecline).performClick();
        TestSupport.waitFor("the refusal", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("Appointment not found", ShadowToast.getTextOfLatestToast());
    }

    /** Job 3: Decline on the notification itself goes through NotificationReceiver. */
    @Test
    public void declineFromNotification() {
        Notification posted = shadowOf(notifications).getNotification(888);
        View shown = posted.contentView.apply(app, new FrameLayout(app));
        assertEquals("10:30", ((TextView) shown.findViewById(R.id.appointment_time_txt)).getText().toString());
        assertEquals("Jan", ((TextView) shown.findViewById(R.id.textViewMonth)).getText().toString());
        shown.findViewById(R.id.textViewDecline).performClick();
        TestSupport.waitFor("the answer recorded", () -> "DECLINE".equals(answer()));
        TestSupport.waitFor("the toast", () -> "Appointment has DECLINE".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(notifications).getNotification(888));
    }

    /** A push that is not about an appointment posts nothing. */
    @Test
    public void otherPushIgnored() {
        notifications.cancelAll();
        deliver(Map.of("title", "News", "body", "Hello"));
        assertNull(shadowOf(notifications).getNotification(888));
    }

    /** The device is locked, so the host opens the notification's full-screen intent. */
    private NotificationCallActivity openCallScreen() {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Notification posted = shadowOf(notifications).getNotification(888);
        Intent screen = shadowOf(posted.fullScreenIntent).getSavedIntent();
        return TestSupport.launch(NotificationCallActivity.class, screen);
    }

    /** A finger's tap inside the view. */
    private static void press(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 1);
        touch(v, MotionEvent.ACTION_UP, 1);
    }

    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    private String answer() {
        return Reply.str(Store.get(Store.APPOINTMENTS, appointment), "notify_status");
    }

    private static String text(NotificationCallActivity call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }
}
