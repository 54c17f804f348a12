/*
 * Shows a clinic's details (name, opening hours, working weekdays, consultation fee, address and
 * photos) inside a dialog fragment, lets the user switch into an edit mode and sends the changes
 * to the server. Loading runs onResume → makeClinicDetailsCall → setClinicData → setImageData, and
 * saving runs isValid → makeAddOrEditCall → makeAddClinicFilesCall, which reloads the details once
 * the photos are uploaded. Several methods share state: the startTime and endTime calendars, the
 * galleryImages list of picked photos not yet uploaded, and the last loaded clinicDetailsResp. The
 * visibility of saveBtnTxt serves as the edit-mode flag that the back handler and onResume read. A
 * picked location is sent on its own right away, and photo deletions arrive as ImageSlide events
 * through EventBus.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonObject;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.ImageEvents;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.ImageSlide;
import com.welmedor.medininapp.utils.SlideShowActivity;
import com.welmedor.medininapp.utils.SpinnerDropDown;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.StringWithTag;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;
import com.rtchagas.pingplacepicker.PingPlacePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lifecycle order matters: onCreate registers for events, onActivityCreated wires the views and
 * dialogs, and onResume loads server data while the form is in view mode.
 */
public class ShareLocationActivity extends BaseBottomSheetDialogFragment {
    @BindView(R.id.backLyt)
    LinearLayout backLyt;
    /**
     * Request code for the place picker, matched in onActivityResult to route the result to
     * updateLocation.
     */
    int PLACE_PICKER_REQUEST = 1;
    /**
     * Request code for the gallery chooser, matched in onActivityResult to collect picked image
     * paths.
     */
    private static final int PICK_IMAGE_MULTIPLE = 10;
    @BindView(R.id.clinicNameInput)
    EditText clinicNameInput;

    @BindView(R.id.editTexConsultationFee)
    EditText editTexConsultationFee;
    @BindView(R.id.locationTxt)
    TextView locationTxt;
    @BindView(R.id.sunBtn)
    TextView sunBtn;
    @BindView(R.id.monBtn)
    TextView monBtn;
    @BindView(R.id.tueBtn)
    TextView tueBtn;
    @BindView(R.id.wedBtn)
    TextView wedBtn;
    @BindView(R.id.thuBtn)
    TextView thuBtn;
    @BindView(R.id.friBtn)
    TextView friBtn;
    @BindView(R.id.satBtn)
    TextView satBtn;
    @BindView(R.id.startTimeInput)
    EditText startTimeInput;
    @BindView(R.id.endTimeInput)
    EditText endTimeInput;

