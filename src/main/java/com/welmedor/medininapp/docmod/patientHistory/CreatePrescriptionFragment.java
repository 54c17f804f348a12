/*
 * Builds a patient's prescription inside a bottom sheet, either as medicine rows (a name plus
 * morning, afternoon and night dose and a day count) or as one row of camera photos with a
 * condition title. Each row view carries a MyVieHolder tag holding that row's AddPrescDosageReq;
 * the row's listeners write into it, and validation and saving walk medicineListWrap to collect
 * them. Saving chains server calls: register a random prescription id, attach notes and follow-up
 * date, then upload photos or post one dosage request per row, then broadcast an event and
 * dismiss. Picking a follow-up date is gated on the patient's verification flag: a "0" status
 * leads through sending and checking an OTP first.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.docSetting.model.CheckIsVerifed;
import com.welmedor.medininapp.docmod.docSetting.model.CheckIsVerifedReq;
import com.welmedor.medininapp.docmod.patientHistory.adapter.PhotosAdapter;
import com.welmedor.medininapp.docmod.patientHistory.model.AllMedicineData;
import com.welmedor.medininapp.docmod.request.CheckMobileExist;
import com.welmedor.medininapp.docmod.request.VerifyUserByOtp;
import com.welmedor.medininapp.login.datamodel.GetOtpRequest;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.ImageSlide;
import com.welmedor.medininapp.utils.ParseUtils;
import com.welmedor.medininapp.utils.PinEntryEditText;
import com.welmedor.medininapp.utils.RandomUtils;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.StringWithTag;
import com.welmedor.medininapp.utils.UIUtility;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * State is split between the bound views, the row tags inside medicineListWrap, and four fields:
 * the patient id from arguments, the verification flag and mobile number loaded by
 * makeverifedApiCal, and the pending photo path. Network calls go through apiService and are added
 * to compositeDisposable, as is every title watcher.
 */
public class CreatePrescriptionFragment extends BaseBottomSheetDialogFragment {

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result apart from other results.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Set by createImageFile just before the camera starts and read back in onActivityResult; it
     * is also written to the saved state so it survives the sheet being recreated while the camera
     * runs.
     */
    private String currentPhotoPath;

    @BindView(R.id.icon_search)
    RelativeLayout iconSearch;
    @BindView(R.id.menuBar)
    ImageView menuBar;
    @BindView(R.id.medicineListWrap)
    LinearLayout medicineListWrap;
    @BindView(R.id.followUpDateInput)
    EditText followUpDateInput;
    @BindView(R.id.presNoteInput)
    EditText presNoteInput;
    @BindView(R.id.search_medicine_box)
    AutoCompleteTextView searchMedicineBox;

    /**
     * Taken from the "data" argument; sent as the patient id to the verification check, the
     * prescription registration and the verify-user call.
     */
    private String pat_id;
    private String patMobile;
    /**
     * Null until makeverifedApiCal succeeds. Only the exact string "0" sends a date tap through
     * the OTP flow; null or any other value opens the date picker directly. It becomes "1" locally
     * once an OTP is verified.
     */
    private String isVerifed;
    boolean isImageMode;

    @Override
    public int getLayoutId() {
        return R.layout.add_prescription_dialog_new;
    }

