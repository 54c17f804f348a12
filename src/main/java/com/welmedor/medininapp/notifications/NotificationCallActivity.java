/*
 * Shows a full-screen incoming-appointment screen that can appear over the lock screen and wake
 * the display. It fills its views from the launching intent's extras, then vibrates and rings
 * until the doctor answers. Accept and Decline presses go through touch listeners to
 * setAppointmentStatus, which posts a NotificationData request on an io thread and handles the
 * reply on the main thread. The reply stops the sound and cancels notification 888, and on success
 * it closes the task. The answering flag, the mediaPlayer field and the wake lock are shared by
 * onCreate, the network callbacks and onDestroy. A private helper builds a custom call-style
 * notification under id 888 whose full-screen intent reopens this activity with the same extras.
 */
package com.welmedor.medininapp.notifications;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.welmedor.medininapp.BaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.responce.NotificationData;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.BaseView;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.networking.WelmedorAPI;
import com.welmedor.medininapp.networking.WelmedorApiService;
import com.welmedor.medininapp.services.NotificationReceiver;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.UIUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements BaseView so that it can be handed to GlobalSingleCallback as `this`; both of its
 * error hooks are left empty below.
 */
public class NotificationCallActivity extends BaseActivity implements BaseView {

    private CircleImageView circleeImageViewPatientIcon;
    private ImageView imageViewDecline, imageViewAccept;
    private TextView textViewPatientName, textViewInsurance, textViewDate, textViewTime, textViewConsultationType, textViewLastVisit;
    /**
     * getStringExtra returns null for a missing key, so after onCreate any of these fields may
     * hold null instead of its empty default. The button handlers read the extras from getIntent()
     * again rather than from these fields.
     */
    private String patientName = "", insurance = "", time = "", consultationType = "",lastVisit="",avatr_url="",title="",body="",appointment_id="",patient_id="",doc_id="",ctype="",appointment_date="",appointment_time="",appointment_time_to="",patient_insurance="",age="",last_visit="";
    /**
     * Holds whichever ringtone player is current. The completion listener swaps in a new one, and
     * release paths set it to null, so the callbacks check for null before using it.
     */
    MediaPlayer mediaPlayer;
    private PowerManager.WakeLock wakeLock;
    // Set while an answer is on its way, so a second press sends nothing.
    private boolean answering;