    @BindView(R.id.timeDiffTxt)
    TextView timeDiffTxt;
    @BindView(R.id.consultationTxtView)
    TextView consultationTxtView;
    @BindView(R.id.add_photo_sec)
    LinearLayout addPhotoSec;
    @BindView(R.id.addMorePhotoImgBtn)
    ImageView addMorePhotoImgBtn;
    @BindView(R.id.galleryPhotoListWrap)
    LinearLayout galleryPhotoListWrap;
    @BindView(R.id.add_photo_txt)
    TextView addPhotoTxt;
    @BindView(R.id.location_wrap)
    LinearLayout locationWrap;
    @BindView(R.id.add_more_photo_sec)
    RelativeLayout addMorePhotoSec;
    @BindView(R.id.editBtnTxt)
    TextView editBtnTxt;
    @BindView(R.id.clinicNameInputWrap)
    ConstraintLayout clinicNameInputWrap;
    /**
     * Overlay shown in view mode; its own click case in onClick shows a toast and shakes the edit
     * button.
     */
    @BindView(R.id.blockInputViews)
    FrameLayout blockInputViews;
    @BindView(R.id.startTimeInputWrap)
    ConstraintLayout startTimeInputWrap;
    @BindView(R.id.endTimeInputWrap)
    ConstraintLayout endTimeInputWrap;
    @BindView(R.id.timeInputsWrap)
    ConstraintLayout timeInputsWrap;
    @BindView(R.id.feeInput)
    EditText feeInput;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.labelTxt)
    TextView labelTxt;
    @BindView(R.id.saveBtnTxt)
    TextView saveBtnTxt;
    @BindView(R.id.offffffffffff)
    FrameLayout offWrap;
    @BindView(R.id.label2)
    TextView label2;
    @BindView(R.id.weekDaysWrap)
    LinearLayout weekDaysWrap;
    @BindView(R.id.editActiionsWrap)
    LinearLayout editActiionsWrap;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.linearLayout6)
    LinearLayout linearLayout6;
    @BindView(R.id.linearLayout5)
    LinearLayout linearLayout5;
    @BindView(R.id.linearLayout8)
    LinearLayout linearLayout8;
    @BindView(R.id.errorMsgWrap)
    FrameLayout errorMsgWrap;
    @BindView(R.id.textViewCurrency)
    TextView textViewCurrency;
    @BindView(R.id.spinnerCurrency)
    Spinner spinnerCurrency;
    /**
     * Last response from getClinicDetails; it stays null until the first load succeeds and is read
     * by showPlacePicker, setImageData and onDelete.
     */
    private ClinicDetailsData clinicDetailsResp;


    public static ShareLocationActivity newInstance() {
        return new ShareLocationActivity();
    }

    /**
     * Parses the server's open and close times in setClinicData. makeAddOrEditCall formats with
     * its own instance of the same pattern.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Only hour and minute are used; 00:00 is treated as "not set" by isValid.
     */
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();

    /**
     * Clinic identifier sent with every request; filled from prefManager in onActivityCreated.
     */
    private String clinicId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog and its view are built, for it to
        // apply.
        setStyle(STYLE_NORMAL, R.style.AppThemeOne);
        // Registration lets onDelete receive ImageSlide events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These flags change the host activity's window, not just this dialog, so they affect the
        // activity behind it too.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Display cutout mode only exists from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getActivity().getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        clinicId = prefManager.getApikey();

        // Each weekday button toggles its own selected state; makeAddOrEditCall later reads that
        // state to build the day list.
        bindWeekDaysClickEvent(sunBtn);
        bindWeekDaysClickEvent(monBtn);
        bindWeekDaysClickEvent(tueBtn);
        bindWeekDaysClickEvent(wedBtn);
        bindWeekDaysClickEvent(thuBtn);
        bindWeekDaysClickEvent(friBtn);
        bindWeekDaysClickEvent(satBtn);

        // Calendar.getInstance() holds the current time, so zeroing hour and minute makes both
        // times read as unset; isValid then rejects saving until server data or the time pickers
        // fill them in.
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        endTime.set(Calendar.HOUR_OF_DAY, 0);
        endTime.set(Calendar.MINUTE, 0);

        // "Yes" closes the sheet without sending anything. "No" sends a valid form with check 1,
        // which closes the sheet after the request completes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to exit without saving your details?")
                .setTitle("Close page");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isValid())
                    makeAddOrEditCall(1);
            }
        });

        // Built once here and reused by every press of the back layout.
        alertDialog = builder.create();

        // A visible save button means edit mode, so unsaved input may exist and the confirmation
        // is shown; in view mode the sheet closes at once.
        backLyt.setOnClickListener((v)->{
            if(saveBtnTxt.getVisibility() == View.VISIBLE)
                alertDialog.show();
            else
                dismiss();
        });
        // Each label wraps its symbol in parentheses, and the first entry "Select" has an empty
        // tag; the selection listener strips the parentheses, so "( $ )" becomes " $ " with its
        // spaces kept.
        ArrayList<StringWithTag> currancyDropData = new ArrayList<>();
        currancyDropData.add(new StringWithTag("Select", ""));
        currancyDropData.add(new StringWithTag("( $ )", "$"));
        currancyDropData.add(new StringWithTag("( € )", "€"));
        currancyDropData.add(new StringWithTag("( £ )", "£"));
        currancyDropData.add(new StringWithTag("( ₹ )", "₹"));
        currancyDropData.add(new StringWithTag("( AU$)", "AU$"));
        currancyDropData.add(new StringWithTag("( CA$ )", "CA$"));
        currancyDropData.add(new StringWithTag("( S$ )", "S$"));
        currancyDropData.add(new StringWithTag("( ₣ )", "₣"));
        currancyDropData.add(new StringWithTag("( RM )", "RM"));
        currancyDropData.add(new StringWithTag("( ¥ )", "¥"));
        currancyDropData.add(new StringWithTag("( ¥ )",  "¥"));
        bindCurrancyDropDown(spinnerCurrency, currancyDropData);
        // Sets "$" as the starting currency, the same symbol setClinicData writes when the server
        // fee is empty.
        SpinnerDropDown.setSpinnerItem(spinnerCurrency, "$");
        spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every currency change resets the fee field to the stripped symbol alone,
                // discarding any typed amount; for example, picking "( € )" leaves " € " in both
                // the label and the fee field.
                textViewCurrency.setText(spinnerCurrency.getSelectedItem().toString().replace("(","").replace(")",""));
                editTexConsultationFee.setText("");
                editTexConsultationFee.setText(spinnerCurrency.getSelectedItem().toString().replace("(","").replace(")",""));
                // Moving the cursor to the end makes the amount the user types land after the
                // symbol.
                editTexConsultationFee.setSelection(editTexConsultationFee.getText().toString().length());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Uses the platform's simple spinner layouts for both the closed view and the dropdown rows;
     * the dialog in openConsultationFeeDialog reuses it for its own spinner.
     */
    private void bindCurrancyDropDown(Spinner spinner, ArrayList<StringWithTag> data) {
        ArrayAdapter<StringWithTag> spinnerArrayAdapter = new ArrayAdapter<StringWithTag>( getActivity(), android.R.layout.simple_spinner_item, data); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
    }

