/*
 * Shows a scanned patient's details inside a parent bottom sheet, and lets the doctor act on them
 * only once the patient is known to belong to that doctor. On view creation it fills the header
 * from the ScanResult argument and asks the API whether the patient is already the doctor's. It
 * also builds a five-page pager; pages 1 to 4 each fetch one kind of record (allergies, emergency
 * contact, insurance, address) through a Volley queue. A known patient gets the booking button at
 * once. Otherwise the doctor requests an OTP, which starts a two-minute countdown, and typing four
 * digits sends it for verification, after which booking is offered. The fragment and its inner
 * pager adapter share the page view fields and the show flag.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.bookappointment.ContainerActivity;
import com.welmedor.medininapp.docmod.fragment.model.CheckPatientReq;
import com.welmedor.medininapp.docmod.fragment.model.ScanResult;
import com.welmedor.medininapp.docmod.patientHistory.NewPatientHistoryActivity;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.PinEntryEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * compositeDisposable, apiService, prefManager and TAG are inherited rather than declared here.
 * Every Rx request and the countdown are added to compositeDisposable.
 */
public class AddScanPatientFragment extends BaseNewFragment {

    /**
     * Header and OTP views bound by ButterKnife from the fragment layout. The pager adapter also
     * rewrites the patient image and name views each time it builds a page.
     */
    @BindView(R.id.glFSEditProfileImgBtn)
    ImageView glFSEditProfileImgBtn;
    @BindView(R.id.glFSPatientImg)
    CircleImageView glFSPatientImg;
    @BindView(R.id.age_text)
    TextView ageTxt;
    @BindView(R.id.glFS_patient_name_txt)
    TextView glFSPatientNameTxt;
    @BindView(R.id.glFSPatAgeSmallTxt)
    TextView glFSPatAgeSmallTxt;

