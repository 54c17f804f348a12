/*
 * Adds to the symptom bottom-sheet base a progress dialog, an error dialog, child-fragment hosting
 * and a close callback. The view is set up in one of two ways. When this class's onCreateView
 * runs, it calls super, and viewBound marks that the base did the inflating and binding. When a
 * subclass overrides onCreateView without calling it, onViewCreated binds ButterKnife here, and
 * onDestroyView unbinds. Child fragments go through getChildFragmentManager and are tagged with
 * their simple class name. The handler given to setBottomSheetHandler is told after every dismiss.
 */
package com.welmedor.medininapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmedor.medininapp.networking.BaseView;
import com.welmedor.medininapp.symptom.BaseBottomSheetSymptomFragment;
import com.welmedor.medininapp.utils.DialogUtils;
import com.welmedor.medininapp.utils.ProgressBarUtil;

/**
 * The bottom sheet base of the app: BaseBottomSheetSymptomFragment (layout, ButterKnife, requests,
 * preferences) with a progress (BaseView), child fragments hosted in the sheet
 * (addFragment/replaceFragment on the child fragment manager, so children reach the sheet through
 * getParentFragment()) and a handler told when the sheet closes.
 */
public abstract class BaseBottomSheetDialogFragment extends BaseBottomSheetSymptomFragment implements BaseView {

    public interface BottomSheetHandler {
        void onClose();
    }

    /**
     * Optional; while it is null, nobody is told when the sheet closes.
     */
    private BottomSheetHandler bottomSheetHandler;
    private Dialog progressSend;
    /** Set when this class's onCreateView inflated and bound the view. */
    private boolean viewBound;
    /**
     * Non-null only when onViewCreated did the binding itself, so onDestroyView unbinds only what
     * this class bound.
     */
    private Unbinder ownViewUnbinder;

    public void setBottomSheetHandler(BottomSheetHandler bottomSheetHandler) {
        this.bottomSheetHandler = bottomSheetHandler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before super so onViewCreated can tell that the base path inflated and bound the
        // view; a subclass that replaces onCreateView without super leaves it false.
        viewBound = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** A subclass that inflates its own view in onCreateView gets its ButterKnife bindings here. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds only on the subclass-inflated path, so the view is never bound twice.
        if (!viewBound) {
            ownViewUnbinder = ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onDestroyView() {
        // A showing progress dialog is cancelled first, so it does not outlive the sheet's view.
        dismissProgress();
        super.onDestroyView();
        // Reset so that a view created again later chooses its binding path afresh.
        viewBound = false;
        if (ownViewUnbinder != null) {
            ownViewUnbinder.unbind();
            ownViewUnbinder = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs for every way the sheet closes (swipe, back press or dismiss()), so the
        // handler hears about each close.
        if (bottomSheetHandler != null) {
            bottomSheetHandler.onClose();
        }
    }

    public void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        // The simple class name is both the fragment tag and the back-stack name, so two fragments
        // of the same class in this manager share a tag.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(containerViewId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void replaceFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes every fragment now in containerViewId before adding this one; with
        // addToBackStack, a back press brings them back.
        transaction.replace(containerViewId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    @Override
    public void showProgress(String msg) {
        dismissProgress();
        // requireActivity throws IllegalStateException when the sheet is not attached, whereas
        // showErrorDialog uses getActivity, which can return null.
        progressSend = ProgressBarUtil.create(requireActivity(), msg);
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
        DialogUtils.showAlertDialog(getActivity(), title, action, null, message, null);
    }
}
