/*
 * Gives every subclass, at onCreate, the shared API service, the preference manager and a fresh
 * CompositeDisposable, then sets the layout and binds views. onDestroy disposes the container,
 * ending every RxJava subscription added to it. replaceFragment swaps fragments in the activity's
 * own fragment manager.
 */
package com.welmedor.medininapp;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.welmedor.medininapp.networking.WelmedorAPI;
import com.welmedor.medininapp.networking.WelmedorApiService;
import com.welmedor.medininapp.utils.PrefManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the screens that give their layout by getLayoutId(): onCreate sets it and binds the
 * ButterKnife views, so subclasses use them right after super.onCreate.
 */
public abstract class NewBaseActivity extends BaseActivity {

    /**
     * getClass() is the runtime subclass, so the tag is that screen's name, not NewBaseActivity.
     */
    public String TAG = getClass().getSimpleName();
    public WelmedorAPI apiService;
    protected CompositeDisposable compositeDisposable;
    public PrefManager prefManager;

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = WelmedorApiService.getApiService();
        // A new container on each onCreate, since a disposed one drops any subscription added to
        // it afterwards.
        compositeDisposable = new CompositeDisposable();
        prefManager = PrefManager.getInstance();
        // Called from this onCreate, before the subclass's own onCreate body runs, so getLayoutId
        // must not rely on fields that body sets.
        setContentView(getLayoutId());
        // Must follow setContentView, since ButterKnife finds the views in the layout just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Ends every subscription added through compositeDisposable, so a late reply never reaches
        // this activity's views.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    public void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removes whatever is in containerId; the simple-name tag also names the back-stack entry.
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
