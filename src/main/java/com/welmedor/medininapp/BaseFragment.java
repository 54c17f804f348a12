package com.welmedor.medininapp;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.welmedor.medininapp.interfaces.TaskCompleteListener;
import com.welmedor.medininapp.network.ResponseHandler;
import com.welmedor.medininapp.services.NetworkOperationService;

/**
 * BaseNewFragment for fragments that inflate their own view in onCreateView, with RestClient
 * replies (ResponseHandler) and NetworkOperationService results (setTaskCompleteListener).
 */
public abstract class BaseFragment extends BaseNewFragment implements ResponseHandler {

    private Context receiverContext;
    private BroadcastReceiver taskCompleteReceiver;

    /** Subclasses override onCreateView, so no layout is given here. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onSuccess(String reply, Object response, int urlId, int statusCode) {
    }

    @Override
    public void onFailure(Exception e, int urlId) {
        e.printStackTrace();
    }

    /** listener receives the TASK_COMPLETE results of NetworkOperationService until onDestroy. */
    public void setTaskCompleteListener(Context context, TaskCompleteListener listener) {
        unregisterTaskComplete();
        receiverContext = context;
        taskCompleteReceiver = NetworkOperationService.listen(context, listener);
    }

    private void unregisterTaskComplete() {
        if (taskCompleteReceiver != null) {
            receiverContext.unregisterReceiver(taskCompleteReceiver);
            taskCompleteReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterTaskComplete();
        super.onDestroy();
    }
}
