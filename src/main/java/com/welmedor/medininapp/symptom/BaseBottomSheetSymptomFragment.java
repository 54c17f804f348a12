/*
 * Abstract bottom-sheet base class in which subclasses supply only a layout id. onCreate prepares
 * the preferences, a CompositeDisposable and the API service for subclasses to use. onCreateView
 * inflates getLayoutId() and binds annotated views with ButterKnife. onDestroyView then disposes
 * every subscription and releases the bindings.
 */
package com.welmedor.medininapp.symptom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welmedor.medininapp.networking.WelmedorAPI;
import com.welmedor.medininapp.networking.WelmedorApiService;
import com.welmedor.medininapp.utils.PrefManager;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseBottomSheetSymptomFragment extends BottomSheetDialogFragment {

    private Dialog progressSend;
    /**
     * Set per instance from the runtime class, so each subclass gets its own simple name.
     */
    public String TAG = getClass().getSimpleName();
    private Unbinder unbinder;
    protected CompositeDisposable compositeDisposable;
    protected WelmedorAPI apiService;
    protected PrefManager prefManager;

    public BaseBottomSheetSymptomFragment() {
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = PrefManager.getInstance();
        compositeDisposable = new CompositeDisposable();
        apiService=WelmedorApiService.getApiService();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops pending callbacks before unbind clears the views they would touch.
        // A new CompositeDisposable is made only in onCreate, and once disposed it disposes
        // anything added to it afterwards.
        compositeDisposable.dispose();
        // unbinder is still null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This value is inflated directly in onCreateView, so it must name a real layout.
     */
    public abstract int getLayoutId();

}
