package com.welmedor.medininapp.networking;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Observer of a WelmedorAPI request. With showLoader the view shows a progress from subscription
 * until the result. A BaseResponse result goes to onApiSuccess, any other result (e.g. the list
 * of several zipped calls) to onDataSuccess; an error to onFailure.
 */
public abstract class GlobalSingleCallback<T> extends DisposableSingleObserver<T> {

    private final boolean showLoader;
    private final BaseView view;

    public GlobalSingleCallback(boolean showLoader, BaseView view) {
        this.showLoader = showLoader;
        this.view = view;
    }

    @Override
    protected void onStart() {
        if (showLoader && view != null) {
            view.showProgress("Please wait...");
        }
    }

    @Override
    public void onSuccess(T result) {
        dismissLoader();
        if (result instanceof BaseResponse) {
            onApiSuccess(result);
        } else {
            onDataSuccess(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoader();
        onFailure(e);
    }

    private void dismissLoader() {
        if (showLoader && view != null) {
            view.dismissProgress();
        }
    }

    public void onApiSuccess(T response) {
    }

    public void onDataSuccess(T data) {
    }

    public abstract void onFailure(Throwable e);
}