/**
 * If clinic details with coordinates are loaded, the picker opens at the stored clinic
 * coordinates; otherwise it uses its own starting point. When building or launching the picker
 * throws, nothing is shown. The result comes back in onActivityResult under PLACE_PICKER_REQUEST.
 */
private void showPlacePicker() {
    // The builder collects the keys and the optional start position before build() produces the
    // launch intent.
    PingPlacePicker.IntentBuilder builder = new PingPlacePicker.IntentBuilder();
    builder.setAndroidApiKey("YOUR_ANDROID_API_KEY")
            .setMapsApiKey("YOUR_MAPS_API_KEY");

    // If you want to set a initial location rather then the current device location.
    if (clinicDetailsResp != null && clinicDetailsResp.clinic_details != null
            && !StringUtils.isEmpty(clinicDetailsResp.clinic_details.getLat()) && !StringUtils.isEmpty(clinicDetailsResp.clinic_details.getLng()))
        builder.setLatLng(new LatLng(Double.parseDouble(clinicDetailsResp.clinic_details.getLat()), Double.parseDouble(clinicDetailsResp.clinic_details.getLng())));

    // Errors while building or starting the picker are swallowed, so the tap simply does nothing.
    try {
        Intent placeIntent = builder.build(getActivity());
        startActivityForResult(placeIntent, PLACE_PICKER_REQUEST);
    }
    catch (Exception ex) {
    }
}

/**
 * Switches the form between view mode (false) and edit mode (true); besides enabling or disabling
 * inputs, it swaps the edit and save buttons and shows or hides the blocking overlay, so
 * saveBtnTxt visibility always follows the mode.
 */
