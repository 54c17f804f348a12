/*
 * Sends a doctor's accept or decline choice for an appointment to the server when a broadcast
 * arrives. onReceive sets up the API service and the preferences instance, then reads the
 * appointment id, doctor id, patient id, date and time from the intent extras. It passes them to
 * setAppointmentStatus, which posts a NotificationData through the API's notification call on an
 * IO thread and handles the reply on the main thread. The reply decides which toast appears, and
 * the appointment notification is cancelled only once a reply has come back. The BaseView
 * callbacks do nothing, so the toasts are all the user sees.
 */
package com.welmedor.medininapp.services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.welmedor.medininapp.docmod.responce.NotificationData;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.BaseView;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.networking.WelmedorAPI;
import com.welmedor.medininapp.networking.WelmedorApiService;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.UIUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements BaseView only so that it can be passed as the view argument of GlobalSingleCallback.
 */
public class NotificationReceiver extends BroadcastReceiver implements BaseView {
    /**
     * All three fields are replaced at the start of every onReceive, so they only ever hold the
     * instances made for the latest broadcast.
     */
    public WelmedorAPI apiService;
    protected CompositeDisposable compositeDisposable;
    public PrefManager prefManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast gets a fresh CompositeDisposable that holds just the one request started
        // below.
        compositeDisposable = new CompositeDisposable();
        apiService = WelmedorApiService.getApiService();
        prefManager = PrefManager.getInstance();
        // The extras are logged only when an appointment id is present.
        if (intent.getExtras().getString("appointment_id") != null) {
            Log.d("zxcvb", intent.getExtras().getString("appointment_id"));
            Log.d("zxcvb", intent.getExtras().getString("doc_id"));
            Log.d("zxcvb", intent.getExtras().getString("patient_id"));
            Log.d("zxcvb", intent.getExtras().getString("ACTION"));
        }
        // A broadcast without an action sends nothing to the server.
        if (intent.getAction() != null) {
            String action = intent.getAction();
            // Only the exact string "ACCEPT" counts as acceptance. Every other non-null action is
            // sent as "DECLINE"; for example, an action of "REJECT" posts notify_status "DECLINE".
            if (action.equals("ACCEPT")) {
                setAppointmentStatus(context, intent.getExtras().getString("appointment_id"), intent.getExtras().getString("doc_id"), intent.getExtras().getString("patient_id"), intent.getExtras().getString("appointment_date"), intent.getExtras().getString("appointment_time"), "ACCEPT");
            } else {
                setAppointmentStatus(context, intent.getExtras().getString("appointment_id"), intent.getExtras().getString("doc_id"), intent.getExtras().getString("patient_id"), intent.getExtras().getString("appointment_date"), intent.getExtras().getString("appointment_time"), "DECLINE");
            }
            Log.d("zxcvb", action);
            // Notification 888 stays until the server answers (see setAppointmentStatus), so a
            // choice that could not be sent can be made again. It must have been posted with this
            // id and no tag.
        }

    }

    /**
     * Copies the six values unchanged into a NotificationData. notify_status is also reused in the
     * success toast.
     */
    private void setAppointmentStatus(Context context, String appointment_id, String doc_id, String pat_id, String appointment_date, String appointment_time, String notify_status) {
        NotificationData notificationData = new NotificationData();
        notificationData.appointment_id = appointment_id;
        notificationData.doc_id = doc_id;
        notificationData.pat_id = pat_id;
        notificationData.notify_status = notify_status;
        notificationData.appointment_date = appointment_date;
        notificationData.appointment_time = appointment_time;
        Log.d("zxcxc23", notify_status);
        // The request runs on Schedulers.io() and its result is observed on the main thread, so
        // the toasts and the NotificationManager call below run on the UI thread.
        compositeDisposable.add(
                apiService.notification(notificationData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                            @Override
                            public void onApiSuccess(BaseResponse response) {
                                // Success reads e.g. "Appointment has ACCEPT"; a refusal shows the
                                // server's message.
                                if (response.statuscode == 1) {
                                    UIUtility.showToastMsg_long(context, "Appointment has " + notify_status);
                                } else {
                                    UIUtility.showToastMsg_long(context, response.statusMessage);
                                }
                                // The success branch and the refusal branch both reach this
                                // cancel, so a server refusal also removes the notification. Only
                                // onFailure leaves it in place.
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancel(AppointmentMessagingService.NOTIFICATION_ID);
                            }

                            // A failed request is told, and the notification stays for another
                            // try.
                            @Override
                            public void onFailure(Throwable e) {
                                UIUtility.showToastMsg_long(context, "Appointment could not be updated, please try again");
                            }
                        })
        );
    }

    /**
     * These four BaseView methods are intentionally empty, so progress, connection-error and
     * dialog requests from the callback have no effect in this receiver.
     */
    @Override
    public void showProgress(String string) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showInternetError() {

    }

    @Override
    public void showErrorDialog(String messageTitle, String messageBody, String messageAction) {

    }
}
