/*
 * Shows one patient's history as three swipeable pages (prescriptions, reports, vitals) under a
 * header, and offers appointment actions for the visit named in the launching intent. onCreate
 * copies the intent extras into fields that every later handler reads, builds the header from
 * them, and wires the pager so that swipes and tab taps keep the three tab icons in step with the
 * page shown. When an appointment id is present, the profile picture and settings button open a
 * dialog that fetches a follow-up message, cancels the visit, reschedules it or passes the message
 * to an SMS app. Expired visits get a toast or no dialog instead.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.welmedor.medininapp.NewBaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.common.Fragment2Adapter;
import com.welmedor.medininapp.docmod.docSetting.model.SendSms;
import com.welmedor.medininapp.docmod.fragment.ReschedualAppointment.ReschedualContainerActivity;
import com.welmedor.medininapp.docmod.request.CancleAppointment;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.UIUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Header, tab icons and pager fields are filled by the companion binding class. The remaining
 * fields hold intent extras and the fetched follow-up text.
 */
public class NewPatientHistoryActivity extends NewBaseActivity {

    @BindView(R.id.drugTabLink)
    ImageView drugTabLink;
    @BindView(R.id.reportTabLink)
    ImageView reportTabLink;
    @BindView(R.id.vitalTabLink)
    ImageView vitalTabLink;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.userNameTxt)
    TextView userNameTxt;
    @BindView(R.id.userProfilePicWrap)
    ConstraintLayout userProfilePicWrap;
    private Context mContext;
    @BindView(R.id.backLyt)
    LinearLayout backlyt;
    @BindView(R.id.userProfileImg)
    ImageView userProfileImg;
    @BindView(R.id.topSettingImgBtn)
    ImageView topSettingImgBtn;
    private PrescriptionFragment prescriptionFragment;
    private ReportssFragment reportsFragment;
    private VitalsFragment vitalsFragment;
    @BindView(R.id.circle_icon)
    ImageView circle_icon;
    /**
     * Visit state read from the "cancled" extra. The values "checkout" and "cancelled" mark an
     * expired visit, and three handlers check for them.
     */
    private String status;


    /**
     * aid starts as "" so the equals("") and isEmpty checks still work when the extra is absent.
     * An empty aid means there is no appointment: the header shows the name text and the settings
     * button opens the vital chart.
     */
    private String patientId, patientName, aid = "", photo, age, phone, gender;
    /**
     * Follow-up text from the last reply to sendmsg with status code 1. openFollowUpDialog uses it
     * both as the displayed text and as the SMS body, and it stays null until such a reply
     * arrives.
     */
    String msg;
    PrefManager prefManager = new PrefManager();


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_patient_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must already be set when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // From Android P on, the window may draw into the display cutout on the short edges. The
        // check skips this on older releases, which lack the constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        backlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        patientId = intent.getStringExtra("patient_id");
        patientName = intent.getStringExtra("patname");
        // Assigned only when present, so aid keeps its "" default instead of becoming null.
        if (intent.getStringExtra("aid") != null) {
            aid = intent.getStringExtra("aid");
        }
        age = intent.getStringExtra("age");
        phone = intent.getStringExtra("mobile");
        gender = intent.getStringExtra("gender");
        status = intent.getStringExtra("cancled");
        photo = intent.getStringExtra("photo");
        // Expired visits hide the circle badge; any other status shows it.
        if (status.equals("checkout") || status.equals("cancelled")) {
            circle_icon.setVisibility(View.GONE);
        } else {
            circle_icon.setVisibility(View.VISIBLE);
        }

        // Decides what the settings button does. An expired status shows a toast. Otherwise, aid
        // "" opens the vital chart and, for example, aid "42" opens the appointment dialog.
        topSettingImgBtn.setOnClickListener(view -> {
            if (status.equals("checkout") || status.equals("cancelled")) {
                Toast.makeText(this, "You can’t edit an expired appointment", Toast.LENGTH_SHORT).show();
            } else {
                if (aid.equals("")) {
                    openVitalChartDialog();
                } else {
                    launchAppointmentDialog();
                }
            }
        });

        // With no appointment only the name text is shown; with one, only the picture.
        if (StringUtils.isEmpty(aid)) {
            userProfilePicWrap.setVisibility(View.GONE);
            userNameTxt.setVisibility(View.VISIBLE);
        } else {
            userProfilePicWrap.setVisibility(View.VISIBLE);
            // The gender default drawables are used only when photo is "". Any other gender value,
            // or any non-empty photo, goes to ImageLoader with the male drawable as the
            // placeholder.
            if (gender.equals("male") && photo.equals("")) {
                userProfileImg.setImageResource(R.drawable.male_user);
            } else if (gender.equals("female") && photo.equals("")) {
                userProfileImg.setImageResource(R.drawable.female_user);
            } else {
                ImageLoader.loadCircularImage(photo, userProfileImg, R.drawable.male_user);
            }
            userNameTxt.setVisibility(View.GONE);
        }

        userNameTxt.setText(patientName);


        // initializing the fragments
        prescriptionFragment = PrescriptionFragment.newInstance(patientId, patientName);
        reportsFragment = ReportssFragment.newInstance(patientId, patientName);

        vitalsFragment = VitalsFragment.newInstance(patientId, patientName);

        // The order added here fixes the page indices 0, 1 and 2 that selectTab and onClick(View)
        // rely on.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(prescriptionFragment);
        fragments.add(reportsFragment);
        fragments.add(vitalsFragment);

        Fragment2Adapter patientHistoryAdapter = new Fragment2Adapter(this, fragments);


        viewpager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewpager.setAdapter(patientHistoryAdapter);
        // Keeps the tab icons in step when the user swipes between pages.
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(position);
            }
        });

        // Highlights the first tab to match the first page shown.
        drugTabLink.setBackgroundResource(R.drawable.btn_white_trans_circle);

    }


    /**
     * Gives exactly one icon the highlight background and clears the other two with resource 0. A
     * position outside 0 to 2 leaves all three unchanged.
     */
    private void selectTab(int selectTab) {
        switch (selectTab) {
            case 0:
                drugTabLink.setBackgroundResource(R.drawable.btn_white_trans_circle);
                reportTabLink.setBackgroundResource(0);
                vitalTabLink.setBackgroundResource(0);
                break;
            case 1:
                drugTabLink.setBackgroundResource(0);
                reportTabLink.setBackgroundResource(R.drawable.btn_white_trans_circle);
                vitalTabLink.setBackgroundResource(0);
                break;
            case 2:
                drugTabLink.setBackgroundResource(0);
                reportTabLink.setBackgroundResource(0);
                vitalTabLink.setBackgroundResource(R.drawable.btn_white_trans_circle);
                break;
        }

    }


    /**
     * Sets the highlight at once and moves the pager. When the page actually changes, the page
     * callback runs selectTab with the same index, so both paths end in the same icon state.
     */
    @OnClick({R.id.drugTabLink, R.id.reportTabLink, R.id.vitalTabLink})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drugTabLink:
                drugTabLink.setBackgroundResource(R.drawable.btn_white_trans_circle);
                reportTabLink.setBackgroundResource(0);
                vitalTabLink.setBackgroundResource(0);
                viewpager.setCurrentItem(0);
                break;
            case R.id.reportTabLink:
                drugTabLink.setBackgroundResource(0);
                reportTabLink.setBackgroundResource(R.drawable.btn_white_trans_circle);
                vitalTabLink.setBackgroundResource(0);
                viewpager.setCurrentItem(1);
                break;
            case R.id.vitalTabLink:
                drugTabLink.setBackgroundResource(0);
                reportTabLink.setBackgroundResource(0);
                vitalTabLink.setBackgroundResource(R.drawable.btn_white_trans_circle);
                viewpager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Bound to the profile picture, which is visible only when aid is non-empty. An expired visit
     * only hides the badge; any other status opens the appointment dialog.
     */
    @OnClick(R.id.userProfilePicWrap)
    public void onClick() {
        if (status.equals("checkout") || status.equals("cancelled")) {
            circle_icon.setVisibility(View.GONE);
        } else {
            launchAppointmentDialog();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so that this animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
    }

    /**
     * Starts the follow-up text request before building the dialog, so the reply can arrive while
     * the user is still choosing an action.
     */
    private void launchAppointmentDialog() {
        sendmsg();
        Dialog appointmentDialog = new Dialog(this);

        appointmentDialog.setContentView(R.layout.appointment_view_popup);
        appointmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView invoice_txt = appointmentDialog.findViewById(R.id.invoice_txt);
        invoice_txt.setPaintFlags(invoice_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView cancel_txt = appointmentDialog.findViewById(R.id.cancel_txt);
        cancel_txt.setOnClickListener(v -> {

            new AlertDialog.Builder(this)
                    .setTitle("Cancel")
                    .setMessage("Are you sure you want to Cancel the appointment?")
                    .setPositiveButton("Yes", (di, i) -> {

                        // Passes false, so a successful cancel finishes this screen instead of
                        // opening the reschedule screen.
                        makeCancelAppointment(false);
                        di.dismiss();
                        appointmentDialog.dismiss();
                    })

                    .setNegativeButton("No", (di, i) -> {
                        di.dismiss();
                    })
                    .create()
                    .show();

        });
        TextView reschedule_txt = appointmentDialog.findViewById(R.id.reschedule_txt);
        reschedule_txt.setOnClickListener(view -> {
            // Closes the dialog before navigating, so it is not still showing when the user comes
            // back.
            appointmentDialog.dismiss();
            moveToAppointment();
        });
        TextView follow_up_txt = appointmentDialog.findViewById(R.id.follow_up_txt);
        follow_up_txt.setOnClickListener(view -> {
            // The bottom sheet opens over the appointment dialog, which stays open underneath.
            openFollowUpDialog(follow_up_txt);
        });

        appointmentDialog.show();
    }

    /**
     * Sends a cancel request for aid, with the network call on the io scheduler and the result
     * handled on the main thread. The subscription is added to compositeDisposable. Status code 1
     * shows a toast and then either opens the reschedule screen or finishes this activity; any
     * other code asks the user to retry.
     */
    private void makeCancelAppointment(boolean isReshedule) {

        CancleAppointment cancleAppointment = new CancleAppointment();
        cancleAppointment.appointment_id = aid;

        compositeDisposable.add(apiService.cancelAppointment(cancleAppointment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        if (response.statuscode == 1) {
                            UIUtility.showToastMsg_short(getApplicationContext(), "your Appointment have been cancel ");
                            if (isReshedule) {
                                // Carries the same patient keys as moveToAppointment but leaves
                                // out aid.
                                Intent intent = new Intent(getApplicationContext(), ReschedualContainerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("name", patientName);
                                bundle.putString("age", age);
                                bundle.putString("gender", gender);
                                bundle.putString("mobile", phone);
                                bundle.putString("patid", patientId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            } else {
                                finish();
                            }

                        } else {
                            UIUtility.showToastMsg_short(getApplicationContext(), "Please Try Again ");
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }));

    }


    /**
     * Requests the follow-up text for this patient and appointment, using the stored API key. Only
     * a reply with status code 1 overwrites msg; other codes leave its previous value in place.
     */
    private void sendmsg() {
        SendSms sendSms = new SendSms(prefManager.getApikey(), patientId, aid);
        compositeDisposable.add(apiService.sendFollowSms(sendSms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        if (response.statuscode == 1) {
                            msg = response.statusMessage;

                        }


                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }));
    }

    /**
     * Opens the reschedule screen with the patient details and, unlike the cancel path, the
     * current appointment id.
     */
    private void moveToAppointment() {
        Intent intent = new Intent(getApplicationContext(), ReschedualContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", patientName);
        bundle.putString("age", age);
        bundle.putString("gender", gender);
        bundle.putString("mobile", phone);
        bundle.putString("patid", patientId);
        bundle.putString("aid", aid);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    /**
     * Reads msg only once, when the sheet opens, so a reply that arrives later does not change the
     * text already shown.
     */
    public void openFollowUpDialog(View view) {

        BottomSheetDialog bottomDialog = new BottomSheetDialog(this);
        bottomDialog.setContentView(R.layout.followup_popup);
        ImageView sendBtn = bottomDialog.findViewById(R.id.sendBtn);
        TextView default_followup_txt = bottomDialog.findViewById(R.id.default_followup_txt);
        ImageView sendGray = bottomDialog.findViewById(R.id.sendGray);
        ImageView sendBtn2 = bottomDialog.findViewById(R.id.sendBtn2);
        EditText custom_feedback_txt = bottomDialog.findViewById(R.id.custom_feedback_txt);
        default_followup_txt.setText(msg);

        // Switches between the active and grey send icons on every edit. Typing "a" (length 1)
        // shows sendBtn2 and hides sendGray; clearing back to "" reverses this.
        custom_feedback_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (custom_feedback_txt.getText().toString().length() >= 1) {
                    sendBtn2.setVisibility(View.VISIBLE);
                    sendGray.setVisibility(View.GONE);
                } else {
                    sendBtn2.setVisibility(View.GONE);
                    sendGray.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // ACTION_SENDTO with an smsto: URI for the patient's phone lets only messaging apps
        // respond. The body is msg, not the custom field, and the user still sends it from that
        // app.
        sendBtn.setOnClickListener(v -> {
            // Creating SMS intent with action SENDTO
            Uri uri = Uri.parse("smsto:" + phone);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.putExtra("sms_body", msg);
            startActivity(i);
            bottomDialog.dismiss();
        });


        // Resizes the sheet when the keyboard opens, so the custom text field stays visible.
        bottomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bottomDialog.show();


    }

    /**
     * Shown from the settings button when there is no appointment id. Tapping outside the dialog
     * dismisses it.
     */
    private void openVitalChartDialog() {
        Dialog vitalChartDialog = new Dialog(this);
        vitalChartDialog.setContentView(R.layout.vital_chart_popup);
        vitalChartDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView vitalChartImg = vitalChartDialog.findViewById(R.id.vitalChartImg_viewer);
        vitalChartDialog.setCanceledOnTouchOutside(true);
        vitalChartDialog.show();

    }
}
