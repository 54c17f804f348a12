/*
 * Turns each appointment data push into one high-priority call-style notification with a custom
 * layout. onMessageReceived copies the push map into the screen intent and the RemoteViews, and
 * reply builds the two button broadcasts; all PendingIntents use FLAG_UPDATE_CURRENT, so a later
 * push rewrites their extras, and the fixed id makes it replace the notification on screen.
 */
package com.welmedor.medininapp.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.notifications.NotificationCallActivity;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Map;

/**
 * The app's push service. An appointment push (a data message with appointment_id) is posted as the
 * incoming-appointment notification 888 (the id NotificationCallActivity and NotificationReceiver cancel):
 * its full-screen intent opens NotificationCallActivity with the push's fields as extras, and its Accept and
 * Decline buttons broadcast ACCEPT/DECLINE to NotificationReceiver.
 * Push keys = the extras read there: title, body, name, age, patient_insurance, appointment_date (yyyy/MM/dd),
 * appointment_time, appointment_time_to, ctype, last_visit, avatr_url, appointment_id, patient_id, doc_id.
 */
public class AppointmentMessagingService extends FirebaseMessagingService {
    static final int NOTIFICATION_ID = 888;
    static final String CHANNEL_ID = "3883";
    /**
     * FLAG_IMMUTABLE exists from API 23; older releases get no flag, while Android 12 and later
     * reject PendingIntents without a mutability flag.
     */
    private static final int IMMUTABLE = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // Pushes without appointment_id are dropped here, so no other push type produces a
        // notification.
        if (data.get("appointment_id") == null) return;
        Intent screen = new Intent(this, NotificationCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every key of the push becomes an extra, so the screen reads the push keys unchanged.
        for (Map.Entry<String, String> e : data.entrySet()) screen.putExtra(e.getKey(), e.getValue());
        // A missing name or age shows as the text null.
        String patient = data.get("name") + ", " + data.get("age");

        RemoteViews view = new RemoteViews(getPackageName(), R.layout.push_notification);
        view.setTextViewText(R.id.title, patient);
        view.setTextViewText(R.id.text, data.get("patient_insurance"));
        view.setTextViewText(R.id.appointment_time_txt, data.get("appointment_time"));
        view.setTextViewText(R.id.appointment_time_txt2, data.get("appointment_time_to"));
        // String.valueOf turns a missing date into "null", which splits into one part, so the date
        // views keep their layout text.
        String[] date = String.valueOf(data.get("appointment_date")).split("/");
        if (date.length == 3 && date[1].matches("\\d{1,2}")) {
            view.setTextViewText(R.id.textViewDate, date[2]);
            // Maps month 1 to 12 onto index 0 to 11: a month part of 3 gives (3 + 11) % 12 = 2,
            // the short English month Mar.
            view.setTextViewText(R.id.textViewMonth, new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[(Integer.parseInt(date[1]) + 11) % 12]);
        }
        view.setOnClickPendingIntent(R.id.textViewAccept, reply("ACCEPT", data));
        view.setOnClickPendingIntent(R.id.textViewDecline, reply("DECLINE", data));

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists updates only its name, so a changed sound or
            // importance here does not reach devices where this channel was made before.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.appointment_channel), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.welmedor_notification_sound),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            channel.enableVibration(true);
            manager.createNotificationChannel(channel);
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT | IMMUTABLE);
        // The same PendingIntent serves as tap action and full-screen intent, so the system can
        // open the screen with or without a tap.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.get("title"))
                .setContentText(patient)
                .setCustomContentView(view)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(open)
                .setFullScreenIntent(open, true)
                .setAutoCancel(true)
                .build());
    }

    /** The broadcast of a notification button: action ACCEPT or DECLINE with the extras NotificationReceiver reads. */
    private PendingIntent reply(String action, Map<String, String> data) {
        // The action keeps the ACCEPT and DECLINE broadcasts apart: both use request code 0 and
        // extras play no part in PendingIntent matching, so with equal actions the second would
        // overwrite the first.
        Intent intent = new Intent(this, NotificationReceiver.class).setAction(action).putExtra("ACTION", action)
                .putExtra("notificationId", NOTIFICATION_ID);
        // Only these five keys reach NotificationReceiver; a missing one is put as a null extra.
        for (String key : new String[]{"appointment_id", "doc_id", "patient_id", "appointment_date", "appointment_time"}) {
            intent.putExtra(key, data.get(key));
        }
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | IMMUTABLE);
    }
}
