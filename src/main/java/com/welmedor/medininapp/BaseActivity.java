/*
 * Base activity that keeps one progress dialog at a time, takes RestClient replies and the results
 * of NetworkOperationService, and asks for SMS user consent. setTaskCompleteListener registers a
 * receiver on the application context. onDestroy unregisters that receiver, unless the activity is
 * finishing. In that case the receiver is parked in static fields, so requests the activity left
 * running still report. It stays there until the next setTaskCompleteListener call, or until
 * another finishing activity parks its own receiver.
 */
package com.welmedor.medininapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.welmedor.medininapp.interfaces.TaskCompleteListener;
import com.welmedor.medininapp.network.ResponseHandler;
import com.welmedor.medininapp.networking.BaseView;
import com.welmedor.medininapp.services.NetworkOperationService;
import com.welmedor.medininapp.utils.DialogUtils;
import com.welmedor.medininapp.utils.ProgressBarUtil;

/**
 * Base of the activities: progress dialog, RestClient replies (ResponseHandler), results of
 * NetworkOperationService (setTaskCompleteListener) and the SMS User Consent receiver.
 */
public abstract class BaseActivity extends AppCompatActivity implements ResponseHandler, BaseView {

    /**
     * Request code the consent prompt's result comes back with in onActivityResult.
     */
    protected static final int SMS_CONSENT_REQUEST = 2;

    private Dialog progressSend;
    private BroadcastReceiver taskCompleteReceiver;

    @Override
    public void showProgress(String msg) {
        // Dismissing first keeps only one dialog on screen; otherwise the earlier dialog would
        // lose its reference and could never be cancelled.
        dismissProgress();
        progressSend = ProgressBarUtil.create(this, msg);
        progressSend.show();
    }

    @Override
    public void dismissProgress() {
        if (progressSend != null && progressSend.isShowing()) {
            progressSend.cancel();
        }
    }

    @Override
    public void showInternetError() {
    }

    @Override
    public void showErrorDialog(String title, String message, String action) {
        DialogUtils.showAlertDialog(this, title, action, null, message, null);
    }

    @Override
    public void onSuccess(String reply, Object response, int urlId, int statusCode) {
    }

    @Override
    public void onFailure(Exception e, int urlId) {
        e.printStackTrace();
    }

    /** The listener of the last activity that finished: it still gets the results of the requests it left running. */
    private static BroadcastReceiver finishedReceiver;
    private static Context finishedContext;

    /**
     * listener receives the TASK_COMPLETE results of NetworkOperationService until onDestroy; when the
     * activity finishes (Launcher does right after asking check-doc-exists), until the next one listens.
     */
    public void setTaskCompleteListener(TaskCompleteListener listener) {
        // Passing null unregisters the finished activity's parked receiver, so its results stop
        // once a new screen listens.
        keepFinished(null);
        if (taskCompleteReceiver != null) {
            // Without this, a second call would register a second receiver, and each result would
            // be delivered twice.
            getApplicationContext().unregisterReceiver(taskCompleteReceiver);
        }
        taskCompleteReceiver = NetworkOperationService.listen(getApplicationContext(), listener);
    }

    /** Keeps receiver as the finished activity's listener, dropping the one before (if still on this application). */
    private void keepFinished(BroadcastReceiver receiver) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered
        // on that context, so the call is made only when the contexts match.
        if (finishedReceiver != null && finishedContext == getApplicationContext()) {
            finishedContext.unregisterReceiver(finishedReceiver);
        }
        finishedReceiver = receiver;
        finishedContext = getApplicationContext();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        if (taskCompleteReceiver != null) {
            // A finishing activity keeps its receiver alive through keepFinished; when not
            // finishing, as on recreation, the receiver is simply unregistered.
            if (isFinishing()) keepFinished(taskCompleteReceiver);
            else getApplicationContext().unregisterReceiver(taskCompleteReceiver);
            taskCompleteReceiver = null;
        }
        super.onDestroy();
    }

    protected final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if (smsRetrieverStatus.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    // This intent opens the system prompt that asks the user to share the one SMS.
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    try {
                        startActivityForResult(consentIntent, SMS_CONSENT_REQUEST);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        }
    };
}
