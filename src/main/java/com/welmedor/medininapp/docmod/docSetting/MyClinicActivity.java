/*
 * Shows and edits one clinic's profile: name, opening and closing times, open weekdays, a
 * consultation fee with currency, the location and a strip of photos. The page starts locked; each
 * resume in view mode fetches the clinic through makeClinicDetailsCall, setClinicData copies the
 * response into the inputs, and setImageData rebuilds the photo strip from server files plus the
 * local paths held in galleryImages. The edit button unlocks the inputs through enableDisableAll.
 * Save locks them again and, if isValid passes, makeAddOrEditCall posts the form, then
 * makeAddClinicFilesCall uploads any pending photos. The location is sent as soon as the place
 * picker returns, and an ImageSlide received over EventBus deletes either a server file or a
 * pending path.
 */
package com.welmedor.medininapp.docmod.docSetting;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonObject;
import com.welmedor.medininapp.NewBaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.ClinicDetailsData;
import com.welmedor.medininapp.docmod.fragment.ClinicDetailsReq;
import com.welmedor.medininapp.docmod.fragment.ClinicDetailsResp;
import com.welmedor.medininapp.docmod.fragment.ClinicFilesItem;
import com.welmedor.medininapp.docmod.fragment.ClinicTimingsItem;
import com.welmedor.medininapp.docmod.fragment.EditClinicDetailsReq;
import com.welmedor.medininapp.docmod.fragment.RemoveImageReq;
import com.welmedor.medininapp.docmod.fragment.UpdateClinicLocationReq;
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