    /**
     * Collects the status request subscription made in setAppointmentStatus.
     */
    protected CompositeDisposable compositeDisposable;
    public WelmedorAPI apiService;
    public PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Passing the same value as both flags and mask turns these three flags on and leaves
        // every other window flag as it was.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // From API 27 the activity methods take over from the window flags. requestDismissKeyguard
        // asks the system to dismiss the keyguard, and with a null callback no outcome is reported
        // back.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            // Deprecated way of enabling lockscreen flags
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );
        }

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // FLAG_KEEP_SCREEN_ON keeps the display lit for as long as this window is visible. Flags
        // added a second time have no further effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_notification_call);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps only the CPU awake; the screen is kept on by the window flags.
        // acquire() with no timeout holds the lock until onDestroy releases it.
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, // Keep CPU running
                "MyApp::MyWakelockTag"
        );
        wakeLock.acquire();


        //Translucent status bar and fullscreen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On API 28 and later, short-edges mode lets the fullscreen layout extend into a display
        // cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        //init Api
        compositeDisposable = new CompositeDisposable();
        apiService = WelmedorApiService.getApiService();
        prefManager =  PrefManager.getInstance();
        // MediaPlayer.create returns an already prepared player, so start() can be called without
        // prepare(). It returns null if the resource cannot be opened.
        mediaPlayer = MediaPlayer.create(this, R.raw.welmedor_notification_sound);

        circleeImageViewPatientIcon = findViewById(R.id.circleeImageViewPatientIcon);
        textViewPatientName = findViewById(R.id.textViewPatientName);
        textViewInsurance = findViewById(R.id.textViewInsurance);
        textViewDate = findViewById(R.id.textViewDate);
        textViewTime = findViewById(R.id.textViewTime);
        textViewConsultationType = findViewById(R.id.textViewConsultationType);
        textViewLastVisit = findViewById(R.id.textViewLastVisit);
        imageViewDecline = findViewById(R.id.imageViewDecline);
        imageViewAccept = findViewById(R.id.imageViewAccept);

        // Display, vibration and ringing all happen only when the intent carries extras. Without
        // them the screen stays silent, but the buttons still work and send null ids.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                patientName = getIntent().getStringExtra("name");
                insurance = getIntent().getStringExtra("patient_insurance");
                time = getIntent().getStringExtra("appointment_time");
                consultationType = getIntent().getStringExtra("ctype");
                lastVisit = getIntent().getStringExtra("last_visit");
                avatr_url = getIntent().getStringExtra("avatr_url");
                title = getIntent().getStringExtra("title");
                body = getIntent().getStringExtra("body");
                appointment_id = getIntent().getStringExtra("appointment_id");
                patient_id = getIntent().getStringExtra("patient_id");
                doc_id = getIntent().getStringExtra("doc_id");
                ctype = getIntent().getStringExtra("ctype");
                appointment_date = getIntent().getStringExtra("appointment_date");
                appointment_time = getIntent().getStringExtra("appointment_time");
                appointment_time_to = getIntent().getStringExtra("appointment_time_to");
                patient_insurance = getIntent().getStringExtra("patient_insurance");
                age = getIntent().getStringExtra("age");

                // The name and age are joined with a comma, so name X and age 34 give "X, 34". A
                // missing extra appears as the text "null", because string concatenation prints
                // null that way.
                textViewPatientName.setText(getIntent().getStringExtra("name")+", "+getIntent().getStringExtra("age"));
                textViewInsurance.setText(getIntent().getStringExtra("patient_insurance"));
                textViewTime.setText(getIntent().getStringExtra("appointment_time"));
                textViewConsultationType.setText(getIntent().getStringExtra("ctype"));
                textViewLastVisit.setText(getIntent().getStringExtra("last_visit"));
                ImageLoader.loadCircularImage(getIntent().getStringExtra("avatr_url"), circleeImageViewPatientIcon,R.drawable.male_user);
                // Vibrates once for 2000 ms. VibrationEffect needs API 26, so older devices use
                // the deprecated vibrate(long).
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(2000);
                }
                // Only the first play-through starts here. The looping that follows is set up by
                // the completion listener below.
                mediaPlayer.start();
                // The input pattern yyyy/MM/dd uses the default locale. The output is forced to
                // English, giving an abbreviated weekday, an abbreviated month and a two-digit
                // day.
                SimpleDateFormat mSpftOutputDate = new SimpleDateFormat("EEE, MMM dd", Locale.ENGLISH);
                SimpleDateFormat mSpftInputDate = new SimpleDateFormat("yyyy/MM/dd");
                String strDate ;
                try {
                    // A null date leaves textViewDate as the layout set it. A date in another
                    // format throws ParseException, which is only logged, so the view is likewise
                    // left unchanged.
                    if(getIntent().getStringExtra("appointment_date") != null)
                    {
                        if(getIntent().getExtras().getString("appointment_date") != null)
                        {
                            strDate = getIntent().getStringExtra("appointment_date");
                            Date mDate = mSpftInputDate.parse(strDate);
                            strDate = mSpftOutputDate.format(mDate);
                            textViewDate.setText(strDate);
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // When the first play-through ends, it is released and a new looping player
                // replaces the field. That new player has no completion listener, so it keeps
                // looping until it is stopped. The null check means nothing restarts once
                // setAppointmentStatus has cleared the field.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            mp.release();
                            mediaPlayer = MediaPlayer.create(NotificationCallActivity.this, R.raw.welmedor_notification_sound);
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                        }
                    }
                });
            }
        } else {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }

        // Each press reads the ids from the current intent extras, not from the fields filled
        // above.
        imageViewDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setAppointmentStatus(getApplicationContext(),getIntent().getStringExtra("appointment_id"),getIntent().getStringExtra("doc_id"),getIntent().getStringExtra("patient_id"),getIntent().getStringExtra("appointment_date"),getIntent().getStringExtra("appointment_time"),"DECLINE");
            }
        });

        imageViewAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setAppointmentStatus(getApplicationContext(),getIntent().getStringExtra("appointment_id"),getIntent().getStringExtra("doc_id"),getIntent().getStringExtra("patient_id"),getIntent().getStringExtra("appointment_date"),getIntent().getStringExtra("appointment_time"),"ACCEPT");
            }
        });
        // Returning true from ACTION_DOWN consumes the whole gesture. The request is sent when the
        // finger is lifted inside the button, and the click listener set above never receives a
        // click.
        imageViewAccept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Dims the icon to alpha 50 out of 255 as pressed feedback. Returning true
                    // here is what keeps delivering the rest of the gesture to this listener.
                    case MotionEvent.ACTION_DOWN: {
                        ((ImageView) v).setImageAlpha(50);

                        return  true;
                    }
                    case MotionEvent.ACTION_UP:
                        ((ImageView) v).setImageAlpha(255);
                        // The bounds use strict inequalities, so a lift exactly on the left or top
                        // edge counts as outside. For a 120 px wide view, x = 119.5 is inside and
                        // x = 120 is outside.
                        if ((0 < event.getX() && event.getX() < v.getWidth()) &&
                                (0 < event.getY() && event.getY() < v.getHeight())) {
                            setAppointmentStatus(getApplicationContext(),getIntent().getStringExtra("appointment_id"),getIntent().getStringExtra("doc_id"),getIntent().getStringExtra("patient_id"),getIntent().getStringExtra("appointment_date"),getIntent().getStringExtra("appointment_time"),"ACCEPT");
                        }
                        break;
                    // Moving keeps the icon dimmed whether the finger is inside or outside; the
                    // full alpha comes back only on ACTION_UP.
                    case MotionEvent.ACTION_MOVE:
                        if ((0 < event.getX() && event.getX() < v.getWidth()) &&
                                (0 < event.getY() && event.getY() < v.getHeight())) {
                            ((ImageView) v).setImageAlpha(50);
                        } else {
                            ((ImageView) v).setImageAlpha(50);
                        }
                        break;
                }
                // Returns true for every action, including ones not listed in the switch, so this
                // listener handles the whole gesture.
                return true;            }
        });
        // Same press handling as Accept: a DECLINE request goes out on ACTION_UP inside the button,
        // and the click listener above never fires.
        imageViewDecline.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    {
                        ((ImageView) v).setImageAlpha(50);
                        return true;
                    }
                    // Restores full alpha on every lift, but sends the DECLINE request only when
                    // the finger is lifted inside the button's bounds.
                    case MotionEvent.ACTION_UP:
                        ((ImageView) v).setImageAlpha(255);
                        if ((0 < event.getX() && event.getX() < v.getWidth()) &&
                                (0 < event.getY() && event.getY() < v.getHeight())) {
                            setAppointmentStatus(getApplicationContext(),getIntent().getStringExtra("appointment_id"),getIntent().getStringExtra("doc_id"),getIntent().getStringExtra("patient_id"),getIntent().getStringExtra("appointment_date"),getIntent().getStringExtra("appointment_time"),"DECLINE");
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if ((0 < event.getX() && event.getX() < v.getWidth()) &&
                                (0 < event.getY() && event.getY() < v.getHeight())) {
                            ((ImageView) v).setImageAlpha(50);
                        } else {
                            ((ImageView) v).setImageAlpha(50);
                        }
                        break;
                }
                return true;            }
        });
    }


    /**
     * Posts the doctor's response for this appointment. status is "ACCEPT" or "DECLINE", so the
     * success toast reads "Appointment has been ACCEPT" or "Appointment has been DECLINE". A call
     * while an answer is on its way does nothing.
     */
    private void setAppointmentStatus(final Context context, String appointmentId, String doctorId, String patientId, String date, String time, final String status) {
        // Because this guard is checked before the request is built, a second press while a
        // request is pending sends nothing at all.
        if (answering) {
            return;
        }
        answering = true;
        // The patient id travels in pat_id. The status string is sent exactly as passed, either
        // "ACCEPT" or "DECLINE".
        NotificationData notification =new NotificationData();
        notification.appointment_id = appointmentId;
        notification.doc_id = doctorId;
        notification.pat_id = patientId;
        notification.notify_status = status;
        notification.appointment_date=date;
        notification.appointment_time=time;

        // subscribeOn(io) keeps the request off the main thread. observeOn(mainThread) delivers
        // the reply where views, toasts and the player can be touched.
        compositeDisposable.add(apiService.notification(notification)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(false,this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        // A refusal shows the server's message and, like a failed call, leaves the
                        // screen open for another press. The steps that follow run either way.
                        if (response.statuscode==1){
                            UIUtility.showToastMsg_long(context, "Appointment has been "+status);

                        }else {
                            UIUtility.showToastMsg_long(context, response.statusMessage);
                            answering = false;
                        }
                        // Ringing stops whatever the server answered.
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            // Clearing the listener before release means nothing can create a new
                            // looping player afterwards.
                            mediaPlayer.setOnCompletionListener(null);
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {

                            // 888 is the fixed id sendNotifications posts under, so this removes
                            // that notification.
                            notificationManager.cancel(888);
                        }
                        if (response.statuscode==1) {
                            // Only on success does the activity close, and its task is removed
                            // from the recents list too.
                            finishAndRemoveTask();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Resetting the flag lets the user press again to retry, but the sound
                        // stays stopped.
                        answering = false;
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.setOnCompletionListener(null);
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                }));

    }

    /**
     * Cancels notification 888 each time the screen comes to the front, so the notification and
     * this screen are not both showing.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Cancel the notification when the activity is resumed
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(888);
        }
    }

    /**
     * Pausing does not stop the sound; only an answer or onDestroy does.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Leaving the screen without an answer (back) ends the ringing and frees the wake lock taken in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released without stop(); once it is released and the field cleared, the
        // completion listener has nothing left to restart.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The wake lock is reference-counted by default, and releasing one that is not held
        // throws, hence the isHeld check.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
    /**
     * Errors reported through BaseView are ignored on this screen.
     */
    @Override
    public void showErrorDialog(String title, String message, String btnText) {

    }

    @Override
    public void showInternetError() {

    }
