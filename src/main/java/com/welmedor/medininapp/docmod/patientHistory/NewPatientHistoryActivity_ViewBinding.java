/*
 * Connects NewPatientHistoryActivity's view fields to the views with matching ids, and sends
 * clicks on the three tab icons to onClick(View) and clicks on the profile picture wrap to
 * onClick(). Each clickable view is also kept in a field of its own so that unbind can remove its
 * listener later. unbind clears both the activity's fields and these listeners, and it can run
 * only once per binding.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedor.medininapp.R;

/**
 * Holds the activity only between construction and unbind. The four view fields exist solely so
 * their click listeners can be removed.
 */
public class NewPatientHistoryActivity_ViewBinding implements Unbinder {
    private NewPatientHistoryActivity target;

    private View vitalTabLinkView;
    private View reportTabLinkView;
    private View drugTabLinkView;
    private View userProfilePicWrapView;

    public NewPatientHistoryActivity_ViewBinding(NewPatientHistoryActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must be
        // set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public NewPatientHistoryActivity_ViewBinding(final NewPatientHistoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout. The description string
        // names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.drugTabLink, "field 'drugTabLink' and method 'onClick'");
        target.drugTabLink = Utils.castView(view, R.id.drugTabLink, "field 'drugTabLink'", ImageView.class);
        drugTabLinkView = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.reportTabLink, "field 'reportTabLink' and method 'onClick'");
        target.reportTabLink = Utils.castView(view, R.id.reportTabLink, "field 'reportTabLink'", ImageView.class);
        reportTabLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vitalTabLink, "field 'vitalTabLink' and method 'onClick'");
        target.vitalTabLink = Utils.castView(view, R.id.vitalTabLink, "field 'vitalTabLink'", ImageView.class);
        vitalTabLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Views without click handlers are found and cast in one call and are not kept here, since
        // unbind has no listener to remove from them.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.userProfilePicWrap, "field 'userProfilePicWrap' and method 'onClick'");
        target.userProfilePicWrap = Utils.castView(view, R.id.userProfilePicWrap, "field 'userProfilePicWrap'", ConstraintLayout.class);
        userProfilePicWrapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The profile picture wrap uses the overload with no arguments, unlike the three
                // tab icons.
                target.onClick();
            }
        });
        target.backlyt = Utils.findRequiredViewAsType(source, R.id.backLyt, "field 'backlyt'", LinearLayout.class);
        target.userProfileImg = Utils.findRequiredViewAsType(source, R.id.userProfileImg, "field 'userProfileImg'", ImageView.class);
        target.topSettingImgBtn = Utils.findRequiredViewAsType(source, R.id.topSettingImgBtn, "field 'topSettingImgBtn'", ImageView.class);
        target.circle_icon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circle_icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewPatientHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drugTabLink = null;
        target.reportTabLink = null;
        target.vitalTabLink = null;
        target.viewpager = null;
        target.userNameTxt = null;
        target.userProfilePicWrap = null;
        target.backlyt = null;
        target.userProfileImg = null;
        target.topSettingImgBtn = null;
        target.circle_icon = null;

        vitalTabLinkView.setOnClickListener(null);
        vitalTabLinkView = null;
        reportTabLinkView.setOnClickListener(null);
        reportTabLinkView = null;
        drugTabLinkView.setOnClickListener(null);
        drugTabLinkView = null;
        userProfilePicWrapView.setOnClickListener(null);
        userProfilePicWrapView = null;
    }
}