    @BindView(R.id.glFSPatGenderTxt)
    TextView glFSPatGenderTxt;
    @BindView(R.id.glFSPatAgeTxt)
    TextView glFSPatAgeTxt;
    @BindView(R.id.glFSPatMobileTxt)
    TextView glFSPatMobileTxt;
    @BindView(R.id.glFSVerifyOtpTxt)
    TextView glFSVerifyOtpTxt;
    /**
     * Entry for the OTP. Reaching exactly four characters triggers verification, and it does so
     * again each time the length returns to four after an edit.
     */
    @BindView(R.id.patientreigisterotp)
    PinEntryEditText patientreigisterotp;
    @BindView(R.id.countDownTxt)
    TextView countDownTxt;
    /**
     * Hidden until the membership check returns statuscode 1 or the OTP is verified.
     */
    @BindView(R.id.bookAppointBtn)
    TextView bookAppointBtn;
    @BindView(R.id.otp_inputSec)
    LinearLayout otpInputSec;
    @BindView(R.id.glFSViewPatDetailsImgBtn)
    ImageView glFSViewPatDetailsImgBtn;
    /**
     * Shown only when the patient is not yet the doctor's. It is hidden again once an OTP has been
     * sent.
     */
    @BindView(R.id.getOtpBtnWrap)
    LinearLayout getOtpBtnWrap;
    /**
     * Becomes visible after the OTP request succeeds. It holds the entry and the countdown.
     */
    @BindView(R.id.otpInputWrap)
    LinearLayout otpInputWrap;
    @BindView(R.id.details_wrap)
    ConstraintLayout detailsWrap;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.relative1)
    RelativeLayout relative1;
    /**
     * Expanded or collapsed by the drop-down button.
     */
    @BindView(R.id.details_wraptwo)
    ConstraintLayout details_wraptwo;
    /**
     * Shown for unverified patients, and shaken with a warning color when an action is refused.
     */
    @BindView(R.id.textViewVerify)
    TextView textViewVerify;
    /**
     * Page views of the pager, assigned inside instantiateItem. Each new page overwrites them, so
     * they point at the most recently built page, which may not be the one on screen.
     */
    private ImageView imageViewEdit;
    private ImageView imageViewDelete;
    private TextView patDOBTxt;
    private TextView label;
    private TextView patAgeTxt;
    ViewGroup layout;
    CustomPagerAdapter customPagerAdapter;
    private TextView patGenderTxt;
    private TextView textViewPhone;
    private TextView textViewAllergies;
    private TextView textViewEditAllergies;
    private TextView textViewEmergencyName;
    private TextView textViewEmergencyRelation;
    private TextView textViewEmergencyPhone;
    private TextView textViewEmergencyEdit;
    private TextView textViewInsurancePRV;
    private TextView textViewInsurancePLN;
    private TextView textViewInsuranceNumber;
    private TextView textViewInsuranceEdit;
    private TextView lastVisitDateTxt;
    private TextView textViewAddress;
    private TextView textViewAddressEdit;
    /**
     * Five sections of each page layout. On a given page only the section matching its position is
     * visible.
     */
    ConstraintLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout4;
    RelativeLayout layout3;
    RelativeLayout layout5;
    ActivityAdapterInterface activityAdapterInterface;
    /**
     * Callback shape that takes a page view and its position.
     */
    public interface ActivityAdapterInterface {
        void prepareSelection(View view, int position);
    }

    /**
     * Patient data from the arguments. Every request and every screen field is built from it.
     */
    private ScanResult scanResult;
    /**
     * Kept so that a resend can dispose of the running countdown before a new one starts.
     */
    private Disposable timerDisposable;
    /**
     * Queue used by the four page-fetch methods. It is created in onViewCreated and stopped in
     * onDestroyView.
     */
    private RequestQueue requestQueue;
    public String text="";
    /**
     * Index of the selected pager page, updated by the page-change listener.
     */
    int pos=0;
    /**
     * Set to 0 when the membership check returns statuscode 1 and to 1 otherwise. Page 0 reads it
     * to decide whether its last-visit text shows.
     */
    int show=0;

    public AddScanPatientFragment() {
        // Required empty public constructor
    }



    /**
     * The same ScanResult is stored under both "data" and "scanResult". onCreate reads the second
     * key and onViewCreated the first, so both must be present.
     */
    public static AddScanPatientFragment newInstance(ScanResult scanResult) {
        Bundle args = new Bundle();
        args.putParcelable("data", scanResult);
        AddScanPatientFragment fragment = new AddScanPatientFragment();
        args.putParcelable("scanResult", scanResult);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the patient early. onViewCreated reads it again without a null check on the arguments,
     * so the fragment must be created through newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            scanResult = getArguments().getParcelable("scanResult");
        }
    }




    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_scan_patient;
    }

    /**
     * The order matters. The header is filled and the membership check is sent first, then the OTP
     * listener is attached, then the queue is created, and the pager is attached last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        scanResult = getArguments().getParcelable("data");

        ImageLoader.loadCircularImage(scanResult.getPhoto(), glFSPatientImg, R.drawable.male_user);
        glFSPatientNameTxt.setText(scanResult.getName());
        glFSPatAgeSmallTxt.setText(scanResult.getDob());
        glFSPatAgeTxt.setText(scanResult.getAge());
        glFSPatGenderTxt.setText(scanResult.getGender());
        glFSPatMobileTxt.setText(scanResult.getMobile());
        // The result is delivered on the main thread after this method returns, so by then
        // customPagerAdapter has been assigned below.
        makeCheckPatientExist();


        // verify as soon as all four OTP digits are entered
        compositeDisposable.add(RxTextView.textChangeEvents(patientreigisterotp)
                .filter(onTextChange -> onTextChange.getText().toString().length() == 4)
                .subscribe(onTextChange -> makeVerifyOtp()));


        // The queue must exist before setAdapter, because building pages 1 to 4 enqueues their
        // fetch requests on it.
        requestQueue = Volley.newRequestQueue(getContext());
        Log.d("zxc",""+scanResult.getPatientId());

     // show is still 0 here. The adapter only logs the value, and page 0 reads the outer field
     // when it is built.
     customPagerAdapter=new CustomPagerAdapter(getContext(),  scanResult,show);
        viewPager.setAdapter(customPagerAdapter);

        // With autoRefresh set to true, the tabs are rebuilt whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the chosen page. The tabs also follow the pager through
                // setupWithViewPager.
                pos=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }



    /**
     * Asks the API whether the scanned patient belongs to the doctor. The stored key from
     * prefManager is sent as doc_id. The answer decides whether booking is offered or OTP
     * verification is required first.
     */
    private void makeCheckPatientExist() {
        CheckPatientReq req = new CheckPatientReq();
        req.doc_id = prefManager.getApikey();
        req.patient_id = scanResult.getPatientId();
        compositeDisposable.add(apiService.checkIfDocPatient(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {


                        Log.d("asdcvbn", "" + response.statuscode);
                        // A statuscode of 1 means the patient is already the doctor's, so booking
                        // needs no OTP.
                        if (response.statuscode == 1) {
                            bookAppointBtn.setVisibility(View.VISIBLE);
                            show=0;
                        } else {
                            getOtpBtnWrap.setVisibility(View.VISIBLE);
                            textViewVerify.setVisibility(View.VISIBLE);
                             // The flag is set before the page-0 update so that any page 0 built
                             // later also shows its last-visit text.
                             show=1;
                            // Hides whichever last-visit view the shared field points to, which is
                            // the latest page built. The adapter's show then finds page 0 by its
                            // tag and makes that page's view visible.
                            show(lastVisitDateTxt);

                            if (customPagerAdapter!=null)
                            {
                                customPagerAdapter.show();

                            }else {
                                Log.d("asd1","null");
                            }




                        }


                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Runs the same membership check when the details button is pressed. A known patient goes to
     * the history screen; anyone else gets a warning to verify with OTP.
     */
    private void makeCheckPatientExistForTab() {
        CheckPatientReq req = new CheckPatientReq();
        req.doc_id = prefManager.getApikey();
        req.patient_id = scanResult.getPatientId();
        compositeDisposable.add(apiService.checkIfDocPatient(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        if (response.statuscode == 1) {

                            Intent intent = new Intent(getActivity(), NewPatientHistoryActivity.class);
                            // The history screen receives the patient id, the name and an empty
                            // "cancled" extra.
                            intent.putExtra("patient_id",scanResult.getPatientId());
                            intent.putExtra("patname",scanResult.getName());
                            intent.putExtra("cancled", "");
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            // Closes the parent sheet after the new screen is launched.
                            dismissBottombar();

                        } else {

                            // Turns the verify text to the warning color and shakes it sideways
                            // for one second. The offsets shrink 25, 15, 6 pixels and end at 0, so
                            // the view returns to where it started.
                            glFSVerifyOtpTxt.setTextColor(Color.parseColor("#cf7381"));
                            ObjectAnimator.ofFloat(glFSVerifyOtpTxt, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(1000).start();

                            textViewVerify.setTextColor(Color.parseColor("#cf7381"));
                            ObjectAnimator.ofFloat(textViewVerify, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(1000).start();
                            Toast.makeText(getContext(), "Please verify with otp", Toast.LENGTH_LONG).show();


                            if (customPagerAdapter!=null)
                            {
                                Log.d("asd","not null");

                            }else {
                                Log.d("asd","null");
                            }


                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Runs the membership check before editing. Only a known patient gets the add-patient sheet,
     * pre-filled from the scan; anyone else gets the OTP warning.
     */
    private void makeCheckPatientEdit() {
        CheckPatientReq req = new CheckPatientReq();
        req.doc_id = prefManager.getApikey();
        req.patient_id = scanResult.getPatientId();
        compositeDisposable.add(apiService.checkIfDocPatient(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {

                        if (response.statuscode == 1) {
                            PatientList patientListData = new PatientList();
                            patientListData.patient_id=scanResult.getPatientId();
                            patientListData.name=scanResult.getName();
                            patientListData.dob=scanResult.getDob();
                            patientListData.age=scanResult.getAge();
                            patientListData.name=scanResult.getName();
                            patientListData.gender=scanResult.getGender();
                            patientListData.mobile=scanResult.getMobile();

                            if(scanResult.getMobile().startsWith("+"))
                                patientListData.mobile=scanResult.getMobile();
                            else
                                patientListData.mobile=scanResult.getMobile();
                            // The dial code and flag are copied straight from the ScanResult
                            // fields, not through getters.
                            patientListData.mobile_code=scanResult.mobile_code;
                            patientListData.mobile_flag=scanResult.mobile_flag;
                            // Shown through the parent fragment's manager, because this fragment's
                            // parent sheet is dismissed right afterwards.
                            AddPatientBottomoSheetFragment.newInstance(patientListData).show(getParentFragment().getFragmentManager(), TAG);
                            dismissBottombar();

                        } else {
                            glFSVerifyOtpTxt.setTextColor(Color.parseColor("#cf7381"));
                            ObjectAnimator.ofFloat(glFSVerifyOtpTxt, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(1000).start();
                            Toast.makeText(getContext(), "Please verify with otp", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * One handler for the listed views, chosen by view id.
     */
    @OnClick({R.id.glFSEditProfileImgBtn, R.id.dropDownBtn, R.id.resendOtpBtn, R.id.getOtpBtn, R.id.bookAppointBtn, R.id.glFSPatMobileTxt, R.id.glFSViewPatDetailsImgBtn, R.id.relativeLayoutProfile})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.glFSEditProfileImgBtn:
                makeCheckPatientEdit();
                break;
            // Resend and the first request share one path. A resend restarts the countdown because
            // startTimer disposes the previous one.
            case R.id.resendOtpBtn:
            case R.id.getOtpBtn:
                makeSendOtp();
                break;
            case R.id.bookAppointBtn:
                // Opens the booking screen with the patient passed as the "data" extra. Booking is
                // reachable only once the button was made visible by the check or by a verified
                // OTP.
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                PatientList patientListData = new PatientList();
                patientListData.patient_id=scanResult.getPatientId();
                patientListData.name=scanResult.getName();
                patientListData.dob=scanResult.getDob();
                patientListData.age=scanResult.getAge();
                patientListData.name=scanResult.getName();
                patientListData.gender=scanResult.getGender();
                if(scanResult.getMobile().startsWith("+"))
                    patientListData.mobile=scanResult.getMobile();
                else
                    patientListData.mobile=scanResult.getMobile();
                intent.putExtra("data", patientListData);
                startActivity(intent);
                dismissBottombar();
                break;
            case R.id.glFSPatMobileTxt:
                // The mobile number from the header opens the contact options sheet.
                openCallDialog(view,scanResult.getMobile());
                break;
            case R.id.glFSViewPatDetailsImgBtn:
                makeCheckPatientExistForTab();
                break;
            case R.id.dropDownBtn:

                // Toggles the second details block between visible and gone.
                if (details_wraptwo.getVisibility() == View.VISIBLE) {
                    details_wraptwo.setVisibility(View.GONE);
                } else {
                    details_wraptwo.setVisibility(View.VISIBLE);
                }
                break;

        }
    }



    /**
     * Counts down 120 seconds as minutes:seconds, without zero-padding. The first tick, 0, comes
     * after one second and shows "2:0". Tick 55 leaves 65 seconds and shows "1:5". Tick 120 shows
     * "0:0", and takeUntil then completes the stream.
     */
    private void startTimer() {
        // Stops any earlier countdown so that two timers never write to countDownTxt at once.
        if (timerDisposable != null)
            timerDisposable.dispose();


        // 120 second OTP countdown shown as minutes:seconds
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(it -> countDownTxt.setText("" + String.format("%d:%d",
                        TimeUnit.SECONDS.toMinutes(120L - it),
                        TimeUnit.SECONDS.toSeconds(120L - it) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(120L - it)))))
                .takeUntil(tick -> tick == 120L)
                .subscribe(tick -> {

                }, it -> {
                });

        // Added to the composite so the countdown ends with the fragment's other subscriptions.
        compositeDisposable.add(timerDisposable);

    }

    /**
     * Requests an OTP for the patient's mobile number. On success it swaps the request button for
     * the OTP entry and starts the countdown. A failure is only logged, and the request button
     * stays visible.
     */
    private void makeSendOtp() {

        CheckPatientReq req = new CheckPatientReq();
        req.doc_id = prefManager.getApikey();
        req.patient_id = scanResult.getPatientId();
        req.mobile = scanResult.getMobile();


        // Both branches send the number unchanged.
        if (scanResult.getMobile().startsWith("+"))
            req.mobile = scanResult.getMobile();
        else
            req.mobile = scanResult.getMobile();


        Log.d("zxc",""+scanResult.getPatientId());
        Log.d("zxc",""+scanResult.getMobile());
        Log.d("zxc",""+req.toString());


        compositeDisposable.add(apiService.sendOtpVerifyPatient(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {

                        // The entry is shown before the timer starts, so the countdown is visible
                        // from the first tick.
                        otpInputWrap.setVisibility(View.VISIBLE);
                        getOtpBtnWrap.setVisibility(View.GONE);
                        startTimer();
                        Log.d("zxc",""+response.statuscode);
                        Log.d("zxc",response.statusMessage);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.d("zxc",""+e.toString());
                    }
                }));

    }


    /**
     * Sends the four typed digits, with the doctor, patient and mobile, for verification. Only
     * statuscode 1 unlocks booking.
     */
    private void makeVerifyOtp() {

        CheckPatientReq req = new CheckPatientReq();
        req.doc_id = prefManager.getApikey();
        req.patient_id = scanResult.getPatientId();
        req.mobile = scanResult.getMobile();

        if (scanResult.getMobile().startsWith("+"))
            req.mobile = scanResult.getMobile();
        else
            req.mobile = scanResult.getMobile();
        Log.d("zxc",scanResult.getMobile());
        // Read at call time. This is always the four-character text that passed the filter in
        // onViewCreated.
        req.otp = patientreigisterotp.getText().toString();
        compositeDisposable.add(apiService.isVerifiedPatient(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        // On success both OTP sections are hidden and only the booking button
                        // remains. On failure the entry stays, so the doctor can edit and retype.
                        if (response.statuscode == 1) {
                            //patient verified, so the appointment can be booked
                            bookAppointBtn.setVisibility(View.VISIBLE);
                            getOtpBtnWrap.setVisibility(View.GONE);
                            otpInputWrap.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "your otp is verified", Toast.LENGTH_LONG).show();
                        } else {
                            // The entry is not cleared. Changing it back to four characters sends
                            // another verification.
                            Toast.makeText(getContext(), "your otp is  not verified", Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));

    }
    /**
     * Opens a bottom sheet with three ways to reach the number. Each choice starts an intent, then
     * closes both this dialog and the parent sheet.
     */
    public void openCallDialog(View view,String mobile_number) {





        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());

        dialog.setContentView(R.layout.sms_call_popup);


        ImageView call_img = dialog.findViewById(R.id.phone_img);
        call_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobile_number));
                getActivity().startActivity(intent);


                dialog.dismiss();
                dismissBottombar();
            }
        });
        ImageView whatsapp_img = dialog.findViewById(R.id.whatsapp_img);
        whatsapp_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("smsto:" + mobile_number);
                Intent whatsappIntent = new Intent(Intent.ACTION_SENDTO, uri);
                // Restricting the intent to one package sends the SMS-style link to that app only.
                // The chooser wraps it with an empty title.
                whatsappIntent.setPackage("com.whatsapp");
                getActivity().startActivity(Intent.createChooser(whatsappIntent, ""));
                dialog.dismiss();
                dismissBottombar();
            }
        });
        ImageView comment_img = dialog.findViewById(R.id.comment_img);
        comment_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // NEW_TASK starts the messaging screen in its own task. The body extra is sent
                // empty.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("smsto:" + mobile_number));
                intent.putExtra("sms_body", "");
                getActivity().startActivity(intent);

                dialog.dismiss();
                dismissBottombar();
            }
        });

        dialog.show();
    }
    /**
     * Closes the parent sheet, which must be an AddCameraBottomoSheetFragment. A different or
     * missing parent throws, and the exception is caught and printed, so the call never crashes
     * the screen.
     */
    private void dismissBottombar() {
        try {
            ((AddCameraBottomoSheetFragment)getParentFragment()).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the pages' queue is made with the view, so its threads end with it
        requestQueue.stop();
    }

    /**
     * Despite its name, this hides the given view. A null view is only logged.
     */
    public void show(TextView textView)
    {
        if(textView!=null)
        {
            Log.d("asd23","visible here");
            textView.setVisibility(View.GONE);
        }else
        {
            Log.d("asd23","null here");
        }
    }
    /**
     * Reveals the given verify text, turns it to the warning color, shakes it for one second and
     * shows the OTP toast.
     */
    public void shake(TextView textViewVerify)
    {
        if(textViewVerify!=null)
        {
            textViewVerify.setVisibility(View.VISIBLE);
            textViewVerify.setTextColor(Color.parseColor("#cf7381"));
            ObjectAnimator.ofFloat(textViewVerify, "translationX", 0, 25, -25, 25, -25,15, -15, 6, -6, 0).setDuration(1000).start();
            Toast.makeText(getContext(), "Please verify with otp", Toast.LENGTH_LONG).show();

        }else
        {
            Log.d("asd","null here");
        }
    }


    /**
     * Inner, non-static adapter. It reads the fragment's scanResult, show flag and viewPager, and
     * writes the fragment's page view fields. Those fields therefore track whichever page this
     * adapter built most recently.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        ActivityAdapterInterface activityAdapterInterface;
        private Context mContext;
        public ScanResult patient;


        /**
         * The show value is only logged. Pages read the outer field, which is current at build
         * time.
         */
        public CustomPagerAdapter(Context context, ScanResult scanResult, int show) {
            mContext = context;
            patient = scanResult;
            Log.d("asd123",show+"");
        }

        /**
         * Inflates one page, fills the shared patient fields, then shows the single section for
         * this position and starts that section's fetch. Example: position 2 makes layout3 visible
         * and requests the emergency contact into that page's three text views.
         */
        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            // Inflated without attaching, because the page is added to the container once it is
            // filled.
            layout = (ViewGroup) inflater.inflate(R.layout.custom_patient_details_show, collection, false);
            // The position tag lets show find page 0 later with findViewWithTag.
            layout.setTag(position);

            ButterKnife.bind(this, layout);

            layout1 = layout.findViewById(R.id.layout1);
            layout2 = layout.findViewById(R.id.layout2);
            layout3 = layout.findViewById(R.id.layout3);
            layout4 = layout.findViewById(R.id.layout4);
            layout5 = layout.findViewById(R.id.layout5);
            patDOBTxt = layout.findViewById(R.id.patDOBTxt);
            label = layout.findViewById(R.id.label);
            patAgeTxt = layout.findViewById(R.id.patAgeTxt);
            patGenderTxt = layout.findViewById(R.id.patGenderTxt);
            textViewPhone = layout.findViewById(R.id.textViewPhone);
            lastVisitDateTxt = layout.findViewById(R.id.lastVisitDateTxt);
            imageViewEdit = layout.findViewById(R.id.imageViewEdit);
            imageViewDelete = layout.findViewById(R.id.imageViewDelete);


            // Reloads the fragment header image and name, not views inside the page.
            ImageLoader.loadCircularImage(scanResult.getPhoto(), glFSPatientImg, R.drawable.male_user);
            glFSPatientNameTxt.setText(scanResult.getName());
            patDOBTxt.setText(scanResult.getDob());
            // A non-null, non-empty blood group replaces the age in this slot and relabels it. A
            // null or empty value falls back to the age.
            if(scanResult.getBlood_group()!=null) {
                if (!scanResult.getBlood_group().equals("")) {
                    patAgeTxt.setText(scanResult.getBlood_group());
                    label.setText("RBC");
                    patAgeTxt.setText(scanResult.getBlood_group());
                } else {
                    patAgeTxt.setText(scanResult.getAge());
                }
            }else
            {
                patAgeTxt.setText(scanResult.getAge());
            }

            patGenderTxt.setText(scanResult.getGender());
            textViewPhone.setText(scanResult.getMobile());
            textViewPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    openCallDialog(view,scanResult.getMobile());

                }
            });
            textViewEditAllergies = layout.findViewById(R.id.textViewEditAllergies);
            textViewAllergies = layout.findViewById(R.id.textViewAllergies);

            textViewEmergencyName = layout.findViewById(R.id.textViewEmergencyName);
            textViewEmergencyRelation = layout.findViewById(R.id.textViewEmergencyRelation);
            textViewEmergencyPhone = layout.findViewById(R.id.textViewEmergencyPhone);
            textViewEmergencyEdit = layout.findViewById(R.id.textViewEmergencyEdit);

            textViewInsurancePRV = layout.findViewById(R.id.textViewInsurancePRV);
            textViewInsurancePLN = layout.findViewById(R.id.textViewInsurancePLN);
            textViewInsuranceNumber = layout.findViewById(R.id.textViewInsuranceNumber);
            textViewInsuranceEdit = layout.findViewById(R.id.textViewInsuranceEdit);

            textViewAddress = layout.findViewById(R.id.textViewAddress);
            textViewAddressEdit = layout.findViewById(R.id.textViewAddressEdit);


            // Each page shows exactly one of the five sections. The other four are INVISIBLE, so
            // they still take up layout space.
            if (position == 0) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.INVISIBLE);
                layout3.setVisibility(View.INVISIBLE);
                layout4.setVisibility(View.INVISIBLE);
                layout5.setVisibility(View.INVISIBLE);
                Log.d("asdshow",""+show);


                // Page 0 shows its last-visit text only when the patient is not already the
                // doctor's. If this page was built before the check returned, show corrects it.
                if (show==1)
                {
                    lastVisitDateTxt.setVisibility(View.VISIBLE);

                }
                else
                {
                    lastVisitDateTxt.setVisibility(View.GONE);
                }

            } else if (position == 1) {
                // The fetch writes into this page's own views. Those views were captured as
                // arguments, not read later from the shared fields.
                getPatientAllergies(scanResult.getPatientId(), textViewAllergies);
                layout1.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.INVISIBLE);
                layout4.setVisibility(View.INVISIBLE);
                layout5.setVisibility(View.INVISIBLE);

            } else if (position == 2) {
                getPatientEmergncyContact(scanResult.getPatientId(), textViewEmergencyName, textViewEmergencyRelation, textViewEmergencyPhone);
                layout1.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.INVISIBLE);
                layout3.setVisibility(View.VISIBLE);
                layout4.setVisibility(View.INVISIBLE);
                layout5.setVisibility(View.INVISIBLE);

            } else if (position == 3) {

                getPatientInsurance(scanResult.getPatientId(), textViewInsurancePRV, textViewInsurancePLN, textViewInsuranceNumber);
                layout1.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.INVISIBLE);
                layout3.setVisibility(View.INVISIBLE);
                layout4.setVisibility(View.VISIBLE);
                layout5.setVisibility(View.INVISIBLE);

            } else if (position == 4) {
                getPatientAddress(scanResult.getPatientId(), textViewAddress);
                layout1.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.INVISIBLE);
                layout3.setVisibility(View.INVISIBLE);
                layout4.setVisibility(View.INVISIBLE);
                layout5.setVisibility(View.VISIBLE);

            }
            switch (viewPager.getCurrentItem()) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:

                    break;
                case 3:
                    break;
                case 4:
                    break;


            }
            // Attaching the page to the pager's container is required before returning it as the
            // page key.
            collection.addView(layout);
            return layout;

        }

        @Override
        public int getCount() {
            // Fixed at five pages, positions 0 to 4, one per section.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself serves as the key returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager no longer keeps. Its shared-field references may still
            // point to it until another page is built.
            container.removeView((View) object);

        }


        /**
         * Updates page 0's last-visit text after the check result arrives. If page 0 is not
         * currently attached, it only logs and page 0 uses the flag when rebuilt.
         */
        public void show() {
            // The tag was stored as an Integer, so the boxed 0 here matches by equals.
            View page0 = viewPager.findViewWithTag(0);
            // Re-points the shared field at page 0's view rather than the latest page.
            lastVisitDateTxt = page0 == null ? null : page0.findViewById(R.id.lastVisitDateTxt);
            if(lastVisitDateTxt!=null)
            {
                Log.d("asd23","visible here");
                lastVisitDateTxt.setVisibility(View.VISIBLE);
            }else
            {
                Log.d("asd23","null here");
            }
        }

        /**
         * Shakes the given view as the fragment's shake does. The toast uses the fragment's
         * context.
         */
        public void shake(TextView textViewVerify)
        {
            if(textViewVerify!=null)
            {
                textViewVerify.setVisibility(View.VISIBLE);
                textViewVerify.setTextColor(Color.parseColor("#cf7381"));
                ObjectAnimator.ofFloat(textViewVerify, "translationX", 0, 25, -25, 25, -25,15, -15, 6, -6, 0).setDuration(1000).start();
                Toast.makeText(getContext(), "Please verify with otp", Toast.LENGTH_LONG).show();

            }else
            {
                Log.d("asd","null here");
            }
        }

    }
    /**
     * Posts patient_id as a form field and writes the allergies text into the given view. Any
     * missing key or unparsable body is caught and logged, which leaves the view's text unchanged.
     */
    public void getPatientAllergies(String patient_id, TextView textViewAllergies) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://prod.clinic-api.example/v2/get-patient-allergies",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // org.json's getString turns a numeric statuscode into text, so a
                            // number 1 and a string "1" both match below.
                            String statuscode = jsonObject.getString("statuscode");
                            if (statuscode.equals("1")) {

                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                // Each element overwrites the text, so the last entry is what
                                // stays. An empty array leaves the view as it was.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject userDataObj = dataArray.getJSONObject(i);
                                    String id = userDataObj.getString("id");
                                    String doc_id = userDataObj.getString("doc_id");
                                    String patient_id = userDataObj.getString("patient_id");
                                    String allergies = userDataObj.getString("allergies");
                                    String last_updated_at = userDataObj.getString("last_updated_at");

                                    textViewAllergies.setText(userDataObj.getString("allergies"));

                                    String statusmsg = userDataObj.getString("allergies");
                                }
                                Log.d("asdvolley2334", jsonObject.getString("statuscode"));


                            } else {
                                if (statuscode.equals("0")) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("asd", e.toString());


                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as a POST form body through Volley's getParams.
                params.put("patient_id", patient_id);
                return params;
            }
        };
        // The default retries are one and the backoff multiplier is 1, so a timed-out first
        // attempt at 10 s is retried once with a 20 s timeout.
        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        // The response is handled on the main thread, so the listener can set view text directly.
        requestQueue.add(postRequest);

    }

    /**
     * Fetches the emergency contact and fills the name, relation and phone views.
     */
    public void getPatientEmergncyContact(String patient_id, TextView textViewEmergencyName, TextView textViewEmergencyRelation, TextView textViewEmergencyPhone) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://prod.clinic-api.example/v2/get-patient-contact-info",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String statuscode = jsonObject.getString("statuscode");
                            if (statuscode.equals("1")) {

                                // Every key below is read before any view is set, so a single
                                // missing field leaves all three views unchanged.
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject contactInfo = data.getJSONObject("contact_info");
                                String id = contactInfo.getString("id");
                                String patient_id = contactInfo.getString("patient_id");
                                String name = contactInfo.getString("name");
                                String relation = contactInfo.getString("relation");
                                String phone = contactInfo.getString("phone");
                                String created_timestamp = contactInfo.getString("created_timestamp");
                                String last_updated_at = contactInfo.getString("last_updated_at");
                                textViewEmergencyName.setText(contactInfo.getString("name"));
                                textViewEmergencyPhone.setText(contactInfo.getString("phone"));
                                textViewEmergencyRelation.setText(contactInfo.getString("relation"));



                            } else {
                                if (statuscode.equals("0")) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();


                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("patient_id", patient_id);
                return params;
            }
        };
        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        requestQueue.add(postRequest);

    }

    /**
     * Fetches the insurance record into the provider, plan and number views. This endpoint takes
     * its patient key as "pat_id".
     */
    public void getPatientInsurance(String patient_id, TextView textViewInsurancePRV, TextView textViewInsurancePLN, TextView textViewInsuranceNumber) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://prod.clinic-api.example/v1/fetch-pat-insurance",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String statuscode = jsonObject.getString("statuscode");
                            if (statuscode.equals("1")) {

                                JSONObject userDataObj = jsonObject.getJSONObject("data");
                                String id = userDataObj.getString("id");
                                String insurance_name = userDataObj.getString("insurance_name");
                                String insurance_plan_name = userDataObj.getString("insurance_plan_name");
                                String insurance_number = userDataObj.getString("insurance_number");
                                // An absent insurance_files array throws here and skips all three
                                // view updates.
                                JSONArray insurance_files = userDataObj.getJSONArray("insurance_files");
                                textViewInsurancePRV.setText(userDataObj.getString("insurance_name"));
                                textViewInsurancePLN.setText(userDataObj.getString("insurance_plan_name"));
                                textViewInsuranceNumber.setText(userDataObj.getString("insurance_number"));
                                // An empty insurance number is replaced with a fixed label.
                                if (userDataObj.getString("insurance_number").equals("")) {
                                    textViewInsuranceNumber.setText("GOVERNMENT HEALTH");
                                }



                            } else {
                                if (statuscode.equals("0")) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("asdvolley1", e.toString());


                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Unlike the other three fetches, this key is "pat_id", not "patient_id".
                params.put("pat_id", patient_id);
                return params;
            }
        };
        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        requestQueue.add(postRequest);

    }

    /**
     * Fetches the address and shows it unless it is missing.
     */
    public void getPatientAddress(String patient_id, TextView textViewAddress) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://prod.clinic-api.example/v2/get-patient-address",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String statuscode = jsonObject.getString("statuscode");
                            if (statuscode.equals("1")) {

                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject addressData = data.getJSONObject("address_data");
                                String patient_id = addressData.getString("patient_id");
                                String address = addressData.getString("address");

                                if (addressData.getString("address") != null) {
                                    // A JSON null read with getString comes back as the text
                                    // "null". That case keeps the view's previous text.
                                    if (!addressData.getString("address").equals("null")) {
                                        textViewAddress.setText(addressData.getString("address"));
                                    }
                                }



                            } else {
                                if (statuscode.equals("0")) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();


                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("asd", "VOLLEYerror" + error.fillInStackTrace());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The patient is sent as a form field, like the allergy and contact fetches.
                params.put("patient_id", patient_id);
                return params;
            }
        };
        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        requestQueue.add(postRequest);

    }



}