public class MyClinicActivity extends NewBaseActivity {
    @BindView(R.id.editActiionsWrap)
    LinearLayout editActiionsWrap;
    @BindView(R.id.editBtnTxt)
    TextView editBtnTxt;
    @BindView(R.id.saveBtnTxt)
    TextView saveBtnTxt;
    /**
     * Exit confirmation built once in onCreate; the back button shows it only while the save
     * button is visible, which is how this class tells that edit mode is on.
     */
    AlertDialog alertDialog;
    /**
     * Overlay that is visible in view mode so taps on the form land on it; onClick answers those
     * taps with a toast and a shake of the edit button, and enableDisableAll hides it in edit
     * mode.
     */
    @BindView(R.id.blockInputViews)
    FrameLayout blockInputViews;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.backLyt)
    LinearLayout backLyt;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.clinicNameInputWrap)
    ConstraintLayout clinicNameInputWrap;
    @BindView(R.id.clinicNameInput)
    EditText clinicNameInput;
    @BindView(R.id.timeInputsWrap)
    ConstraintLayout timeInputsWrap;
    @BindView(R.id.label2)
    TextView label2;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.linearLayout5)
    LinearLayout linearLayout5;
    @BindView(R.id.linearLayout6)
    LinearLayout linearLayout6;
    @BindView(R.id.startTimeInputWrap)
    ConstraintLayout startTimeInputWrap;
    @BindView(R.id.linearLayout8)
    LinearLayout linearLayout8;
    @BindView(R.id.labelTxt)
    TextView labelTxt;
    @BindView(R.id.endTimeInputWrap)
    ConstraintLayout endTimeInputWrap;
    @BindView(R.id.timeDiffTxt)
    TextView timeDiffTxt;
    @BindView(R.id.weekDaysWrap)
    LinearLayout weekDaysWrap;
    @BindView(R.id.feeInput)
    EditText feeInput;
    @BindView(R.id.consultationTxtView)
    TextView consultationTxtView;
    @BindView(R.id.add_more_photo_sec)
    RelativeLayout addMorePhotoSec;
    @BindView(R.id.addMorePhotoImgBtn)
    ImageView addMorePhotoImgBtn;
    @BindView(R.id.galleryPhotoListWrap)
    LinearLayout galleryPhotoListWrap;
    @BindView(R.id.add_photo_sec)
    LinearLayout addPhotoSec;
    @BindView(R.id.add_photo_txt)
    TextView addPhotoTxt;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.locationTxt)
    TextView locationTxt;
    @BindView(R.id.location_wrap)
    LinearLayout locationWrap;
    /**
     * Bound to R.id.offffffffffff; the shown code only enables and disables it together with the
     * other inputs.
     */
    @BindView(R.id.offffffffffff)
    FrameLayout offWrap;
    @BindView(R.id.errorMsgWrap)
    FrameLayout errorMsgWrap;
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
    /**
     * Request code matched in onActivityResult for the place picker; it must stay different from
     * PICK_IMAGE_MULTIPLE (10), or picker results would be read as image results.
     */
    int PLACE_PICKER_REQUEST = 1;
    /**
     * The fee text sent to the server as is: a currency symbol from the spinner followed by the
     * typed amount, and "$" alone when the loaded fee is empty.
     */
    @BindView(R.id.editTexConsultationFee)
    EditText editTexConsultationFee;
    @BindView(R.id.spinnerCurrency)
    Spinner spinnerCurrency;
    @BindView(R.id.textViewCurrency)
    TextView textViewCurrency;
    /**
     * Last ClinicDetailsData received from getClinicDetails, null until the first call succeeds;
     * showPlacePicker, setImageData and onDelete read its clinic_details.
     */
    private ClinicDetailsData clinicDetailsResp;
    /**
     * Set in onCreate from prefManager.getApikey() and sent as the clinic id in every request this
     * page makes.
     */
    private String clinicId;
    /**
     * Parses the server's "HH:mm" times into startTime and endTime; parsing only a time gives both
     * values the same date, so their difference depends on hour and minute alone.
     */
    private SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm");
    /**
     * Only the hour and minute fields matter: the pickers, isValid and makeAddOrEditCall read and
     * write just those, and 00:00 means no time chosen.
     */
    private Calendar startTime=Calendar.getInstance();
    private Calendar endTime=Calendar.getInstance();
    /**
     * Local file paths picked from the gallery and not yet uploaded; they are shown next to server
     * photos, sent on the next successful save and cleared only after every upload succeeds.
     */
    private ArrayList<String> galleryImages=new ArrayList<>();
    /**
     * Fee string from the last load, used only to build the "Consultation Fee - ..." label.
     */
    private String fee;
    private AlertDialog alertPageExitDialog;
    @BindView(R.id.startTimeInput)
    EditText startTimeInput;
    @BindView(R.id.endTimeInput)
    EditText endTimeInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_clinic2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; on API 28 and above the window may also draw into a short-edge
        // display cutout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Every request below uses this value as the clinic id.
        clinicId=prefManager.getApikey();
        // Registration is needed for onDelete to receive ImageSlide events; onDestroy removes it
        // so the bus holds no reference to a destroyed activity.
        EventBus.getDefault().register(this);

        // Each weekday button keeps its own selected flag, and that flag is the only record of the
        // chosen days that makeAddOrEditCall reads.
        bindWeekDaysClickEvent(sunBtn);
        bindWeekDaysClickEvent(monBtn);
        bindWeekDaysClickEvent(tueBtn);
        bindWeekDaysClickEvent(wedBtn);
        bindWeekDaysClickEvent(thuBtn);
        bindWeekDaysClickEvent(friBtn);
        bindWeekDaysClickEvent(satBtn);

        /**
         *
         * Default values
         */
        startTime.set(Calendar.HOUR_OF_DAY,0);
        // 00:00 is also the value isValid rejects, so a form whose times never loaded or were
        // never picked cannot be saved; a real opening at midnight cannot be entered either.
        startTime.set(Calendar.MINUTE,0);
        endTime.set(Calendar.HOUR_OF_DAY,0);
        endTime.set(Calendar.MINUTE,0);



        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit without saving your details?").setTitle("Close page");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                    // "Yes" leaves without sending anything. "No" saves a valid form with val 1,
                    // so the page closes once the save (and any photo upload) finishes.
                    finish();

            }
        });
        // "No" saves only a valid form; if isValid fails it shows its toast and the dialog closes
        // with the page still open.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(isValid()){
                    makeAddOrEditCall(1);
                }
            }
        });
        alertDialog = builder.create();

        backLyt.setOnClickListener(v -> {
            //in edit mode ask before leaving, otherwise finish page
            if(saveBtnTxt.getVisibility()==View.VISIBLE){
                alertDialog.show();
            }else{
                finish();
            }
        });

        // The first entry, "Select", has an empty tag; the other labels wrap a symbol in
        // parentheses, which the selection listener strips.
        ArrayList<StringWithTag>currencyList=new ArrayList<>();
        currencyList.add(new StringWithTag("Select",""));
        currencyList.add(new StringWithTag("( $ )","$"));
        currencyList.add(new StringWithTag("( € )","€"));
        currencyList.add(new StringWithTag("( £ )","£"));
        currencyList.add(new StringWithTag("( ₹ )","₹"));
        currencyList.add(new StringWithTag("( AU$)","AU$"));
        currencyList.add(new StringWithTag("( CA$ )","CA$"));
        currencyList.add(new StringWithTag("( S$ )","S$"));
        currencyList.add(new StringWithTag("( ₣ )","₣"));
        currencyList.add(new StringWithTag("( RM )","RM"));
        currencyList.add(new StringWithTag("( ¥ )","¥"));
        currencyList.add(new StringWithTag("( ¥ )","¥"));
        bindCurrancyDropDown(spinnerCurrency,currencyList);
        // Preselects by the value "$" through SpinnerDropDown, which matches the "$" that
        // setClinicData writes when the server fee is empty.
        SpinnerDropDown.setSpinnerItem(spinnerCurrency,"$");

        // Android also reports the initial selection once after layout, so this listener can run
        // without a user tap.
        spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item's string form minus "(" and ")"; if that form is the label, "( € )"
                // becomes " € " with its spaces kept.
                textViewCurrency.setText(spinnerCurrency.getSelectedItem().toString().replace("(","").replace(")",""));
                // Picking a currency replaces whatever fee was typed with the symbol alone, so the
                // amount must be entered after the currency is chosen.
                editTexConsultationFee.setText("");
                editTexConsultationFee.setText(spinnerCurrency.getSelectedItem().toString().replace("(","").replace(")",""));
                // Moves the cursor past the symbol so typed digits follow it, as in "$" then "250"
                // giving "$250".
                editTexConsultationFee.setSelection(editTexConsultationFee.getText().toString().length());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Wraps the list in the platform's simple spinner layouts; each entry's toString supplies the
     * text that is shown.
     */
    private void bindCurrancyDropDown(Spinner spinner,ArrayList<StringWithTag>list){
        ArrayAdapter<StringWithTag>adapter=new ArrayAdapter<StringWithTag>(this,android.R.layout.simple_spinner_item,list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void showPlacePicker() {

        PingPlacePicker.IntentBuilder builder = new PingPlacePicker.IntentBuilder();
        builder.setAndroidApiKey("YOUR_ANDROID_API_KEY")
                .setMapsApiKey("YOUR_MAPS_API_KEY");

        // If we have a place set, the place picker should
        // start around that region, given with `setLatLng()`.
        if(clinicDetailsResp!=null&&clinicDetailsResp.clinic_details!=null
                &&!StringUtils.isEmpty(clinicDetailsResp.clinic_details.getLat())&&!StringUtils.isEmpty(clinicDetailsResp.clinic_details.getLng())){
           // Stored coordinates must be numeric strings for parseDouble. Without saved details or
           // coordinates, the picker opens at its own default position.
           builder.setLatLng(new LatLng(Double.parseDouble(clinicDetailsResp.clinic_details.getLat()),Double.parseDouble(clinicDetailsResp.clinic_details.getLng())));
        }
        // If building the picker intent throws, the exception is swallowed and no picker opens.
        try {
            Intent placeIntent = builder.build(this);
            // The chosen place comes back in onActivityResult under PLACE_PICKER_REQUEST.
            startActivityForResult(placeIntent, PLACE_PICKER_REQUEST);
        }
        catch (Exception ex) {
        }
    }


    /**
     * true means edit mode: inputs enabled, save shown, overlay hidden; false reverses all three.
     * The fee field editTexConsultationFee and spinnerCurrency are not toggled here.
     */
    private void enableDisableAll(boolean enabled){
        sunBtn.setEnabled(enabled);
        monBtn.setEnabled(enabled);
        tueBtn.setEnabled(enabled);
        wedBtn.setEnabled(enabled);
        thuBtn.setEnabled(enabled);
        friBtn.setEnabled(enabled);
        satBtn.setEnabled(enabled);
        startTimeInput.setEnabled(enabled);
        endTimeInput.setEnabled(enabled);
        addPhotoSec.setEnabled(enabled);
        addMorePhotoSec.setEnabled(enabled);
        addMorePhotoImgBtn.setEnabled(enabled);
        consultationTxtView.setEnabled(enabled);
        clinicNameInput.setEnabled(enabled);
        locationWrap.setEnabled(enabled);
        offWrap.setEnabled(enabled);

        if(enabled){
            editBtnTxt.setVisibility(View.GONE);
            saveBtnTxt.setVisibility(View.VISIBLE);
            blockInputViews.setVisibility(View.GONE);
        }else{
            editBtnTxt.setVisibility(View.VISIBLE);
            saveBtnTxt.setVisibility(View.GONE);
            blockInputViews.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the request on an io thread and delivers the result on the main thread; the disposable
     * joins compositeDisposable. On success the whole response is kept and the form is refilled,
     * and a failure leaves the screen as it was.
     */
    private void makeClinicDetailsCall(){

        ClinicDetailsReq clinicDetailsReq=new ClinicDetailsReq();
        clinicDetailsReq.clinicid=clinicId;

        compositeDisposable.add(apiService.getClinicDetails(clinicDetailsReq).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new GlobalSingleCallback<BaseResponse<ClinicDetailsData>>(true,this){
                    @Override
                    public void onApiSuccess(BaseResponse baseResponse) {
                        clinicDetailsResp=(ClinicDetailsData) baseResponse.data;
                        setClinicData(clinicDetailsResp.clinic_details);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
        }

        /**
         * The parameter shadows the field of the same name: the field is the whole
         * ClinicDetailsData, and this argument is only its clinic_details.
         */
        private void setClinicData(ClinicDetailsResp clinicDetailsResp){
            clinicNameInput.setText(clinicDetailsResp.getName());

            ClinicTimingsItem clinicTimingsItem=clinicDetailsResp.getClinicTimings();

            String openTime=clinicTimingsItem.getOpenTime();
            String closeTime=clinicTimingsItem.getCloseTime();

            Log.d("zxc","onresueme"+openTime);
            startTimeInput.setText(openTime);//setting to textView
            endTimeInput.setText(closeTime);
            // The server fee is written unchanged, so a stored "$250" reappears with its symbol.
            editTexConsultationFee.setText(clinicDetailsResp.getFee());

            if(clinicDetailsResp.getFee().equals("")){
                editTexConsultationFee.setText("$");
            }

            // Parsing into the calendars lets the time pickers open at the loaded times and lets
            // isValid see them; if either string fails to parse, the calendars keep their earlier
            // values and the hour label is not refreshed.
            try {
                startTime.setTime(simpleDateFormat.parse(openTime));//parse string to date
                endTime.setTime(simpleDateFormat.parse(closeTime));//parse string to date
                calTimeDiff();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //fee and location
           fee=clinicDetailsResp.getFee();
            // With an empty fee the label keeps its previous text.
            if(!StringUtils.isEmpty(fee)){
                String feeStr="Consultation Fee"+ " - "+ fee;
                consultationTxtView.setText(feeStr);
            }

            locationTxt.setText(clinicDetailsResp.getAddress());


            // Strips braces and brackets, then splits on commas, so "[SUN, WED]", the form
            // makeAddOrEditCall sends, yields "SUN" and " WED", trimmed below. Days are only ever
            // switched on here, so a day chosen before a reload stays selected even if the server
            // no longer lists it.
            String [] daysArr=clinicTimingsItem.getDay().replace("{","").replace("}","").replace("]","").replace("[","").split(",");
            for (String day:daysArr){
                day=day.trim();
                if("SUN".equalsIgnoreCase(day)){
                    setWeekData(sunBtn,true);
                }else if("MON".equalsIgnoreCase(day)){
                    setWeekData(monBtn,true);
                }else if("TUE".equalsIgnoreCase(day)){
                    setWeekData(tueBtn,true);
                }else if("WED".equalsIgnoreCase(day)){
                    setWeekData(wedBtn,true);
                }else if("THU".equalsIgnoreCase(day)){
                    setWeekData(thuBtn,true);
                }else if("FRI".equalsIgnoreCase(day)){
                    setWeekData(friBtn,true);
                }else if("SAT".equalsIgnoreCase(day)){
                    setWeekData(satBtn,true);
                }
              }

            setImageData();
        }

        /**
         * Reads clinicDetailsResp.clinic_details, so it needs a completed details load. Server
         * files come first and carry ids; pending paths follow without ids, and onDelete uses that
         * missing id to tell the two kinds apart.
         */
        private void setImageData(){

            // The strip is rebuilt from scratch on every call, so views are never duplicated
            // across repeated calls.
            galleryPhotoListWrap.removeAllViews();
            List<ClinicFilesItem>clinicFilesItemList=clinicDetailsResp.clinic_details.getClinicFiles();
            ArrayList<ImageSlide>mList=new ArrayList<>();

            if(!CollectionUtils.isEmpty(clinicFilesItemList)){
                for (ClinicFilesItem clinicFilesItem: clinicFilesItemList){
                    ImageSlide imageSlide=new ImageSlide();
                    imageSlide.setLarge(clinicFilesItem.getFile());
                    imageSlide.setId(clinicFilesItem.getId());

                    mList.add(imageSlide);
                }
            }
            if(!CollectionUtils.isEmpty(galleryImages)){
                for (String path:galleryImages){
                    ImageSlide imageSlide=new ImageSlide();
                    imageSlide.setLarge(path);
                    mList.add(imageSlide);
                }
            }
             if(!CollectionUtils.isEmpty(mList)){
               for (int i=0;i<mList.size();i++){
                  final ImageSlide imageSlide=mList.get(i);

                   // Once there is at least one photo the empty-state section is hidden and the
                   // add-more button is shown; an empty list leaves both as they are.
                   addPhotoSec.setVisibility(View.GONE);
                   addMorePhotoSec.setVisibility(View.VISIBLE);

                   View view=getLayoutInflater().inflate(R.layout.clinic_preview_round_img,null);
                   final CircleImageView imageView=view.findViewById(R.id.img_view_sec);
                   ImageLoader.loadImage(imageSlide.getLarge(),imageView);
                   imageView.setTag(imageSlide);
                   // The loop index is not effectively final, so a copy is captured for the click
                   // lambda.
                   int pos=i;
                   // All thumbnails share the same combined list, so the slideshow can page
                   // through server and pending photos alike.
                   imageView.setOnClickListener(view1 -> showBigImgPopup(mList,pos));
                   galleryPhotoListWrap.addView(view);
               }

           }


        }

        /**
         * Whole hours, truncated: 09:30 to 17:45 is 29,700,000 ms, giving "8h". Java's % keeps the
         * sign, so 22:00 to 06:00 gives -16, which is clamped to "0h".
         */
        private void calTimeDiff(){//hours between start time and end time
          try{
              long difference=endTime.getTimeInMillis()-startTime.getTimeInMillis();
              long hours=difference/ (60*60*1000)%24;
              if(hours<0){
                  hours=0;
              }
              timeDiffTxt.setText(hours+"h");
          }catch (Exception e){

          }



        }

        private void bindWeekDaysClickEvent(TextView tv){
            tv.setOnClickListener(view -> {//click lister on week days
                // Flips the stored flag first, then styles the circle from the new state, so the
                // look always matches what is saved.
                tv.setSelected(!tv.isSelected());
                if(tv.isSelected()){
                    tv.setBackground(ContextCompat.getDrawable(this,R.drawable.week_day_active_circle));
                    tv.setTextColor(Color.parseColor("#282f3f"));
                }else{
                    tv.setBackground(ContextCompat.getDrawable(this,R.drawable.week_day_circle));
                    tv.setTextColor(Color.parseColor("#88a1ac"));
                }
            });
        }
        /**
         * Same styling as a tap but with an explicit state; setClinicData only ever passes true.
         */
        private void setWeekData(TextView tv,boolean selected){ //after every load from Api
            tv.setSelected(selected);
            if(tv.isSelected()){
                tv.setBackground(ContextCompat.getDrawable(this,R.drawable.week_day_active_circle));
                tv.setTextColor(Color.parseColor("#282f3f"));
            }else{
                tv.setBackground(ContextCompat.getDrawable(this,R.drawable.week_day_circle));
                tv.setTextColor(Color.parseColor("#88a1ac"));
            }
        }

        private void openConsultationFeeDialog(){
            final Dialog dialog=new Dialog(this);
            dialog.setContentView(R.layout.consultation_fee);
            final EditText editText=dialog.findViewById(R.id.consultationFeeInput);
            final TextView confirmMsgBtn=dialog.findViewById(R.id.confirmMsgBtn);

            final Spinner spinner=dialog.findViewById(R.id.currancySpinner);
            ArrayList<StringWithTag>currencyList=new ArrayList<>();
            currencyList.add(new StringWithTag("Select",""));
            currencyList.add(new StringWithTag("( $ )","$"));
            currencyList.add(new StringWithTag("( € )","€"));
            currencyList.add(new StringWithTag("( £ )","£"));
            currencyList.add(new StringWithTag("( ₹ )","₹"));
            currencyList.add(new StringWithTag("( AU$)","AU$"));
            currencyList.add(new StringWithTag("( CA$ )","CA$"));
            currencyList.add(new StringWithTag("( S$ )","S$"));
            currencyList.add(new StringWithTag("( ₣ )","₣"));
            currencyList.add(new StringWithTag("( RM )","RM"));
            currencyList.add(new StringWithTag("( ¥ )","¥"));
            currencyList.add(new StringWithTag("( ¥ )","¥"));
            bindCurrancyDropDown(spinner,currencyList);
            SpinnerDropDown.setSpinnerItem(spinner,"₹");

            confirmMsgBtn.setOnClickListener(view -> {
                if(!Utils.validateEditTextInput(editText)){
                    fee=editText.getText().toString();
                    String fee="Consultation Fee"+ " - "+ editText.getText();
                    consultationTxtView.setText(fee);
                    feeInput.setText(editText.getText());

                    editTexConsultationFee.setText(spinner.getSelectedItem().toString().replace("(","").replace(")","")+ editText.getText());
                }
                dialog.dismiss();
            });
            dialog.show();
        }

        @OnClick({R.id.button2,R.id.add_photo_sec,R.id.addMorePhotoImgBtn,R.id.feeInput,
        R.id.location_wrap,R.id.editBtnTxt,R.id.blockInputViews,R.id.endTimeInput,R.id.startTimeInput,R.id.saveBtnTxt})
        public void onClick(View v){

            switch (v.getId()){
                // Enters edit mode; enableDisableAll also sets the two button visibilities written
                // just above.
                case R.id.editBtnTxt:
                    editBtnTxt.setVisibility(View.GONE);
                    saveBtnTxt.setVisibility(View.VISIBLE);
                    enableDisableAll(true);
                    break;

                // A tap on the overlay means the page is locked; the edit button shakes for one
                // second with offsets of 25, 15 and 6 px that shrink to 0.
                case R.id.blockInputViews:
                    UIUtility. showToastMsg_long(this, "Please click on the edit button to update details!");
                    ObjectAnimator.ofFloat(editBtnTxt,"translationX",0, 25, -25, 25, -25,15, -15, 6, -6, 0).setDuration(1000).start();
                    break;

                case R.id.startTimeInput:

                    // Opens in 24-hour mode at the current start time; only hour and minute
                    // change, and the hour label is recomputed at once.
                    new TimePickerDialog(this,(timePicker, selectedHour, selectedMinute) -> {
                        startTimeInput.setText(String.format(Locale.getDefault(),"%02d:%02d",selectedHour,selectedMinute));//24 hour format
                       startTime.set(Calendar.HOUR_OF_DAY,selectedHour);
                       startTime.set(Calendar.MINUTE,selectedMinute);
                        calTimeDiff();
                    },startTime.get(Calendar.HOUR_OF_DAY),startTime.get(Calendar.MINUTE),true).show();
                    break;
                case R.id.endTimeInput:
                    // Mirrors the start picker; what is sent on save is the calendar, not the text
                    // shown in the field.
                    new TimePickerDialog(this,(timePicker, selectedHour, selectedMinute) -> {
                        endTimeInput.setText(String.format(Locale.getDefault(),"%02d:%02d",selectedHour,selectedMinute));//24 hour format
                    endTime.set(Calendar.HOUR_OF_DAY,selectedHour);
                    endTime.set(Calendar.MINUTE,selectedMinute);
                    calTimeDiff();
                    },endTime.get(Calendar.HOUR_OF_DAY),endTime.get(Calendar.MINUTE),true).show();
                    break;
                case R.id.saveBtnTxt:
                    // Inputs lock before validation, so a rejected form returns to view mode with
                    // its values still on screen, and onResume will reload over them.
                    enableDisableAll(false);

                    if(isValid()){
                      makeAddOrEditCall(0);
                    }
                    break;
                case R.id.add_photo_sec://gallery
                    openImagePicker();
                    break;
                case R.id.addMorePhotoImgBtn:
                    openImagePicker();
                    break;
                case R.id.location_wrap:
                    showPlacePicker();
                    break;
            }
        }

        /**
         * Builds the request from screen state: the name from its field, times formatted from the
         * calendars, days from the button flags and the fee from editTexConsultationFee.
         */
        private void makeAddOrEditCall(int val){
            // val 1:call from back push 0:call by save button
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm");

            //to set data in request model.
            final EditClinicDetailsReq editClinicDetailsReq=new EditClinicDetailsReq();
            editClinicDetailsReq.name= clinicNameInput.getText().toString();
            editClinicDetailsReq.close_time=simpleDateFormat.format(endTime.getTime());
            editClinicDetailsReq.open_time=simpleDateFormat.format(startTime.getTime());
            editClinicDetailsReq.clinicid=clinicId;
            ArrayList<String>daysList=new ArrayList<>();
            //from week bar
            if(sunBtn.isSelected()){
                daysList.add("SUN");
            }if(monBtn.isSelected()){
                daysList.add("MON");
            }if(tueBtn.isSelected()){
                daysList.add("TUE");
            }if(wedBtn.isSelected()){
                daysList.add("WED");
            }if(thuBtn.isSelected()){
                daysList.add("THU");
            }if(friBtn.isSelected()){
                daysList.add("FRI");
            }if(satBtn.isSelected()){
                daysList.add("SAT");
            }



            editClinicDetailsReq.fee=(editTexConsultationFee.getText().toString());
            // List.toString gives "[MON, FRI]", or "[]" when no day is chosen; setClinicData
            // parses that same shape back.
            editClinicDetailsReq.day=daysList.toString();

            compositeDisposable.add(apiService.editClinic(editClinicDetailsReq).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,this) {
                        @Override
                        public void onApiSuccess(BaseResponse jsonObjectBaseResponse) {
                           // After a save with no pending photos and val 0 the page stays open and
                           // nothing reloads, so the screen keeps what was sent.
                           if(CollectionUtils.isEmpty(galleryImages)){
                               //if gallery list are empty then go ahead and finish that page
                               if(val==1){
                                   finish();
                               }
                           }else{
                               //if gallery images are present then upload the photos
                             makeAddClinicFilesCall(galleryImages,clinicId,val);
                           }
                        }

                        @Override
                        public void onFailure(Throwable e) {

                        }
                    }));
    }

        /**
         * One multipart request per path. flatMap may run them at the same time and in any order,
         * zip pairs each path with its response, and toList waits for all of them, so a single
         * failed upload fails the whole batch.
         */
        private void makeAddClinicFilesCall(ArrayList<String> paths,String id,int val){
            // val 1:call from back push 0:call by save button
            compositeDisposable.add(Observable.fromIterable(paths)
                    .flatMap(path -> {
                        // Part name "photo", file name "image_" plus the current time to the
                        // second, and the type always image/jpeg, whatever the picked file's real
                        // type.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", "image_"+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()), RequestBody.create(MediaType.parse("image/jpeg"), new File(path)));

                        // The clinic id is sent as its own text/plain part next to the file.
                        RequestBody rtoken = RequestBody.create(MediaType.parse("text/plain"), id);
                        return Observable.zip(Observable.just(path),apiService.addClinicFiles(rtoken,body).toObservable(), (imagePath, response) -> new Pair<>(imagePath, response));
                    })
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new GlobalSingleCallback<List<Pair<String,BaseResponse<JsonObject>>>>(true,this) {
                        @Override
                        public void onDataSuccess(List<Pair<String,BaseResponse<JsonObject>>>  jsonObjectBaseResponses) {

                            // Clearing the pending paths before the reload keeps the finished
                            // uploads from being shown twice once they come back as server files.
                            Toast.makeText(MyClinicActivity.this, "Updated successfully", Toast.LENGTH_SHORT).show();
                            galleryImages.clear();
                            makeClinicDetailsCall();
                            if(val==1){
                                //if this is call from back push then finish that page
                                finish();}
                        }
                        public void onApiSuccess(BaseResponse jsonObjectBaseResponse) {
                            if(val==1)
                              finish();
                        }
                        @Override
                        public void onFailure(Throwable e) {
                            // On failure the pending paths stay in galleryImages, so the next save
                            // sends all of them again; when the upload came from the back-press
                            // path, the page still closes.
                            if(val==1){
                                finish();
                            }
                        }
                    }));


        }

        /**
         * Checks only that the name has at least 3 characters, so "Ab" is rejected, and that
         * neither time is 00:00. It does not compare start with end and does not check the days or
         * the fee.
         */
        private boolean isValid(){
                if (clinicNameInput.getText().toString().length()<3){
                    Toast.makeText(this, "Please enter valid name", Toast.LENGTH_SHORT).show();
                    return false;
                }if(startTime.get(Calendar.HOUR_OF_DAY)==0&&startTime.get(Calendar.MINUTE)==0){
                    Toast.makeText(this, "Please enter valid Start time", Toast.LENGTH_SHORT).show();
                    return false;
                }if(endTime.get(Calendar.HOUR_OF_DAY)==0&&endTime.get(Calendar.MINUTE)==0){
                    Toast.makeText(this, "Please enter valid end time", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;

        }

        /**
         * ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE: a single pick comes back in getData,
         * several come back as ClipData, and onActivityResult handles both.
         */
        private void openImagePicker() {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_MULTIPLE);
        }




    /**
     * Must differ from PLACE_PICKER_REQUEST (1) so the two results are not confused.
     */
    private static final int PICK_IMAGE_MULTIPLE = 10;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed pick falls through to super; a returned place is sent at once,
        // apart from the Save flow.
        if (requestCode == PLACE_PICKER_REQUEST&&resultCode==RESULT_OK) {
           //place is returned from place picker activity. can use it here
           final Place place=PingPlacePicker.getPlace(intent);
            if (place!=null){
                updateLocation(place);
            }
        }else if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == RESULT_OK && null != intent) {
            try {
                // The add-more section is shown even if resolving the paths then fails.
                addPhotoSec.setVisibility(View.GONE);
                addMorePhotoSec.setVisibility(View.VISIBLE);
                // getData is checked first; when it is null the result holds several items in
                // ClipData.
                if (intent.getData() != null) {
                    String path = ImageEvents.getAbsolutePath(this, intent.getData());

                    galleryImages.add(path);
                    setImageData();
                }else if (intent.getClipData() != null) {
                    ClipData clipData = intent.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        String path = ImageEvents.getAbsolutePath(this, clipData.getItemAt(i).getUri());

                        galleryImages.add(path);
                        // The strip is rebuilt after each added path, so picking three images
                        // redraws it three times.
                        setImageData();
                    }
                }
            } catch(Exception e) {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
        // Passed on for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void updateLocation(Place place) {
            String address=place.getAddress();
        // The label changes before the request is sent, so it shows the new address even when the
        // update fails.
        locationTxt.setText(address);

        final UpdateClinicLocationReq updateClinicLocationReq=new UpdateClinicLocationReq();
        updateClinicLocationReq.clinic_id=clinicId;
        LatLng latLng=place.getLatLng();

        // Coordinates go as decimal strings, for example 12.9716 becomes "12.9716". They are not
        // written into clinicDetailsResp, so showPlacePicker keeps centring on the old point until
        // the next reload.
        updateClinicLocationReq.lat=(String.valueOf(latLng.latitude));
        updateClinicLocationReq.lng=(String.valueOf(latLng.longitude));
        updateClinicLocationReq.address=address;

        compositeDisposable.add(apiService.updateClinicLocation(updateClinicLocationReq).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,this) {
            @Override
            public void onApiSuccess(BaseResponse jsonObjectBaseResponse) {
                Toast.makeText(MyClinicActivity.this, "Location updated successfully..", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable e) {

            }
        }));
    }

    /**
     * Sends the whole combined list and the tapped index; "aditional_data" is set to true for
     * SlideShowActivity.
     */
    private void showBigImgPopup(ArrayList<ImageSlide>mList,int pos){

        Intent intent = new Intent(this, SlideShowActivity.class);
        intent.putParcelableArrayListExtra("images", mList);
        intent.putExtra("position", pos);
        intent.putExtra("aditional_data",true);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus's default mode runs this on the thread that posted the event.
     */
    @Subscribe
    public void onDelete(ImageSlide imageSlide){

        // A slide with an id is a server file, so the server is asked to delete it; a slide
        // without one is a pending local path, removed at once with no request.
        if(!StringUtils.isEmpty(imageSlide.getId())){
            RemoveImageReq removeImageReq=new RemoveImageReq();
            removeImageReq.img_id=imageSlide.getId();

            compositeDisposable.add(apiService.removeClinicFile(removeImageReq).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,this) {
                @Override
                public void onApiSuccess(BaseResponse jsonObjectBaseResponse) {
                    // Removes every entry whose id matches, ignoring case, from the list returned
                    // by getClinicFiles, then redraws; the screen changes only after the server
                    // confirms.
                    List<ClinicFilesItem>clinicFilesItemList=clinicDetailsResp.clinic_details.getClinicFiles();
                    if(!CollectionUtils.isEmpty(clinicFilesItemList)){

                        Iterator<ClinicFilesItem>it=clinicFilesItemList.iterator();
                        while (it.hasNext()){
                            ClinicFilesItem clinicFilesItem=it.next();
                            if(clinicFilesItem.getId().equalsIgnoreCase(imageSlide.getId())){
                                it.remove();
                            }
                        }

                        setImageData();
                    }
                }

                @Override
                public void onFailure(Throwable e) {

                }
            }));
        }else {
            if(!CollectionUtils.isEmpty(galleryImages)){
                Iterator<String>it=galleryImages.iterator();
                while (it.hasNext()){
                    String imgPath=it.next();
                    // Compares paths ignoring case and removes every match, so a path picked twice
                    // disappears completely.
                    if(imgPath.equalsIgnoreCase(imageSlide.getLarge())){
                        it.remove();
                    }
                }

                setImageData();
            }
        }
    }

    private static class MySpinnerAdapter extends ArrayAdapter<String> {

        Typeface font;

        private MySpinnerAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);

            font = Typeface.createFromAsset(context.getAssets(), "fonts/mulisemibold.ttf");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //get the view
            TextView externalView = (TextView) super.getView(position, convertView, parent);

            externalView.setTypeface(font);

            return externalView;
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            //get the view
            TextView externalView = (TextView) super.getDropDownView(position, convertView, parent);

            externalView.setTypeface(font);
            return externalView;
        }
    }
        /**
         * Reloads the clinic from the server every time the page resumes in view mode, including on
         * return from the picker or slideshow. Values from the response replace what is on screen.
         * In edit mode nothing is reloaded, so unsaved input stays.
         */
        @Override
        public void onResume() {
        super.onResume();
            Log.d("zxc","onresueme");
            if(saveBtnTxt.getVisibility()!=View.VISIBLE){
                makeClinicDetailsCall();
            }
        }
}