private void enableDisableAll(boolean enable) {
    sunBtn.setEnabled(enable);
    monBtn.setEnabled(enable);
    tueBtn.setEnabled(enable);
    wedBtn.setEnabled(enable);
    thuBtn.setEnabled(enable);
    friBtn.setEnabled(enable);
    satBtn.setEnabled(enable);

    startTimeInput.setEnabled(enable);
    endTimeInput.setEnabled(enable);

    addPhotoSec.setEnabled(enable);
    addMorePhotoSec.setEnabled(enable);

    addMorePhotoImgBtn.setEnabled(enable);
    consultationTxtView.setEnabled(enable);
    clinicNameInput.setEnabled(enable);
    locationWrap.setEnabled(enable);
    offWrap.setEnabled(enable);

    if (enable) {
        editBtnTxt.setVisibility(View.GONE);
        saveBtnTxt.setVisibility(View.VISIBLE);
        blockInputViews.setVisibility(View.GONE);
    } else {
        editBtnTxt.setVisibility(View.VISIBLE);
        saveBtnTxt.setVisibility(View.GONE);
        blockInputViews.setVisibility(View.VISIBLE);
    }
}

    /**
     * This runs on every onResume in view mode, including the return from the gallery or place
     * picker, so server data is written over the form fields each time; in edit mode unsaved input
     * stays. Local photos picked but not yet uploaded are kept, because setImageData appends
     * galleryImages after the server files.
     */
    private void makeClinicDetailsCall() {
        // The request carries only the clinic id; the reply is handled on the main thread because
        // it writes to views.
        ClinicDetailsReq clinicDetailsReq = new ClinicDetailsReq();
        clinicDetailsReq.clinicid = clinicId;
        compositeDisposable.add(apiService.getClinicDetails(clinicDetailsReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<ClinicDetailsData>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        // The response is cached before the form is filled, because setImageData,
                        // onDelete and showPlacePicker read it later.
                        clinicDetailsResp = (ClinicDetailsData) response.data;
                        setClinicData(clinicDetailsResp.clinic_details);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_clinic;
    }
   /**
    * Last known fee text, set from the server in setClinicData or from the fee dialog.
    */
   private String fee;
    /**
     * Fills the form from a server record. Days come as a bracketed list; for example, "[SUN,
     * MON]" has its brackets removed to give "SUN, MON", is split on commas into "SUN" and " MON",
     * and each part is trimmed and matched case-insensitively. Days missing from the list are not
     * deselected, and unknown tokens are ignored.
     */
    private void setClinicData(ClinicDetailsResp clinicDetailsResp) {
        clinicNameInput.setText(clinicDetailsResp.getName());

        ClinicTimingsItem clinicTimingsItem = clinicDetailsResp.getClinicTimings();

        String openTime = clinicTimingsItem.getOpenTime();
        String closeTime = clinicTimingsItem.getCloseTime();

        startTimeInput.setText(openTime);
        endTimeInput.setText(closeTime);
        // When the server has no fee, the field falls back to the "$" symbol so the user types the
        // amount after it.
        editTexConsultationFee.setText(clinicDetailsResp.getFee());
        if(clinicDetailsResp.getFee().equals("")){
            editTexConsultationFee.setText("$");
        }
        // Parsed dates replace the calendars' whole time, so both calendars end up on the same
        // base date and calTimeDiff compares only the times; if either string fails to parse, the
        // calendars keep their previous values while the text fields still show the raw strings.
        try {
            Date open = simpleDateFormat.parse(openTime);
            startTime.setTime(open);

            Date close = simpleDateFormat.parse(closeTime);
            endTime.setTime(close);

            calTimeDiff();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        fee = clinicDetailsResp.getFee();
        // The "Consultation Fee - " label only changes when a fee exists; an empty fee leaves its
        // earlier text.
        if (!StringUtils.isEmpty(fee)) {
            consultationTxtView.setText("Consultation Fee - " + fee);
        }

        locationTxt.setText(clinicDetailsResp.getAddress());

        String activeWeeks = clinicTimingsItem.getDay();
        activeWeeks = activeWeeks.replace("{","").replace("}","").replace("]","").replace("[","");
        final String[] weeksArr = activeWeeks.split(",");

        for (String item : weeksArr) {
            item = item.trim();
            if ("SUN".equalsIgnoreCase(item)) setWeekData(sunBtn, true);
            else if ("MON".equalsIgnoreCase(item)) setWeekData(monBtn, true);
            else if ("TUE".equalsIgnoreCase(item)) setWeekData(tueBtn, true);
            else if ("WED".equalsIgnoreCase(item)) setWeekData(wedBtn, true);
            else if ("THU".equalsIgnoreCase(item)) setWeekData(thuBtn, true);
            else if ("FRI".equalsIgnoreCase(item)) setWeekData(friBtn, true);
            else if ("SAT".equalsIgnoreCase(item)) setWeekData(satBtn, true);
        }

        // Photos are redrawn last, after the cached response has been stored by the caller.
        setImageData();
    }
    /**
     * Rebuilds the thumbnail strip from scratch: server files come first and carry an id, then
     * local picked paths without one; onDelete uses that id to tell the two kinds apart. Each
     * thumbnail opens the slideshow at its own index in the combined list. When the combined list
     * is empty, the strip is cleared but the add-photo sections keep their current visibility.
     */
    private void setImageData() {
        galleryPhotoListWrap.removeAllViews();
        List<ClinicFilesItem> urList = clinicDetailsResp.clinic_details.getClinicFiles();
        ArrayList<ImageSlide> clinicgralleryImages = new ArrayList<ImageSlide>();
        if (!CollectionUtils.isEmpty(urList)) {
            for(ClinicFilesItem item : urList){
                ImageSlide imageSlide = new ImageSlide();
                imageSlide.setLarge(item.getFile());
                imageSlide.setId(item.getId());
                clinicgralleryImages.add(imageSlide);
            }
        }

        if (!CollectionUtils.isEmpty(galleryImages)) {
            for (String m:galleryImages){
                ImageSlide imageSlide = new ImageSlide();
                imageSlide.setLarge(m);
                clinicgralleryImages.add(imageSlide);
            }}
        if (!CollectionUtils.isEmpty(clinicgralleryImages))
        for (int i = 0; i < clinicgralleryImages.size(); i++) {
            ImageSlide imageSlide = clinicgralleryImages.get(i);
            addPhotoSec.setVisibility(View.GONE);
            addMorePhotoSec.setVisibility(View.VISIBLE);

            View imgView = getLayoutInflater().inflate(R.layout.clinic_preview_round_img, null);
            CircleImageView circleImageView = imgView.findViewById(R.id.img_view_sec);
            ImageLoader.loadImage(imageSlide.getLarge(), circleImageView);
            // The slide is stored as the view's tag, so the view carries its image source and id.
            circleImageView.setTag(imageSlide);

            // A final copy of the loop index is needed for the lambda to capture it.
            int finalI = i;
            circleImageView.setOnClickListener(v -> showBigImgPopup(clinicgralleryImages, finalI));
            galleryPhotoListWrap.addView(imgView);
        }
    }
    /**
     * Shows the whole hours between start and end, rounded down. For example, 09:00 to 17:30 is
     * 30,600,000 ms, and dividing by 3,600,000 gives 8, shown as "8h". An end before the start
     * gives a negative value, which Java's % keeps negative, so it is clamped to 0.
     */
    private void calTimeDiff() {
        try {
            long difference = endTime.getTimeInMillis() - startTime.getTimeInMillis();
            long hrs = (difference / (1000 * 60 * 60)) % 24;

            if (hrs < 0) hrs = 0;
            timeDiffTxt.setText(hrs + "h");
        } catch (Exception e) {

        }
    }

    /**
     * The selected flag is the real state; the background and text colour only reflect it, using
     * the same two styles as setWeekData.
     */
    private void bindWeekDaysClickEvent(TextView btn) {
        btn.setOnClickListener(v -> {
            btn.setSelected(!btn.isSelected());
            if (btn.isSelected()) {
                btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.week_day_active_circle));
                btn.setTextColor(Color.parseColor("#282f3f"));
            } else {
                btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.week_day_circle));
                btn.setTextColor(Color.parseColor("#88a1ac"));
            }
        });
    }

    /**
     * Applies a state directly instead of toggling it; setClinicData calls it with true for each
     * listed day.
     */
    private void setWeekData(TextView btn, boolean active) {
        btn.setSelected(active);
        if (btn.isSelected()) {
            btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.week_day_active_circle));
            btn.setTextColor(Color.parseColor("#282f3f"));
        } else {
            btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.week_day_circle));
            btn.setTextColor(Color.parseColor("#88a1ac"));
        }
    }

    /**
     * Builds a separate fee dialog with its own currency spinner, starting on "₹". When
     * Utils.validateEditTextInput returns false, the amount is copied into the fee label, feeInput
     * and editTexConsultationFee with the symbol in front; for example, "( € )" and "50" give " €
     * 50". Either way, the dialog closes.
     */
    private void openConsultationFeeDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.consultation_fee);
        EditText consultationFeeInput = dialog.findViewById(R.id.consultationFeeInput);
        TextView saveBtn = dialog.findViewById(R.id.saveBtn);
        Spinner currancySpinner = dialog.findViewById(R.id.currancySpinner);

        ArrayList<StringWithTag> currancyDropData = new ArrayList<>();
        currancyDropData.add(new StringWithTag("Select", ""));
        currancyDropData.add(new StringWithTag("( $ )", "$"));
        currancyDropData.add(new StringWithTag("( € )", "€"));
        currancyDropData.add(new StringWithTag("( £ )", "£"));
        currancyDropData.add(new StringWithTag("( ₹ )", "₹"));
        currancyDropData.add(new StringWithTag("( AU$)", "AU$"));
        currancyDropData.add(new StringWithTag("( CA$ )", "CA$"));
        currancyDropData.add(new StringWithTag("( S$ )", "S$"));
        currancyDropData.add(new StringWithTag("( ₣ )", "₣"));
        currancyDropData.add(new StringWithTag("( RM )", "RM"));
        currancyDropData.add(new StringWithTag("( ¥ )", "¥"));
        currancyDropData.add(new StringWithTag("( ¥ )",  "¥"));
        bindCurrancyDropDown(currancySpinner, currancyDropData);
        SpinnerDropDown.setSpinnerItem(currancySpinner, "₹");

        saveBtn.setOnClickListener(v -> {
            if (!Utils.validateEditTextInput(consultationFeeInput)) {
                fee = consultationFeeInput.getText().toString();
                consultationTxtView.setText("Consultation Fee - " + consultationFeeInput.getText());
                feeInput.setText(consultationFeeInput.getText());
                editTexConsultationFee.setText(currancySpinner.getSelectedItem().toString().replace("(","").replace(")","")+consultationFeeInput.getText());
                dialog.dismiss();
            }else {dialog.dismiss();}

        });

        dialog.show();
    }

    @OnClick({R.id.startTimeInput, R.id.endTimeInput, R.id.location_wrap, R.id.editBtnTxt, R.id.add_photo_sec, R.id.addMorePhotoImgBtn, R.id.saveBtnTxt, R.id.blockInputViews,
            R.id.consultationTxtView, R.id.relative
    })
    public void onClick(View view) {
        // Views are matched by id; ids bound above with no case here do nothing in this handler.
        switch (view.getId()) {
            case R.id.saveBtnTxt:
                // The form goes back to view mode before validation, so a failed check leaves it
                // locked with only the error toast shown.
                enableDisableAll(false);

                if (isValid()) {
                    // Check 0 means the sheet stays open after the save completes.
                    makeAddOrEditCall(0);
                }
                break;

            case R.id.add_photo_sec:
                openImagePicker();
                break;

            case R.id.addMorePhotoImgBtn:
                openImagePicker();
                break;

            case R.id.editBtnTxt:
                // enableDisableAll(true) also sets these two visibilities, so the result is the
                // same either way.
                editBtnTxt.setVisibility(View.GONE);
                saveBtnTxt.setVisibility(View.VISIBLE);

                enableDisableAll(true);
                break;

            case R.id.startTimeInput:
                // The picker opens at the calendar's current hour and minute in 24-hour mode; a
                // choice of 9 and 5 writes "09:05" and updates only hour and minute, keeping the
                // calendar's date.
                new TimePickerDialog(getActivity(),
                        (timePicker, selectedHour, selectedMinute) -> {
                            startTimeInput.setText(String.format(Locale.getDefault(), "%02d:%02d", selectedHour, selectedMinute));
                            startTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                            startTime.set(Calendar.MINUTE, selectedMinute);
                            calTimeDiff();
                        }, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), true).show();
                break;

            case R.id.endTimeInput:
                new TimePickerDialog(getActivity(),
                        (timePicker, selectedHour, selectedMinute) -> {
                            endTimeInput.setText(String.format(Locale.getDefault(), "%02d:%02d", selectedHour, selectedMinute));
                            endTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                            endTime.set(Calendar.MINUTE, selectedMinute);
                            calTimeDiff();
                        }, endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), true).show();
                break;

            case R.id.location_wrap:
                showPlacePicker();
                break;
            case R.id.blockInputViews:
                // The offsets are in pixels and shrink toward 0, so the edit button shakes and
                // comes to rest where it started over one second.
                UIUtility.showToastMsg_long(getActivity(),"Please click on the edit button to update details!");
                ObjectAnimator
                        .ofFloat(editBtnTxt, "translationX", 0, 25, -25, 25, -25,15, -15, 6, -6, 0)
                        .setDuration(1000)
                        .start();
                break;
        }
    }
    /**
     * Sends the whole form. Check is 0 from the save button and 1 from the exit dialog's "No", and
     * with 1 the sheet closes once the request chain ends. Times come from the calendars rather
     * than the text fields. The fee is the full field text including the symbol, for example " $
     * 50". days.toString() gives "[SUN, MON]", the same bracketed form setClinicData strips on
     * load.
     */
    private void makeAddOrEditCall( int check) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        EditClinicDetailsReq editClinicDetailsReq = new EditClinicDetailsReq();
        editClinicDetailsReq.name = clinicNameInput.getText().toString();
        editClinicDetailsReq.close_time = format.format(endTime.getTime());
        editClinicDetailsReq.open_time = format.format(startTime.getTime());
        editClinicDetailsReq.clinicid = clinicId;

        List<String> days = new ArrayList<>();
        if (sunBtn.isSelected()) days.add("SUN");
        if (monBtn.isSelected()) days.add("MON");
        if (tueBtn.isSelected()) days.add("TUE");
        if (wedBtn.isSelected()) days.add("WED");
        if (thuBtn.isSelected()) days.add("THU");
        if (friBtn.isSelected()) days.add("FRI");
        if (satBtn.isSelected()) days.add("SAT");

        editClinicDetailsReq.fee = editTexConsultationFee.getText().toString();
        editClinicDetailsReq.day = days.toString();
        compositeDisposable.add(apiService.editClinic(editClinicDetailsReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {

                        // Photo upload runs only after the text details are accepted and only when
                        // local photos are pending; with no photos, check 1 closes the sheet here.
                        if (!CollectionUtils.isEmpty(galleryImages))
                            makeAddClinicFilesCall(galleryImages, clinicId,check);
                        else if (check==1)
                            dismiss();
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Uploads each local path as its own multipart request. flatMap subscribes to all the uploads,
     * so they may finish in any order, and toList waits for all of them; when one upload errors,
     * toList fails with it. On success, galleryImages is cleared and the details are reloaded, so
     * the uploaded photos come back as server files with ids.
     */
    private void makeAddClinicFilesCall(ArrayList<String> photos, String clinicId, int check) {
        compositeDisposable.add(Observable.fromIterable(photos)
                .flatMap(s -> {
                    // The part name is "photo" and the file name is "image_" plus the current
                    // second, so images sent in the same second get the same name; each file is
                    // labelled image/jpeg whatever its real format.
                    MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("photo",
                            "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()),
                            RequestBody.create(MediaType.parse("image/jpeg"), new File(s)));
                    // The clinic id goes as a plain-text part next to each image.
                    RequestBody id = RequestBody.create(MediaType.parse("text/plain"), clinicId);
                    // Zipping pairs each path with the server reply for that path's upload.
                    return Observable.zip(Observable.just(s), apiService.addClinicFiles(id, multipartBody).toObservable(),
                            (s1, baseResponse) -> new Pair<>(s1, baseResponse));
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<List<Pair<String, BaseResponse<JsonObject>>>>(true, this) {
                    public void onApiSuccess(BaseResponse response) {
                        if (check==1)
                            dismiss();
                    }

                    @Override
                    public void onDataSuccess(List<Pair<String, BaseResponse<JsonObject>>> data) {
                        Toast.makeText(getActivity(), "Updated successfully", Toast.LENGTH_SHORT).show();
                        galleryImages.clear();
                        makeClinicDetailsCall();
                        if (check==1)
                            dismiss();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (check==1)
                            dismiss();
                    }
                }));
    }

    /**
     * Checks run in order and only the first failure shows a toast: the name needs at least 3
     * characters (for example, "AB" fails), and each time must differ from 00:00, which means
     * unset, so midnight cannot be chosen. Selected days, fee and whether end comes after start
     * are not checked.
     */
    private boolean isValid() {

        boolean isValid = true;

        if (clinicNameInput.getText().toString().length() < 3) {

            Toast.makeText(getActivity(), "Please enter valid name", Toast.LENGTH_SHORT).show();
            isValid = false;

        } else if (startTime.get(Calendar.HOUR_OF_DAY) == 0 && startTime.get(Calendar.MINUTE) == 0) {

            Toast.makeText(getActivity(), "Please enter valid Start time", Toast.LENGTH_SHORT).show();
            isValid = false;

        } else if (endTime.get(Calendar.HOUR_OF_DAY) == 0 && endTime.get(Calendar.MINUTE) == 0) {

            Toast.makeText(getActivity(), "Please enter valid end time", Toast.LENGTH_SHORT).show();
            isValid = false;

        }

        return isValid;
    }

    /**
     * ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE returns either one URI in getData or several in
     * ClipData, and onActivityResult handles both.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_MULTIPLE);
    }
    /**
     * Absolute paths of picked images not yet uploaded; onActivityResult adds to it, onDelete
     * removes entries and it is cleared after a successful upload.
     */
    private ArrayList<String> galleryImages = new ArrayList<>();

     /**
      * Exit confirmation built in onActivityCreated and shown by the back layout in edit mode.
      */
     AlertDialog alertDialog;
    private AlertDialog alertPageExitDialog;

    /**
     * A place result updates the location right away. For images, a single pick arrives in getData
     * and several in ClipData; getData is checked first. Any exception, for example from path
     * resolution, shows a toast, and paths added before it stay in galleryImages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode ==PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK){

            Place place = PingPlacePicker.getPlace(data);
            if (place != null) updateLocation(place);

        } else if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == Activity.RESULT_OK && null != data) {
            try {

                // The add-photo section is swapped before the paths resolve, so it changes even if
                // resolving then fails.
                addPhotoSec.setVisibility(View.GONE);
                addMorePhotoSec.setVisibility(View.VISIBLE);

                if (data.getData() != null) {

                    Uri imageUri = data.getData();

                    String filePath = ImageEvents.getAbsolutePath(getActivity(), imageUri);
                    galleryImages.add(filePath);
                    setImageData();

                } else if (data.getClipData() != null) {

                    ClipData mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {

                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri imageUri = item.getUri();

                        String filePath = ImageEvents.getAbsolutePath(getActivity(), imageUri);
                        galleryImages.add(filePath);
                        // The strip is rebuilt after every added item, so it updates progressively
                        // as each image is added.
                        setImageData();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves the location on its own, outside the edit and save flow, so it works in view mode too.
     * The address label changes before the server answers, and a failed request leaves the new
     * text in place with no message.
     */
    private void updateLocation(Place place) {

        String address = place.getAddress();
        locationTxt.setText(address);

        UpdateClinicLocationReq clinicLocationReq = new UpdateClinicLocationReq();
        clinicLocationReq.clinic_id = clinicId;
        clinicLocationReq.lat = String.valueOf(place.getLatLng().latitude);
        clinicLocationReq.lng = String.valueOf(place.getLatLng().longitude);
        clinicLocationReq.address = address;

        compositeDisposable.add(apiService.updateClinicLocation(clinicLocationReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        Toast.makeText(getActivity(), "Location updated successfully..", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Passes the whole combined list and the tapped index, so the slideshow can page through all
     * thumbnails.
     */
    private void showBigImgPopup(ArrayList<ImageSlide> slides, int pos) {
        Intent intent = new Intent(getContext(), SlideShowActivity.class);
        intent.putParcelableArrayListExtra("images", slides);
        intent.putExtra("position", pos);
        intent.putExtra("aditional_data", true);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so no events reach this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles a removed image. A slide with an id is a server file: the server is asked to delete
     * it, and on success every cached entry with that id (case-insensitive) is dropped and the
     * strip redrawn. A slide without an id is a local path: each entry equal to its image source
     * is removed from galleryImages and the strip redrawn, with no request sent.
     */
    @Subscribe
    public void onDelete(ImageSlide slide) {
        if (!StringUtils.isEmpty(slide.getId())) {
            RemoveImageReq removeImageReq = new RemoveImageReq();
            removeImageReq.img_id = slide.getId();
            compositeDisposable.add(apiService.removeClinicFile(removeImageReq)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                        @Override
                        public void onApiSuccess(BaseResponse response) {
                            List<ClinicFilesItem> urList = clinicDetailsResp.clinic_details.getClinicFiles();
                            if (!CollectionUtils.isEmpty(urList)) {
                                Iterator<ClinicFilesItem> iterator = urList.iterator();
                                while (iterator.hasNext()) {
                                    ClinicFilesItem next = iterator.next();
                                    if (next.getId().equalsIgnoreCase(slide.getId()))
                                        iterator.remove();
                                }
                                // Redrawing only happens when the cached list had entries, which
                                // it must have had for an id to match.
                                setImageData();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {

                        }
                    }));
        } else {
            if (!CollectionUtils.isEmpty(galleryImages)) {
                Iterator<String> iterator = galleryImages.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (next.equalsIgnoreCase(slide.getLarge()))
                        iterator.remove();
                }
                setImageData();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d("zxc","onresueme");

        // Reloads only in view mode; in edit mode the user's unsaved input is left in place when
        // returning from the pickers.
        if (saveBtnTxt.getVisibility() != View.VISIBLE)
            makeClinicDetailsCall();
    }
    /**
     * Applies a font from the app's assets to both the closed view and the dropdown rows. The
     * typeface is loaded once per adapter instead of once per row.
     */
    private static class MySpinnerAdapter extends ArrayAdapter<String> { // Custom spinner adapter
        Typeface font ;

        private MySpinnerAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            font = Typeface.createFromAsset(context.getAssets(), "fonts/mulisemibold.ttf");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setTypeface(font);

            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getDropDownView(position, convertView, parent);
            v.setTypeface(font);
            return v;
        }
    }

}