/**
 * Builds and posts the call-style notification. It fills a RemoteViews, loads the avatar
 * synchronously, ensures the channel exists, posts under id 888 and starts the player, then wires
 * broadcast intents for Accept and Decline. The Glide get() call blocks the calling thread until
 * the image loads or fails.
 */
private void sendNotifications(String title, String body, String appointment_id, String patient_id, String doc_id, String ctype, String appointmentDate, String time, String time_to, String patient_insurance, String name, String age, String avatr_url, String last_visit) {

    // On API 26 and later the channel id fixes the sound, vibration and importance. Creating a
    // channel whose id already exists does not change those settings.
    String channelId = "3883";

    // This android.resource URI names the same raw sound that the activity plays, so the channel
    // and the builder use it as well.
    Uri mUri =  Uri.parse("android.resource://" + getPackageName() +"/" + R.raw.welmedor_notification_sound);

    RemoteViews customContentView = new RemoteViews(getPackageName(), R.layout.push_notification);
    customContentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
    customContentView.setTextViewText(R.id.title, name+", "+age);
    customContentView.setTextViewText(R.id.text, patient_insurance);
    customContentView.setTextViewText(R.id.appointment_time_txt, time);
    customContentView.setTextViewText(R.id.appointment_time_txt2, time_to);


    // With a limit of 3, a yyyy/MM/dd string splits into year, month and day, so index 2 is the
    // day and index 1 the month number. A null date, or one with fewer than two slashes, throws
    // here.
    String [] variables = appointmentDate.split("/",3);
    customContentView.setTextViewText(R.id.textViewDate, variables[2]);
    customContentView.setTextViewText(R.id.textViewMonth, variables[1]);


    //Time Parsing
    SimpleDateFormat df = new SimpleDateFormat("HH:mm a");
    Date startDate = null;
    // A time that does not match the HH:mm a pattern throws ParseException, which is only logged.
    try {
        startDate = df.parse(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.MINUTE, 30);
        df.format(cal.getTime());
    } catch (ParseException e) {
        e.printStackTrace();
    }

    //Date parsing
    SimpleDateFormat mDateOutputDate = new SimpleDateFormat("MMM", Locale.ENGLISH);
    SimpleDateFormat mDateInputDate = new SimpleDateFormat("yyyy/MM/dd");

    // When the date parses, the numeric month set above is replaced by the English abbreviated
    // name, so 03 becomes Mar. If parsing fails, the number stays.
    try {
        Date mDate = mDateInputDate.parse(appointmentDate);
        customContentView.setTextViewText(R.id.textViewMonth, mDateOutputDate.format(mDate));
    } catch (ParseException e) {
        e.printStackTrace();
    }

    // Glide circle-crops the avatar to 100 by 100 pixels. Any failure is logged and leaves the
    // launcher icon set earlier in place.
    try {
        // Load the image with Glide and wait for the result
        Bitmap bitmap = Glide.with(this)
                .asBitmap()
                .load(avatr_url)
                .circleCrop()  // For a circular image
                .submit(100, 100)
                .get();

        customContentView.setImageViewBitmap(R.id.image, bitmap);
    } catch (Exception e) {
        e.printStackTrace();
    }

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // Channels exist only from API 26. Below that, the sound and priority come from the builder
    // calls.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_HIGH);

        // Configure the notification channel.
        notificationChannel.setDescription("Channel description");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        // The vibration pattern is: wait 0 ms, vibrate 1000, pause 500, vibrate 1000.
        notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
        notificationChannel.enableVibration(true);
        notificationChannel.setSound(mUri, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build());
        notificationManager.createNotificationChannel(notificationChannel);
    }

    // These extras use the same keys onCreate reads, so a launch from the notification shows this
    // appointment's data.
    Intent notificationIntent = new Intent(this, NotificationCallActivity.class);
    notificationIntent.putExtra("title", title);
    notificationIntent.putExtra("body", body);
    notificationIntent.putExtra("appointment_id", appointment_id);
    notificationIntent.putExtra("patient_id", patient_id);
    notificationIntent.putExtra("doc_id", doc_id);
    notificationIntent.putExtra("ctype", ctype);
    notificationIntent.putExtra("appointment_date", appointmentDate);
    notificationIntent.putExtra("appointment_time", time);
    notificationIntent.putExtra("appointment_time_to", time_to);
    notificationIntent.putExtra("patient_insurance", patient_insurance);
    notificationIntent.putExtra("name", name );
    notificationIntent.putExtra("age", age );
    notificationIntent.putExtra("avatr_url", avatr_url );
    notificationIntent.putExtra("last_visit", last_visit );

    // Adds the parent activities declared for this activity in the manifest, so back navigation
    // leads to them instead of leaving the app.
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    stackBuilder.addNextIntentWithParentStack(notificationIntent);

    // Request code 0 with FLAG_UPDATE_CURRENT means a later notification reuses this PendingIntent
    // and replaces its extras with the newer ones.
    PendingIntent fullScreenPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


    // Create a second pending intent from the notificationIntent
    PendingIntent fullScreenPendingIntent2 = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

    // The full-screen intent with highPriority true lets the system launch this activity directly
    // instead of only showing a heads-up. CATEGORY_CALL marks the notification as a call.
    notificationBuilder.setAutoCancel(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setTicker("Welmedor")
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setContent(customContentView)
            .setContentTitle(title)
            .setContentText(name+", "+age)
            .setContentInfo("Info")
            .setChannelId(channelId)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setSound(mUri)
            .setFullScreenIntent(fullScreenPendingIntent, true)
            .setPriority(Notification.PRIORITY_HIGH)
    // Create a unique notification ID
    ;
    long notificationId = new Date().getTime()/1000 % Integer.MAX_VALUE;
            // Because the id is fixed, each new notification replaces the previous one, and
            // onResume and setAppointmentStatus can cancel it by the same number.
            notificationManager.notify(888, notificationBuilder.build());

    mediaPlayer.start();

    // Both actions share request code 0, but their intent actions differ. Since the action takes
    // part in matching PendingIntents, Accept and Decline do not overwrite each other.
    Intent acceptIntent = new Intent(this, NotificationReceiver.class);
    acceptIntent.setAction("ACCEPT");
    acceptIntent.putExtra("ACTION", "ACCEPT");
    acceptIntent.putExtra("appointment_id", appointment_id);
    acceptIntent.putExtra("doc_id", doc_id);
    acceptIntent.putExtra("patient_id", patient_id);
    acceptIntent.putExtra("appointment_date", appointmentDate);
    acceptIntent.putExtra("appointment_time", time);
    // Carries 888, the id the notification was posted under, to NotificationReceiver.
    acceptIntent.putExtra("notificationId",888);
    PendingIntent acceptPendingIntent = PendingIntent.getBroadcast(this, 0, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    customContentView.setOnClickPendingIntent(R.id.textViewAccept, acceptPendingIntent);

    Intent declineIntent = new Intent(this, NotificationReceiver.class);
    declineIntent.setAction("DECLINE");
    declineIntent.putExtra("ACTION", "DECLINE");
    declineIntent.putExtra("appointment_id", appointment_id);
    declineIntent.putExtra("doc_id", doc_id);
    declineIntent.putExtra("patient_id", patient_id);
    declineIntent.putExtra("appointment_date", appointmentDate);
    declineIntent.putExtra("appointment_time", time);
    declineIntent.putExtra("notificationId", 888);
    // Carries the same extras as the Accept intent. Only the DECLINE action and the ACTION extra
    // differ.
    PendingIntent declinePendingIntent = PendingIntent.getBroadcast(this, 0, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    customContentView.setOnClickPendingIntent(R.id.textViewDecline, declinePendingIntent);
}

}