    @Override
    public int getTheme() {
        return R.style.BaseBottomSheetDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments bundle; getArguments() returning null
        // would throw here before any view is wired.
        pat_id = getArguments().getString("data");
        // The camera may outlive this sheet (e.g. the camera app rotates); the photo's path comes
        // back with the saved state.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }
        // The medicine list is wired first, the verification lookup starts in the background, and
        // one blank medicine row is added so the sheet opens with a row ready to fill.
        initMedicinesList();
        makeverifedApiCal();
        createMedicineRow(null);
        menuBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onViewCreated; without it a recreated sheet would hand a null
        // path to createImageMedicineRow when the camera returns.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * Loads the bundled medicine list from assets and uses it as the suggestion source for the
     * search box. Any failure while reading or parsing falls into the empty catch, so the box
     * simply has no adapter and no suggestions.
     */
    private void initMedicinesList() {
        try {

            InputStream is = getActivity().getAssets().open("medicine_json.json");
            // The buffer is sized from available(), and a single read fills it; the whole asset is
            // then decoded as UTF-8 text.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, StandardCharsets.UTF_8);

            AllMedicineData allMedicineData = ParseUtils.fromJson(json, AllMedicineData.class, TAG);

            List<AllMedicineData.MedicineList> medicineList = allMedicineData.getData().getMedicineList();

            // ArrayAdapter shows and filters each MedicineList by its toString() value, so
            // whatever that method returns is what the doctor types against.
            final ArrayAdapter<AllMedicineData.MedicineList> adapter
                    = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, medicineList);

            searchMedicineBox.setAdapter(adapter);
            searchMedicineBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked medicine goes to populateData, which fills the first row without
                    // a name or adds a new row.
                    AllMedicineData.MedicineList medicine = (AllMedicineData.MedicineList) parent.getItemAtPosition(position);
                    populateData(medicine);
                }
            });


        } catch (Exception ex) {
        }
    }

    /**
     * Attaches a list of numbered choices to one of a row's spinners. On each selection it creates
     * the row's request if none exists and writes the chosen text into the field that matches the
     * spinner's view id; a spinner with any other id changes nothing.
     */
    public void bindSpinnerDropDown(MyVieHolder myVieHolder, Spinner spinner, ArrayList<StringWithTag> stringWithTagArrayList) {

        ArrayAdapter<StringWithTag> stringWithTagArrayAdapter = new ArrayAdapter<StringWithTag>(getActivity(),
                android.R.layout.simple_spinner_item, stringWithTagArrayList);
        stringWithTagArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(stringWithTagArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag stringWithTag = (StringWithTag) parent.getItemAtPosition(position);
                if (myVieHolder != null) {
                    if (myVieHolder.getAddPrescDosageReq() == null) {
                        AddPrescDosageReq addPrescDosageReq = new AddPrescDosageReq();
                        myVieHolder.setAddPrescDosageReq(addPrescDosageReq);
                    }
                    AddPrescDosageReq addPrescDosageReq = myVieHolder.getAddPrescDosageReq();
                    // The mapping is by view id: eveningSpinner fills night_dosage, and
                    // daysSpinner fills total_days. Choosing "2" in the evening spinner, for
                    // example, sets night_dosage to "2".
                    if (spinner.getId() == R.id.morningSpinner) {
                        addPrescDosageReq.morning_dosage = stringWithTag.string;
                    } else
                        if (spinner.getId() == R.id.afternoonSpinner) {
                        addPrescDosageReq.afternoon_dosage = stringWithTag.string;
                    } else
                        if (spinner.getId() == R.id.eveningSpinner) {
                        addPrescDosageReq.night_dosage = stringWithTag.string;
                    } else
                        if (spinner.getId() == R.id.daysSpinner) {
                        addPrescDosageReq.total_days = stringWithTag.string;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Caches one row's child views and that row's request. An instance is stored as the row view's
     * tag, which is how populateData, isValid, getPrescDetails and makAddFollowUp get back from a
     * child of medicineListWrap to its request.
     */
    private static class MyVieHolder {
        LinearLayout showHideFilesBtn;
        ImageView upwardArrowImg;
        ImageView closeImg;
        LinearLayout add_title_btn;
        TextView titleTxt;
        EditText titleInput;
        ConstraintLayout filesWrap;

        Spinner morningSpinner;
        Spinner afternoonSpinner;
        Spinner eveningSpinner;
        Spinner daysSpinner;

        TextView plusTxt;

        ViewGroup imageLayout;
        ViewGroup textLayout;

        ImageView addMoreFile;
        ImageView deleteFile;
        private View preview;
        /**
         * Stays null until a title change, a spinner selection or updateChild supplies one; every
         * reader in this class either checks for null or creates one lazily.
         */
        AddPrescDosageReq addPrescDosageReq;
        ViewPager viewPager;
        TabLayout tabLayout;

        MyVieHolder(View preview) {
            this.preview = preview;
            initViews();
        }

        /**
         * Looks up both the medicine-row views (spinners, text layout) and the photo-row views
         * (pager, tabs, add and delete icons) because the same layout serves both kinds of row;
         * each creator shows one layout and hides the other.
         */
        private void initViews() {
            showHideFilesBtn = preview.findViewById(R.id.showHideFilesBtn);
            upwardArrowImg = preview.findViewById(R.id.upwardArrowImg);
            closeImg = preview.findViewById(R.id.closeImg);
            add_title_btn = preview.findViewById(R.id.add_title_btn);
            titleInput = preview.findViewById(R.id.titleInput);
            filesWrap = preview.findViewById(R.id.filesWrap);

            morningSpinner = preview.findViewById(R.id.morningSpinner);
            afternoonSpinner = preview.findViewById(R.id.afternoonSpinner);
            eveningSpinner = preview.findViewById(R.id.eveningSpinner);
            daysSpinner = preview.findViewById(R.id.daysSpinner);

            plusTxt = preview.findViewById(R.id.plus_txt);
            imageLayout = preview.findViewById(R.id.imageLayout);
            textLayout = preview.findViewById(R.id.txtLayout);

            viewPager = preview.findViewById(R.id.view_pager);
            tabLayout = preview.findViewById(R.id.tab_layout);
            addMoreFile = preview.findViewById(R.id.addMoreFile);
            deleteFile = preview.findViewById(R.id.deleteFile);
            titleTxt = preview.findViewById(R.id.title_txt);
        }

        public AddPrescDosageReq getAddPrescDosageReq() {
            return addPrescDosageReq;
        }

        public void setAddPrescDosageReq(AddPrescDosageReq addPrescDosageReq) {
            this.addPrescDosageReq = addPrescDosageReq;
        }
    }

    /**
     * Adds a medicine row at the top of the list. A non-null argument prefills the row through
     * updateChild, which is how populateData adds a row for a medicine when no empty row is left.
     */
    private void createMedicineRow(AddPrescDosageReq addPrescDosageReq) {
        isImageMode = false;
        View rowView = getLayoutInflater().inflate(R.layout.pat_add_pres_row_new, null);
        MyVieHolder myVieHolder = new MyVieHolder(rowView);
        rowView.setTag(myVieHolder);
        ArrayList<StringWithTag> doseList = new ArrayList<>();
        // Dose choices are the texts "0" to "9", used as both the label and the tag; the same list
        // instance backs the three dose spinners.
        for (int medIndex=0;medIndex<10;medIndex++){
            doseList.add(new StringWithTag(String.valueOf(medIndex),String.valueOf(medIndex)));
        }
        ArrayList<StringWithTag> daysList = new ArrayList<>();
        // Day counts run from "0" to "99".
        for (int medIndex=0;medIndex<100;medIndex++){
            daysList.add(new StringWithTag(String.valueOf(medIndex),String.valueOf(medIndex)));
        }
        // The search icon is shown for medicine rows and hidden by createImageMedicineRow, so it
        // tracks whichever kind of row was added last.
        iconSearch.setVisibility(View.VISIBLE);

        bindSpinnerDropDown(myVieHolder, myVieHolder.morningSpinner, doseList);
        bindSpinnerDropDown(myVieHolder, myVieHolder.afternoonSpinner, doseList);
        bindSpinnerDropDown(myVieHolder, myVieHolder.eveningSpinner, doseList);
        bindSpinnerDropDown(myVieHolder, myVieHolder.daysSpinner, daysList);

        myVieHolder.add_title_btn.setOnClickListener(v -> {
            myVieHolder.add_title_btn.setVisibility(View.GONE);
            myVieHolder.titleInput.setVisibility(View.VISIBLE);
            myVieHolder.titleInput.requestFocus();
        });
        Animation scale
                = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        // RxBinding's after-text-change stream also emits the current text on subscribe, so the
        // row gets a request whose name is the empty string right away; each edit later stores the
        // trimmed title. Example: typing "  Amox " stores "Amox".
        Disposable disposable = RxTextView.afterTextChangeEvents(myVieHolder.titleInput).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent event) throws Exception {
                String title = myVieHolder.titleInput.getText().toString().trim();

                if (myVieHolder.getAddPrescDosageReq() == null) {
                    AddPrescDosageReq addPrescDosageReq = new AddPrescDosageReq();
                    myVieHolder.setAddPrescDosageReq(addPrescDosageReq);
                }
                myVieHolder.getAddPrescDosageReq().name = title;
            }
        });
        compositeDisposable.add(disposable);
        //image/text layout
        myVieHolder.textLayout.setVisibility(View.VISIBLE);
        myVieHolder.imageLayout.setVisibility(View.GONE);

        // Toggles the row's files panel and swaps the arrow and close icons. The performClick
        // below runs it once, so the panel starts in the opposite state to the layout's default,
        // with the slide-up animation if that means opening.
        myVieHolder.showHideFilesBtn.setOnClickListener(v -> {
            if (myVieHolder.filesWrap.getVisibility() == View.GONE) {
                myVieHolder.upwardArrowImg.setVisibility(View.GONE);
                myVieHolder.closeImg.setVisibility(View.VISIBLE);
                myVieHolder.filesWrap.setVisibility(View.VISIBLE);
                myVieHolder.filesWrap.setVisibility(View.VISIBLE);
                myVieHolder.filesWrap.startAnimation(scale);
            } else {
                myVieHolder.upwardArrowImg.setVisibility(View.VISIBLE);
                myVieHolder.closeImg.setVisibility(View.GONE);
                myVieHolder.filesWrap.setVisibility(View.GONE);
                myVieHolder.filesWrap.setVisibility(View.GONE);
            }
        });
        myVieHolder.showHideFilesBtn.performClick();

        // Index 0 puts the newest row on top, so every later loop over the children meets rows
        // newest first.
        medicineListWrap.addView(rowView, 0);

        //update already added

        if (addPrescDosageReq != null) {
            updateChild(myVieHolder, addPrescDosageReq);
        }
    }

    /**
     * Handles a photo returned from the camera. When the list holds exactly one row whose request
     * already has images, the path is appended to that row and nothing else changes. Otherwise
     * every child is removed, including medicine rows, and a fresh photo row is built around this
     * single image.
     */
    private void createImageMedicineRow(String imagePath) {
        AddPrescDosageReq addPrescDosageReq = null;
        if (medicineListWrap.getChildCount() == 1) {
            View rowView = medicineListWrap.getChildAt(0);
            // A plain TextView child is treated as a placeholder rather than a row; it has no
            // MyVieHolder tag, so it is removed instead of being cast.
            if (rowView instanceof TextView) {
                medicineListWrap.removeAllViews();
            } else {
                MyVieHolder myVieHolder = (MyVieHolder) rowView.getTag();
                if (!CollectionUtils.isEmpty(myVieHolder.getAddPrescDosageReq().imageList)) {
                    updatePhotosAdapter(myVieHolder, imagePath);
                    return;
                } else {
                    medicineListWrap.removeAllViews();
                }
            }

        } else {
            // With zero or several children the list is cleared outright, so taking a photo
            // replaces all medicine rows.
            medicineListWrap.removeAllViews();
        }

        View rowView = getLayoutInflater().inflate(R.layout.pat_add_pres_row_new, null);
        MyVieHolder myVieHolder = new MyVieHolder(rowView);
        rowView.setTag(myVieHolder);

        myVieHolder.add_title_btn.setOnClickListener(v -> {
            myVieHolder.add_title_btn.setVisibility(View.GONE);
            myVieHolder.titleInput.setVisibility(View.VISIBLE);
            myVieHolder.titleInput.requestFocus();
        });

        iconSearch.setVisibility(View.GONE);
        Animation scale
                = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        Disposable disposable = RxTextView.afterTextChangeEvents(myVieHolder.titleInput).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent event) throws Exception {
                String title = myVieHolder.titleInput.getText().toString().trim();

                if (myVieHolder.getAddPrescDosageReq() == null) {
                    AddPrescDosageReq addPrescDosageReq = new AddPrescDosageReq();
                    myVieHolder.setAddPrescDosageReq(addPrescDosageReq);
                }
                myVieHolder.getAddPrescDosageReq().name = title;
            }
        });
        compositeDisposable.add(disposable);
        //image/text layout
        myVieHolder.textLayout.setVisibility(View.GONE);
        myVieHolder.imageLayout.setVisibility(View.VISIBLE);


        myVieHolder.showHideFilesBtn.setOnClickListener(v -> {
            if (myVieHolder.filesWrap.getVisibility() == View.GONE) {
                myVieHolder.upwardArrowImg.setVisibility(View.GONE);
                myVieHolder.closeImg.setVisibility(View.VISIBLE);
                myVieHolder.filesWrap.setVisibility(View.VISIBLE);
                myVieHolder.filesWrap.setVisibility(View.VISIBLE);
                myVieHolder.filesWrap.startAnimation(scale);
            } else {
                myVieHolder.upwardArrowImg.setVisibility(View.VISIBLE);
                myVieHolder.closeImg.setVisibility(View.GONE);
                myVieHolder.filesWrap.setVisibility(View.GONE);
                myVieHolder.filesWrap.setVisibility(View.GONE);
            }
        });
        // The shared row layout is relabelled so its title reads as a condition title rather than
        // a medicine name.
        myVieHolder.titleTxt.setText("Condition title");

        myVieHolder.titleTxt.setHint("Condition title");
        myVieHolder.titleInput.setHint("Condition title");
        myVieHolder.showHideFilesBtn.performClick();

        medicineListWrap.addView(rowView, 0);

        //update already added
        addPrescDosageReq = new AddPrescDosageReq();
        addPrescDosageReq.imageList = new ArrayList<>();
        addPrescDosageReq.imageList.add(imagePath);
        updateChild(myVieHolder, addPrescDosageReq);

        ArrayList<ImageSlide> imageSlideArrayList = new ArrayList<>();

        // Slides are built in the same order as imageList, which keeps slide index and list index
        // aligned for the delete dialog.
        for (String addPrescDosage : addPrescDosageReq.imageList) {
            ImageSlide imageSlide = new ImageSlide();
            imageSlide.setLarge(addPrescDosage);
            imageSlideArrayList.add(imageSlide);
        }

        PhotosAdapter photosAdapter
                = new PhotosAdapter(getActivity(), imageSlideArrayList);
        myVieHolder.viewPager.setAdapter(photosAdapter);
        // The true argument keeps the tab indicator in step with later adapter changes, such as a
        // slide removed in showDeleteDialog.
        myVieHolder.tabLayout.setupWithViewPager(myVieHolder.viewPager, true);
        myVieHolder.addMoreFile.setOnClickListener(v -> {
            // Another capture comes back through onActivityResult to createImageMedicineRow;
            // because this photo row is then the only child and holds images, the new path is
            // appended to it.
            dispatchTakePictureIntent();
        });
        myVieHolder.deleteFile.setOnClickListener(v -> {
            showDeleteDialog(myVieHolder.viewPager, myVieHolder.getAddPrescDosageReq().imageList);
        });
    }

    /**
     * Confirms deleting the slide currently shown, and its path from the row's imageList. Removing
     * the last slide calls dismiss(), which closes the whole bottom sheet and not just this dialog.
     */
    private void showDeleteDialog(ViewPager viewPager, ArrayList<String> imageList) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.yes_or_no_dilog);
        TextView yesText = dialog.findViewById(R.id.yest_text);
        TextView cancelText = dialog.findViewById(R.id.cancle_txt);

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotosAdapter photosAdapter = null;
                try {
                    // If the pager has no adapter or the index is out of range, the exception is
                    // caught and printed, and the confirmation dialog is still closed below.
                    photosAdapter = (PhotosAdapter) viewPager.getAdapter();

                    ArrayList<ImageSlide> images = photosAdapter.getImageSlideArrayList();
                    // The slides were built from the row request's imageList in order, so the
                    // same index leaves both; only what the imageList holds is uploaded.
                    imageList.remove(viewPager.getCurrentItem());
                    // getCurrentItem() returns an int, so both calls remove by position. Example:
                    // with three photos and the second on screen, index 1 leaves both lists and
                    // the pager redraws with two slides.
                    images.remove(viewPager.getCurrentItem());
                    if (CollectionUtils.isEmpty(images)){
                        dismiss();
                    }else{
                        photosAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Appends the path to the row's imageList, then rebuilds the full slide list and gives the
     * pager a new adapter instead of changing the old one.
     */
    private void updatePhotosAdapter(MyVieHolder myVieHolder, String imagePath) {
        AddPrescDosageReq addPrescDosageReq = myVieHolder.getAddPrescDosageReq();
        addPrescDosageReq.imageList.add(imagePath);

        ArrayList<ImageSlide> imageSlideArrayList = new ArrayList<>();

        for (String addPrescDosage : addPrescDosageReq.imageList) {
            ImageSlide imageSlide = new ImageSlide();
            imageSlide.setLarge(addPrescDosage);
            imageSlideArrayList.add(imageSlide);
        }

        PhotosAdapter photosAdapter
                = new PhotosAdapter(getActivity(), imageSlideArrayList);
        myVieHolder.viewPager.setAdapter(photosAdapter);
        myVieHolder.tabLayout.setupWithViewPager(myVieHolder.viewPager, true);
    }

    @OnClick({
            R.id.followUpDateInput,
            R.id.savePresDialogBtn,
            R.id.addMedicineCardBtn,
            R.id.camera_img
    })
    public void onClick(View view) {
        if (view.getId() == R.id.followUpDateInput) {
            // Only an explicit "0" status needs an OTP first; before the verification response
            // arrives the flag is null and the date picker opens without one.
            if ("0".equalsIgnoreCase(isVerifed)) {
                openGetOtpDialog();
            } else {
                launchDatePicker();
            }
        } else if (view.getId() == R.id.savePresDialogBtn) {
            // isValid shows its own toast on failure, so a failed check just stops here with no
            // network call.
            if (isValid()) {
                makeAddPrescApiCall();
            }
        } else if (view.getId() == R.id.addMedicineCardBtn) {
            // The blank row is added at the top next to any existing rows; in photo mode that
            // leaves the photo row and medicine rows side by side.
            createMedicineRow(null);
        } else if (view.getId() == R.id.camera_img) {
            dispatchTakePictureIntent();
        }
    }

    /**
     * Shows the patient's mobile number from the verification response and sends the OTP when Get
     * OTP is tapped; this dialog is handed on so it closes once the request finishes.
     */
    private void openGetOtpDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.get_otp_popup);
        TextView titleTxt = dialog.findViewById(R.id.popupTitle);
        titleTxt.setHint("To send Follow-up SMS");
        TextView getOtpTxt = dialog.findViewById(R.id.getOtp);
        TextView numTxt = dialog.findViewById(R.id.number_txt);
        numTxt.setText(patMobile);
        getOtpTxt.setOnClickListener(v -> setOtpEditOnFly(dialog));
        dialog.show();
    }

    /**
     * Requests an OTP for patMobile. The dialog is null when called from the resend button. Status
     * 1 opens the entry dialog, status 0 shows an error toast, and any other status only closes
     * the dialog.
     */
    private void setOtpEditOnFly(Dialog dialog) {
        final GetOtpRequest getOtpRequest = new GetOtpRequest();
        getOtpRequest.setMobile(patMobile);

        compositeDisposable.add(apiService.sendOtpEditFly(getOtpRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (response.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in  Sent OTP");
                        } else if (response.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Sent OTP");
                            openOTPEditDialog();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
        );
    }

    /**
     * Shows a non-cancelable OTP entry dialog with a three-minute countdown. Typing four
     * characters triggers verification, the close button dismisses it, and when the time runs out
     * the dialog closes by itself.
     */
    private void openOTPEditDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.otp_input_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);
        dialog.show();

        TextView countDownTxt = dialog.findViewById(R.id.countDownTxt);
        TextView resendCodeTxt = dialog.findViewById(R.id.dialogSendOtp);
        TextView dialogClose = dialog.findViewById(R.id.dialogClose);
        TextView dialogMobileNo = dialog.findViewById(R.id.dialogMobileNo);
        PinEntryEditText otpedit = dialog.findViewById(R.id.otpedit_patient);

        // Every text change that leaves exactly four characters starts a verify call, so deleting
        // and retyping one digit sends another request.
        compositeDisposable.add(RxTextView.textChangeEvents(otpedit)
                .filter(textViewTextChangeEvent -> textViewTextChangeEvent.getText().toString().length() == 4).
                subscribe(textViewTextChangeEvent -> makeEditVerifyOtp(textViewTextChangeEvent.getText().toString(), dialog)));

        dialogMobileNo.setText(patMobile);

        // 3 * 60 * 1000 gives 180000 ms, with a tick each second.
        CountDownTimer countDownTimer = new CountDownTimer((3 * 60 * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole minutes and the leftover seconds without zero padding. Example:
                // 125000 ms gives toMinutes 2 and 125 - 120 = 5 seconds, shown as "2:5".
                countDownTxt.setText("" + String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                // The timer keeps running after the sheet is detached; this return stops it from
                // touching the dialog's views once the fragment is no longer added.
                if (!isAdded()) return;
                countDownTxt.setVisibility(View.GONE);
                resendCodeTxt.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        };
        countDownTimer.start();
        // Closes the current entry dialog and requests a new OTP with no dialog to close; on
        // status 1 that call opens a fresh entry dialog with a new countdown.
        resendCodeTxt.setOnClickListener(view -> {
            countDownTxt.setVisibility(View.VISIBLE);
            resendCodeTxt.setVisibility(View.GONE);
            dialog.dismiss();
            setOtpEditOnFly(null);
        });

        dialogClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Checks the typed OTP against patMobile. On status 1 it closes the entry dialog, marks the
     * patient verified locally so later date taps skip the OTP, opens the date picker, and then
     * records the verification with makeVerifyUser. Status 0 only shows a toast, leaving the
     * dialog open for another try.
     */
    private void makeEditVerifyOtp(String otp, Dialog dialog) {
        final CheckMobileExist checkMobileExist = new CheckMobileExist();
        checkMobileExist.setMobile(patMobile);
        checkMobileExist.setOtp(otp);
        compositeDisposable.add(apiService.verifyOtpEditFly(checkMobileExist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        if (response.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in  Verifying OTP");
                        } else if (response.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Verified OTP");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            isVerifed = "1";
                            launchDatePicker();
                            makeVerifyUser();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                })
        );
    }

    /**
     * Records on the server that this doctor verified the patient. The stored API key from
     * prefManager is sent as doc_id, and the result is only reported by toast.
     */
    private void makeVerifyUser() {

        VerifyUserByOtp verifyUserByOtp = new VerifyUserByOtp();
        verifyUserByOtp.doc_id = prefManager.getApikey();
        verifyUserByOtp.pat_id = pat_id;

        compositeDisposable.add(apiService.updateVerifyPatient(verifyUserByOtp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        if (response.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in  Verifying OTP");
                        } else if (response.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Verified OTP");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                })
        );


    }

    /**
     * Fills the first row, newest first, whose request is missing or has an empty name with the
     * picked medicine's name. Because the title watcher gives each new row an empty-named request,
     * a blank row counts as free. If every row already has a name, a new prefilled row is added on
     * top.
     */
    private void populateData(AllMedicineData.MedicineList medicine) {
        int childCount = medicineListWrap.getChildCount();
        boolean bRowFound = false;
        for (int i = 0; i < childCount; i++) {
            View rowView = medicineListWrap.getChildAt(i);
            if (rowView instanceof TextView) { //default child
                continue;
            }
            MyVieHolder myVieHolder = (MyVieHolder) rowView.getTag();
            AddPrescDosageReq addPrescDosageReq = myVieHolder.getAddPrescDosageReq();
            if (addPrescDosageReq == null) {
                addPrescDosageReq = new AddPrescDosageReq();
                addPrescDosageReq.name = medicine.getName();
                updateChild(myVieHolder, addPrescDosageReq);
                bRowFound = true;
                break;
            } else if (StringUtils.isEmpty(addPrescDosageReq.name)) {
                addPrescDosageReq.name = medicine.getName();
                updateChild(myVieHolder, addPrescDosageReq);
                bRowFound = true;
                break;
            } else {
                continue;
            }
        }
        if (!bRowFound) {
            AddPrescDosageReq addPrescDosageReq = new AddPrescDosageReq();
            addPrescDosageReq.name = medicine.getName();
            createMedicineRow(addPrescDosageReq);
        }
    }

    /**
     * Installs the request on the row and shows its name in the title field in place of the
     * add-title button. Setting the text fires the title watcher, which writes the trimmed text
     * back into the same request.
     */
    private void updateChild(MyVieHolder myVieHolder, AddPrescDosageReq addPrescDosageReq) {
        myVieHolder.setAddPrescDosageReq(addPrescDosageReq);
        myVieHolder.titleInput.setText(addPrescDosageReq.name);
        myVieHolder.add_title_btn.setVisibility(View.GONE);
        myVieHolder.titleInput.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false at the first row that has no request or has neither a name nor images; that
     * row's toast is the only feedback. A list with no rows passes, and so does a photo row with
     * an empty title.
     */
    private boolean isValid() {
        int childCount = medicineListWrap.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View rowView = medicineListWrap.getChildAt(i);
            if (rowView instanceof TextView) {
                continue;
            }
            MyVieHolder myVieHolder = (MyVieHolder) rowView.getTag();
            AddPrescDosageReq addPrescDosageReq = myVieHolder.getAddPrescDosageReq();
            // A medicine row needs its name; the photo row may go without a condition title.
            if (addPrescDosageReq == null) {
                Toast.makeText(getActivity(), "Please enter prescription details", Toast.LENGTH_SHORT).show();
                return false;
            } else if (StringUtils.isEmpty(addPrescDosageReq.name) && CollectionUtils.isEmpty(addPrescDosageReq.imageList)) {
                Toast.makeText(getActivity(), "Please enter prescription details", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                continue;
            }
        }
        return true;
    }

    private void makeAddPrescApiCall() {
        // The five-character id is generated here and then carried on the same request object
        // through every later call, including the dosage and photo uploads.
        String pres_id = RandomUtils.getRandomString(5);
        final AddPrescReq addPrescReq = new AddPrescReq();
        addPrescReq.pres_id = pres_id;
        addPrescReq.doc_id = prefManager.getApikey();
        addPrescReq.patient_id = pat_id;

        compositeDisposable.add(apiService.addPrescriptionId(addPrescReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        // Any success callback moves on to the follow-up call; the status code is
                        // not examined at this step. A failure ends the chain with no message from
                        // this class.
                        makAddFollowUp(addPrescReq);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                })
        );
    }

    /**
     * Loads the patient's verification flag and mobile number for this doctor; the response's
     * verify_status and mobile carry them.
     */
    private void makeverifedApiCal() {
        // The request takes the patient id first and the stored API key second.
        CheckIsVerifedReq checkIsVerifedReq = new CheckIsVerifedReq(pat_id, prefManager.getApikey());
        compositeDisposable.add(apiService.isVerifed(checkIsVerifedReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<CheckIsVerifed>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {

                        // The payload is cast to CheckIsVerifed; its status string and mobile
                        // number feed the date-tap check and both OTP dialogs.
                        CheckIsVerifed data = (CheckIsVerifed) response.data;
                        isVerifed = data.getVerify_status();
                        patMobile = data.getMobile();
                        Log.d("isstatus inside", isVerifed);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                })
        );
    }

    /**
     * Adds the note text and follow-up date to the prescription request as typed, so either may be
     * empty. On success it gathers the row requests: each one holding images starts a photo
     * upload, and dosage requests are posted only when no row holds images, so medicine rows next
     * to a photo row are not sent.
     */
    private void makAddFollowUp(AddPrescReq addPrescReq) {
        addPrescReq.notes = presNoteInput.getText().toString();
        addPrescReq.date = followUpDateInput.getText().toString();
        compositeDisposable.add(apiService.addPresFollowup(addPrescReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse response) {
                        ArrayList<AddPrescDosageReq> addPrescDosageReqArrayList = getPrescDetails();
                        boolean bImageAdded = false;
                        for (AddPrescDosageReq addPrescDosageReq : addPrescDosageReqArrayList) {
                                ArrayList<String> imageList = addPrescDosageReq.imageList;
                            if (!CollectionUtils.isEmpty(imageList)) {
                                bImageAdded = true;
                                int childCount = medicineListWrap.getChildCount();
                                // conditionTitle ends up as the title of the last non-default
                                // child, the oldest row since rows go in at index 0. In photo mode
                                // that is the only row.
                                String conditionTitle = "";
                                // Scans every row even though only the last value survives; a row
                                // without a request would fail at getAddPrescDosageReq() here.
                                for (int i = 0; i < childCount; i++) {
                                    View rowView = medicineListWrap.getChildAt(i);
                                    if (rowView instanceof TextView) { //default child
                                        continue;
                                    }
                                    MyVieHolder myVieHolder = (MyVieHolder) rowView.getTag();
                                    conditionTitle = myVieHolder.getAddPrescDosageReq().name;

                                }
                                System.out.println("check this data" + conditionTitle);
                                // The photo upload gets the shared prescription id and the chosen
                                // title; its success path is the one that shows the toast and
                                // dismisses.
                                makeAddpatientMedFilesCall(imageList, addPrescReq.pres_id, conditionTitle);
                            }
                        }

                        if (!bImageAdded){
                            makeAddPrescDosageCall(addPrescDosageReqArrayList, addPrescReq.pres_id);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                })
        );
    }


    /**
     * Stamps the prescription id on each row request and posts them in parallel. zip pairs each
     * request with its response, and toList waits for all before success: a toast, an EventBus
     * post and dismiss. One failed post ends the batch in onFailure with nothing shown. An empty
     * list completes at once with an empty result, so success still runs.
     */
    private void makeAddPrescDosageCall(ArrayList<AddPrescDosageReq> addPrescDosageReqArrayList, String pres_id) {
        compositeDisposable.add(Observable.fromIterable(addPrescDosageReqArrayList).flatMap(new Function<AddPrescDosageReq, ObservableSource<Pair<AddPrescDosageReq, BaseResponse<JsonObject>>>>() {
            @Override
            public ObservableSource<Pair<AddPrescDosageReq, BaseResponse<JsonObject>>> apply(AddPrescDosageReq addPrescDosageReq) throws Exception {
                addPrescDosageReq.pres_id = pres_id;
                return Observable.zip(Observable.just(addPrescDosageReq),
                        apiService.addPrescriptionDosages(addPrescDosageReq).toObservable(),
                        new BiFunction<AddPrescDosageReq, BaseResponse<JsonObject>, Pair<AddPrescDosageReq, BaseResponse<JsonObject>>>() {
                            @Override
                            public Pair<AddPrescDosageReq, BaseResponse<JsonObject>> apply(
                                    AddPrescDosageReq request, BaseResponse<JsonObject> baseResponse) throws Exception {
                                return new Pair<>(request, baseResponse);
                            }
                        });
            }
        }).toList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new GlobalSingleCallback<List<Pair<AddPrescDosageReq, BaseResponse<JsonObject>>>>(true, this) {
                    @Override
                    public void onDataSuccess(List<Pair<AddPrescDosageReq, BaseResponse<JsonObject>>> result) {
                        Toast.makeText(getActivity(), "Prescription Addded successfully.", Toast.LENGTH_SHORT).show();
                        // Posts a blank request object as the event; none of its fields are set,
                        // so subscribers can only use its type.
                        EventBus.getDefault().post(new AddPrescDosageReq());
                        dismiss();
                    }

                    public void onApiSuccess(BaseResponse response) {

                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }


    /**
     * Collects the live request objects in child order, newest row first, skipping placeholder
     * TextViews and rows still without a request. Because they are the same objects the holders
     * keep, pres_id written in makeAddPrescDosageCall also lands on the rows.
     */
    private ArrayList<AddPrescDosageReq> getPrescDetails() {
        int childCount = medicineListWrap.getChildCount();
        ArrayList<AddPrescDosageReq> addPrescDosageReqList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View rowView = medicineListWrap.getChildAt(i);
            if (rowView instanceof TextView) { //default child
                continue;
            }
            MyVieHolder myVieHolder = (MyVieHolder) rowView.getTag();
            if (myVieHolder.getAddPrescDosageReq() != null) {
                addPrescDosageReqList.add(myVieHolder.getAddPrescDosageReq());
            }
        }
        return addPrescDosageReqList;
    }

    /**
     * Opens a date picker on today's date. The minimum is one second before now, so today can be
     * picked and earlier days cannot; on verification success this is called straight after the
     * OTP dialog closes.
     */
    private void launchDatePicker() {
        // Use the current date as the default date in the date picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog
                = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearFinal, int monthFinal, int dayFinal) {
                // DatePicker months are zero-based, hence the + 1; day and month are zero-padded.
                // Example: day 5 with month index 2 gives "05-03-" followed by the four-digit
                // year, the text sent as the follow-up date.
                followUpDateInput.setText(String.format("%02d-%02d-%d", dayFinal, monthFinal + 1, yearFinal));
            }
        }, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Creates an empty JPEG file in the app's external pictures directory. The name starts with a
     * timestamp to the second, and createTempFile adds a unique part before ".jpg", so two shots
     * in the same second still get separate files. The path is stored before returning so the
     * camera result can find it.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera only when some activity can handle the capture intent and the target file
     * was created; otherwise the tap does nothing. The camera writes the full-size image to the
     * file through a content URI, so the result is read from currentPhotoPath rather than from the
     * returned intent.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.welmedor.medininapp.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture returns without RESULT_OK and leaves the rows unchanged.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            createImageMedicineRow(currentPhotoPath);
        }
    }

    /**
     * Uploads each image path: decodes it, re-encodes it as JPEG at quality 70 and sends it as the
     * "photo" part. The presId travels in the first text part and title in the second. Uploads
     * run in parallel and toList waits for all of them. A file that cannot be decoded leaves
     * decodeFile returning null and fails the whole batch.
     */
    private void makeAddpatientMedFilesCall(ArrayList<String> addPatImagePath, String presId, String title) {
        compositeDisposable.add(Observable.fromIterable(addPatImagePath).flatMap(new Function<String, ObservableSource<Pair<String, BaseResponse<JsonObject>>>>() {
            @Override
            public ObservableSource<Pair<String, BaseResponse<JsonObject>>> apply(String imagePath) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The decoded bitmap is full resolution; compressing to JPEG at quality 70 shrinks
                // the upload, and recycle frees the pixels once the bytes are copied into
                // bitmapdata.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                byte[] bitmapdata = bos.toByteArray();
                bitmap.recycle();
                // The part's filename is "image_" plus a timestamp to the second, with no
                // extension; the part itself is labelled image/jpeg.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("photo", "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), RequestBody.create(MediaType.parse("image/jpeg"), bitmapdata));
                RequestBody presIdPart = RequestBody.create(MediaType.parse("text/plain"), presId);
                RequestBody photoName = RequestBody.create(MediaType.parse("text/plain"), title);
                // Pairs each path with its response so the combined list records which upload
                // produced which result.
                return Observable.zip(Observable.just(imagePath),
                        apiService.addPatientMedFiles(presIdPart,photoName, filePart).toObservable(),
                        new BiFunction<String, BaseResponse<JsonObject>, Pair<String, BaseResponse<JsonObject>>>() {
                            @Override
                            public Pair<String, BaseResponse<JsonObject>> apply(
                                    String s, BaseResponse<JsonObject> baseResponse) throws Exception {
                                return new Pair<>(s, baseResponse);
                            }
                        });
            }
        }).toList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new GlobalSingleCallback<List<Pair<String, BaseResponse<JsonObject>>>>(true, this) {
                    @Override
                    public void onDataSuccess(List<Pair<String, BaseResponse<JsonObject>>> result) {
                        // Runs once after every upload in the batch succeeds, mirroring the dosage
                        // path: toast, event post, then dismiss.
                        Toast.makeText(getActivity(), "Prescription Addded successfully.", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new AddPrescDosageReq());
                        dismiss();
                    }

                    public void onApiSuccess(BaseResponse response) {

                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }
}
