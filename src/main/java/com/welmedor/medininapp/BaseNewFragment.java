/*
 * Base class for the app's fragments. onCreate fetches the shared API service, cache and
 * preference singletons and makes a disposable container. onCreateView inflates the subclass
 * layout and binds its views, and onDestroyView clears the pending requests and unbinds. Between
 * these calls it supplies progress and alert dialogs whose buttons call back into this fragment,
 * add and replace transaction helpers, an SMS consent receiver, and tab navigation to Dashboard.
 */
package com.welmedor.medininapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.interfaces.OnBackPressed;
import com.welmedor.medininapp.networking.BaseView;
import com.welmedor.medininapp.networking.WelmedorAPI;
import com.welmedor.medininapp.networking.WelmedorApiService;
import com.welmedor.medininapp.utils.DataCache;
import com.welmedor.medininapp.utils.DialogUtils;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.ProgressBarUtil;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseNewFragment extends Fragment implements OnBackPressed, BaseView, DialogUtils.DialogListener {

    /**
     * Built from the runtime class, so each subclass gets its own simple name as its tag without
     * overriding this field.
     */
    public String TAG = this.getClass().getSimpleName();
    public WelmedorAPI apiService;
    protected CompositeDisposable compositeDisposable;
    public DataCache dataCache;
    public PrefManager prefManager;
    /**
     * Holds only the dialog from the latest showProgress call, and that is the only one
     * dismissProgress can cancel.
     */
    private Dialog progressSend;
    private Unbinder unbinder;

    /**
     * Subclasses supply the layout that onCreateView inflates.
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Request code sent with the consent intent, so a subclass's onActivityResult can match the
     * reply by this value.
     */
    protected static final int SMS_CONSENT_REQUEST = 2;

    @Override
    public void showProgress(String msg) {
        progressSend = ProgressBarUtil.create(getActivity(), msg);
        progressSend.show();
    }

    @Override
    public void showErrorDialog(String errorTitle, String msg, String positiveStatus) {
        // The message is passed last and the neutral button is null, so the error dialog shows a
        // single positive button.
        showAlertDialog(errorTitle, positiveStatus, null, msg);
    }

    @Override
    public void showInternetError() {

    }

    @Override
    public void onNegativeButtonClick() {

    }

    @Override
    public void onPositiveButtonClick() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so these fields are ready before any view is bound or
        // any request is started.
        apiService = WelmedorApiService.getApiService();
        dataCache = DataCache.getInstance();
        prefManager = PrefManager.getInstance();
        compositeDisposable = new CompositeDisposable();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, not dispose: the container is made in onCreate, so a view made again (e.g. back
        // from the back stack) still adds its requests to it.
        compositeDisposable.clear();
        // The check covers the case where the view was never created, so the unbinder was never
        // set.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void dismissProgress() {

        try {
            // Cancels only a dialog that exists and is still showing; any exception from cancel is
            // printed and dropped.
            if (progressSend != null && progressSend.isShowing()) {
                progressSend.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replaceFragment(int containerId, Fragment newFragment, boolean addToBackStack) {
        // The class's simple name is the tag and the back stack name, so two instances of one
        // class share a tag.
        String tag = newFragment.getClass().getSimpleName();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // replace removes the fragments already in the container, whereas addFragment places the
        // new one on top of them.
        transaction.replace(containerId, newFragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit runs later on the main thread and throws if it is called after the activity has
        // saved its state.
        transaction.commit();
    }

    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void showAlertDialog(String title, String positiveStatus, String neutralStatus, String msg) {
        // Passing this as the listener sends button clicks to the callbacks above, which do
        // nothing unless a subclass overrides them.
        DialogUtils.showAlertDialog(getActivity(), title, positiveStatus, neutralStatus, msg, this);
    }

    /**
     * Nothing in this class registers the receiver, so a subclass must register it for
     * SMS_RETRIEVED_ACTION.
     */
    protected final BroadcastReceiver smsVerificationReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                        Bundle extras = intent.getExtras();
                        Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                        // Only SUCCESS is handled; any other status code leaves the switch without
                        // action.
                        switch (smsRetrieverStatus.getStatusCode()) {
                            case CommonStatusCodes.SUCCESS:
                                // Get consent intent
                                Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                                try {
                                    // Start activity to show consent dialog to user
                                    startActivityForResult(consentIntent, SMS_CONSENT_REQUEST);
                                } catch (ActivityNotFoundException e) {
                                }
                                break;
                        }
                    }
                }
            };

    public void onTabClicked(View view) {

        Intent intent = new Intent(getActivity(), Dashboard.class);
        // With SINGLE_TOP, a Dashboard already on top receives this intent in onNewIntent rather
        // than being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Tabs map to "data" values 0, 1 and 2; any other view id starts Dashboard with no extra.
        switch (view.getId()) {

            case R.id.llyt_home:
                intent.putExtra("data", 0);
                break;

            case R.id.llyt_appointment:
                intent.putExtra("data", 1);
                break;

            case R.id.llyt_setting:
                intent.putExtra("data", 2);
                break;

            default:
                break;
        }
        startActivity(intent);
    }

}
