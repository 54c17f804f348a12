/*
 * Shows an existing prescription in a bottom sheet, with one editable row per medicine, and sends
 * the edits to the server. onViewCreated reads the prescription and patient id from the arguments
 * and builds the rows with createMedicineRow. Each row's MyVieHolder is kept as the row view's tag
 * and holds the AddPrescDosageReq that the title watcher and spinner listeners write into. On
 * update, isValid checks the rows and makAddFollowUp posts the notes and follow-up date. On
 * success it issues delete calls for rows with an empty name and hands the rest to
 * makeAddPrescDosageCall, which sends one edit per medicine and dismisses the sheet once the
 * collected responses arrive.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.app.DatePickerDialog;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescItem;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PresDetailsItem;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.StringWithTag;
import com.welmedor.medininapp.utils.UIUtility;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields marked with BindView are filled, and the two click ids are routed to onClick, by
 * EditPrescriptionFragment_ViewBinding.
 */
public class EditPrescriptionFragment extends BaseBottomSheetDialogFragment {


    /**
     * Holds the medicine rows. Every loop that reads the rows skips children that are TextView and
     * casts every other child's tag to MyVieHolder.
     */
    @BindView(R.id.medicineListWrap)
    LinearLayout medicineListWrap;

    @BindView(R.id.search_medicine_box)
    AutoCompleteTextView searchMedicineBox;

    @BindView(R.id.followUpDateInput)
    EditText followUpDateInput;

    @BindView(R.id.presNoteInput)
    EditText presNoteInput;

    @BindView(R.id.icon_search)
    RelativeLayout iconSearch;
    @BindView(R.id.addMedicineCardBtn)
    TextView addMedicineCardBtn;

    /**
     * The prescription being edited, read from the "data" argument; it supplies pres_med for the
     * rows, the notes, and prescription_id for the update requests.
     */
    private PatientPrescItem patientPrescItem;

    /**
     * Sent as patient_id in the follow-up request.
     */
    private String pat_id;
    @Override
    public int getLayoutId() {
        return R.layout.edit_prescription_dialog_new;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pat_id is assigned again two lines below from "aditional_data", so that later value is
        // the one makAddFollowUp sends.
        pat_id = getArguments().getString("data");
        patientPrescItem = getArguments().getParcelable("data");
        pat_id = getArguments().getString("aditional_data");

        // Each existing medicine is copied into a new AddPrescDosageReq that keeps its server id,
        // so the later edit or delete call targets that medicine. Because every row is inserted at
        // index 0, the rows appear in reverse order of pres_med.
        for (PresDetailsItem presDetailsItem : patientPrescItem.pres_med) {
            AddPrescDosageReq addPrescDosageReq = new AddPrescDosageReq();
            addPrescDosageReq.name = presDetailsItem.name;
            addPrescDosageReq.total_days = presDetailsItem.total_days;
            addPrescDosageReq.morning_dosage = presDetailsItem.morning_dosage;
            addPrescDosageReq.afternoon_dosage = presDetailsItem.afternoon_dosage;
            addPrescDosageReq.night_dosage = presDetailsItem.night_dosage;
            addPrescDosageReq.id = presDetailsItem.id;
            createMedicineRow(addPrescDosageReq);
        }

        presNoteInput.setText(patientPrescItem.notes);
    }

    /**
     * Per-row state kept as the row view's tag. Its AddPrescDosageReq is the live model of that
     * row: the spinners and title input write into it, and isValid, getPrescDetails and
     * makAddFollowUp read it.
     */
    private static class MyVieHolder {

        private View preview;

        TextView plusTxt;
        AddPrescDosageReq addPrescDosageReq;
        private LinearLayout showHideFilesBtn;
        private Spinner morningSpinner;
        private Spinner afternoonSpinner;
        private Spinner eveningSpinner;
        private Spinner daysSpinner;
        LinearLayout add_title_btn;
        EditText titleInput;
        private ImageView upwardArrowImg, closeImg;
        private ConstraintLayout filesWrap;
        RelativeLayout icon_search;

        ViewPager viewPager;
        TabLayout tabLayout;
        ViewGroup imageLayout;
        ViewGroup textLayout;
        ImageView addMoreFile;

        MyVieHolder(View view) {
            preview = view;
            initViews();
        }

        /**
         * Lookups run against this row's own inflated view, so ids that repeat in every row
         * resolve to this row's widgets.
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
            tabLayout = preview.findViewById(R.id.tabLayout);
            addMoreFile = preview.findViewById(R.id.addMoreFile);
        }

        public AddPrescDosageReq getAddPrescDosageReq() {
            return addPrescDosageReq;
        }

        public void setAddPrescDosageReq(AddPrescDosageReq addPrescDosageReq) {
            this.addPrescDosageReq = addPrescDosageReq;
        }
    }


    /**
     * Inflates one row, gives it a holder and request, fills and preselects its spinners from the
     * request, wires the listeners, and inserts it at the top of the list.
     */
    private void createMedicineRow(AddPrescDosageReq addPrescDosageReq) {
        // Inflated without a parent; the layout params come from the addView call at the end.
        final View preview = getLayoutInflater().inflate(R.layout.pat_add_pres_row_new, null);
        final MyVieHolder myVieHolder = new MyVieHolder(preview);
        preview.setTag(myVieHolder);
        myVieHolder.setAddPrescDosageReq(addPrescDosageReq);

        // Dosage choices run from 0 to 9, and the entry at position i has the text of i. For
        // example, morning_dosage "2" later selects position 2, which holds "2".
        ArrayList<StringWithTag> dosageList = new ArrayList<>();
        int max_dosage = 10;
        for (int i = 0; i < max_dosage; i++) {
            dosageList.add(new StringWithTag(String.valueOf(i), String.valueOf(i)));
        }

        // Day choices run from 0 to 99 on the same scheme, so total_days "30" selects position 30.
        ArrayList<StringWithTag> daysList = new ArrayList<>();
        int maxValue = 100;
        for (int i = 0; i < maxValue; i++) {
            daysList.add(new StringWithTag(String.valueOf(i), String.valueOf(i)));
        }

        // These two views are hidden each time a row is created, so while any row exists there is
        // no visible search icon or add-card button.
        iconSearch.setVisibility(View.GONE);
        addMedicineCardBtn.setVisibility(View.GONE);


        // Adapters are bound before the setSelection calls below so there are entries to select.
        // Each listener then writes the chosen entry's string back into this row's request.
        bindSpinnerDropDown(myVieHolder, myVieHolder.morningSpinner, dosageList);
        bindSpinnerDropDown(myVieHolder, myVieHolder.afternoonSpinner, dosageList);
        bindSpinnerDropDown(myVieHolder, myVieHolder.eveningSpinner, dosageList);
        bindSpinnerDropDown(myVieHolder, myVieHolder.daysSpinner, daysList);

        // The parsed number is used directly as the position, which works only because position i
        // holds the string of i.
        myVieHolder.daysSpinner.setSelection(StringUtils.getIntFromString(addPrescDosageReq.total_days));
        myVieHolder.morningSpinner.setSelection(StringUtils.getIntFromString(addPrescDosageReq.morning_dosage));
        myVieHolder.afternoonSpinner.setSelection(StringUtils.getIntFromString(addPrescDosageReq.afternoon_dosage));
        myVieHolder.eveningSpinner.setSelection(StringUtils.getIntFromString(addPrescDosageReq.night_dosage));

        // Existing medicines show their name in the title input straight away; the add-title
        // button is hidden, so its click handler runs only if the button is shown again.
        myVieHolder.titleInput.setVisibility(View.VISIBLE);
        myVieHolder.titleInput.setText(addPrescDosageReq.name);

        myVieHolder.add_title_btn.setVisibility(View.GONE);

        myVieHolder.add_title_btn.setOnClickListener(view -> {
            myVieHolder.add_title_btn.setVisibility(View.GONE);
            myVieHolder.titleInput.setVisibility(View.VISIBLE);
            myVieHolder.titleInput.requestFocus();
        });

        // Loaded once per row and reused each time the files area is expanded.
        Animation anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_up);

        // Each text change stores the trimmed title as the request's name. Clearing a title, or
        // leaving only spaces, gives an empty name, which makAddFollowUp treats as a row to
        // delete.
        Disposable disposable = RxTextView.afterTextChangeEvents(myVieHolder.titleInput)

                .subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void accept(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) throws Exception {
                        String name = myVieHolder.titleInput.getText().toString().trim();
                        if (myVieHolder.getAddPrescDosageReq() == null) {
                            AddPrescDosageReq addPrescDosageReq = new AddPrescDosageReq();
                            myVieHolder.setAddPrescDosageReq(addPrescDosageReq);
                        }
                        myVieHolder.getAddPrescDosageReq().name = name;
                    }
                });
        // Kept with the fragment's other subscriptions so that disposing compositeDisposable stops
        // this watcher too.
        compositeDisposable.add(disposable);

        myVieHolder.textLayout.setVisibility(View.VISIBLE);
        myVieHolder.imageLayout.setVisibility(View.GONE);
        // Toggles the files area. Expanding swaps the arrow for the close icon and plays the
        // slide-up animation; collapsing reverses the icons without any animation.
        myVieHolder.showHideFilesBtn.setOnClickListener(v -> {

            if (myVieHolder.filesWrap.getVisibility() == View.GONE) {
                myVieHolder.upwardArrowImg.setVisibility(View.GONE);
                myVieHolder.closeImg.setVisibility(View.VISIBLE);
                myVieHolder.filesWrap.setVisibility(View.VISIBLE);
                myVieHolder.filesWrap.setVisibility(View.VISIBLE);
                myVieHolder.filesWrap.startAnimation(anim);
            } else {
                myVieHolder.upwardArrowImg.setVisibility(View.VISIBLE);
                myVieHolder.closeImg.setVisibility(View.GONE);
                myVieHolder.filesWrap.setVisibility(View.GONE);
                myVieHolder.filesWrap.setVisibility(View.GONE);
            }

        });

        // Index 0 places each new row above the rows already present.
        medicineListWrap.addView(preview, 0);
    }


    /**
     * The spinner's id decides which field of the row's request receives the selected string; a
     * spinner with any other id changes nothing. If the holder has no request yet, one is created
     * first.
     */
    public void bindSpinnerDropDown(final MyVieHolder myVieHolder, final Spinner spinner, ArrayList<StringWithTag> data) {
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The cast holds because every adapter bound here is built from StringWithTag
                // lists.
                StringWithTag tag = (StringWithTag) parentView.getItemAtPosition(position);
                if (myVieHolder != null) {
                    if (myVieHolder.getAddPrescDosageReq() == null) {
                        AddPrescDosageReq addPrescDosageReq = new AddPrescDosageReq();
                        myVieHolder.setAddPrescDosageReq(addPrescDosageReq);
                    }
                    AddPrescDosageReq addPrescDosageReq = myVieHolder.getAddPrescDosageReq();
                    if (spinner.getId() == R.id.morningSpinner) {
                        addPrescDosageReq.morning_dosage = tag.string;
                    } else if (spinner.getId() == R.id.afternoonSpinner) {
                        addPrescDosageReq.afternoon_dosage = tag.string;
                    } else if (spinner.getId() == R.id.eveningSpinner) {
                        addPrescDosageReq.night_dosage = tag.string;
                    } else if (spinner.getId() == R.id.daysSpinner) {
                        addPrescDosageReq.total_days = tag.string;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Handles both bound clicks; the binding delivers them through debouncing listeners.
     */
    @OnClick({R.id.followUpDateInput, R.id.updatePresDialogTxt})
    public void onClick(View view) {

        if(view.getId() == R.id.followUpDateInput){
            launchDatePicker();
        }
        else if(view.getId() == R.id.updatePresDialogTxt){
            if(isValid()){
                makAddFollowUp();
            }
        }


    }

    /**
     * Returns false only when a row's holder has no request, and it stops at the first such row.
     * Otherwise it returns true after checking every row.
     */
    private boolean isValid() {
        int itemsCount = medicineListWrap.getChildCount();
        for (int i = 0; i < itemsCount; i++) {
            View view = medicineListWrap.getChildAt(i);
            if (!(view instanceof TextView)) {
                MyVieHolder myVieHolder = (MyVieHolder) view.getTag();
                AddPrescDosageReq addPrescDosageReq = myVieHolder.getAddPrescDosageReq();
                if (addPrescDosageReq == null) {
                    Toast.makeText(getActivity(), "Please enter prescription details", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (StringUtils.isEmpty(addPrescDosageReq.name)) {
                    // rows without a name are still accepted; they get deleted after the update
                    Toast.makeText(getActivity(), "Please enter prescription details", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Asks the server to delete one medicine by id. Statuscode 0 or 1 chooses the toast; any other
     * code shows nothing, and failures get no handling beyond GlobalSingleCallback.
     */
    private void makeDeletecall(String id ) {
        DeletePrescription deletePrescription = new DeletePrescription();
        deletePrescription.id = id;

        compositeDisposable.add(apiService.deletePrescption(deletePrescription)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse payload) {
                        if (payload.statuscode == 0) {
                            UIUtility.showToastMsg_long(getActivity(), "Error in Removing doctor");
                        } else if (payload.statuscode == 1) {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully Removed");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));


    }

    /**
     * Sends the prescription-level update first. The date is the picker's "dd-MM-yyyy" text, or
     * empty if no date was picked. The medicine rows are deleted or edited only in onApiSuccess,
     * so if this call fails, no row calls are made.
     */
    private void makAddFollowUp() {
        AddPrescReq addPrescFollowUpReq = new AddPrescReq();
        addPrescFollowUpReq.pres_id = patientPrescItem.prescription_id;
        addPrescFollowUpReq.doc_id = prefManager.getApikey();
        addPrescFollowUpReq.patient_id = pat_id;
        addPrescFollowUpReq.notes = presNoteInput.getText().toString();
        addPrescFollowUpReq.date = followUpDateInput.getText().toString();

        compositeDisposable.add(apiService.addPresFollowupEdit(addPrescFollowUpReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse payload) {
                        // The row list is snapshotted before the delete calls are issued; a row
                        // that is deleted leaves it, so it is not also edited.
                        ArrayList<AddPrescDosageReq> prescDetailsList = getPrescDetails();

                        // Second pass over the rows: a row whose request has an empty name gets a
                        // delete call and is dropped from the list of medicines to edit.
                        int itemCount = medicineListWrap.getChildCount();
                        for (int i = 0; i < itemCount; i++) {
                            View view = medicineListWrap.getChildAt(i);
                            if (!(view instanceof TextView)) {
                                MyVieHolder myVieHolder = (MyVieHolder) view.getTag();
                                AddPrescDosageReq addPrescDosageReq = myVieHolder.getAddPrescDosageReq();
                                if (addPrescDosageReq == null) {
                                    Toast.makeText(getActivity(), "Please enter prescription details", Toast.LENGTH_SHORT).show();
                                } else if (StringUtils.isEmpty(addPrescDosageReq.name)) {
                                    Toast.makeText(getActivity(), "Please enter prescription details", Toast.LENGTH_SHORT).show();
                                    // Each delete runs on its own subscription; the edits below
                                    // start without waiting for it.
                                    makeDeletecall(addPrescDosageReq.id);
                                    prescDetailsList.remove(addPrescDosageReq);
                                }
                            }
                        }
                        // The id from the update request is stamped onto every remaining medicine
                        // before it is sent.
                        makeAddPrescDosageCall(prescDetailsList, addPrescFollowUpReq.pres_id);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));
    }

    /**
     * flatMap sends one edit call per request and may run them concurrently. zip pairs each
     * request with its own response, and toList collects the pairs, in completion order, into a
     * single result. With an empty list, toList emits an empty list at once, so the toast and
     * dismiss happen without any edit call.
     */
    private void makeAddPrescDosageCall(ArrayList<AddPrescDosageReq> prescDetailsList, String presId) {

        Single<List<Pair<AddPrescDosageReq, BaseResponse<JsonObject>>>> dosageListObserver =
                Observable.fromIterable(prescDetailsList)
                        .flatMap(new Function<AddPrescDosageReq, ObservableSource<Pair<AddPrescDosageReq, BaseResponse<JsonObject>>>>() {
                            @Override
                            public ObservableSource<Pair<AddPrescDosageReq, BaseResponse<JsonObject>>> apply(final AddPrescDosageReq request) throws Exception {
                                // This changes the same request object the row's holder keeps.
                                request.pres_id = presId;
                                return Observable.zip(Observable.just(request), apiService.editPrescription(request).toObservable(), new BiFunction<AddPrescDosageReq, BaseResponse<JsonObject>, Pair<AddPrescDosageReq, BaseResponse<JsonObject>>>() {
                                    @Override
                                    public Pair<AddPrescDosageReq, BaseResponse<JsonObject>> apply(AddPrescDosageReq request, BaseResponse<JsonObject> jsonObjectBaseResponse) throws Exception {
                                        return new Pair<>(request, jsonObjectBaseResponse);
                                    }
                                });
                            }
                        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        compositeDisposable.add(dosageListObserver.subscribeWith(new GlobalSingleCallback<List<Pair<AddPrescDosageReq, BaseResponse<JsonObject>>>>(true, this) {
            @Override
            public void onDataSuccess(List<Pair<AddPrescDosageReq, BaseResponse<JsonObject>>> payload) {
                Toast.makeText(getActivity(), "Prescription Updated successfully.", Toast.LENGTH_SHORT).show();
                // Posts a new AddPrescDosageReq whose fields are all unset on the default
                // EventBus; subscribers can rely only on its type.
                EventBus.getDefault().post(new AddPrescDosageReq());
                dismiss();
            }

            public void onApiSuccess(BaseResponse payload) {
            }

            @Override
            public void onFailure(Throwable e) {
            }
        }));
    }

    /**
     * Collects the row requests from top to bottom, skipping rows whose holder has no request.
     */
    private ArrayList<AddPrescDosageReq> getPrescDetails() {
        int itemCount = medicineListWrap.getChildCount();
        ArrayList<AddPrescDosageReq> prescreq = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            View view = medicineListWrap.getChildAt(i);
            if (!(view instanceof TextView)) {
                MyVieHolder viewHolder = (MyVieHolder) view.getTag();
                if (viewHolder.getAddPrescDosageReq() != null) {
                    prescreq.add(viewHolder.getAddPrescDosageReq());
                }
            }
        }
        return prescreq;
    }


    /**
     * Opens a picker set to today. The minimum date is one second before now, so today can still
     * be chosen. The result is written as day-month-year: selectedDay 5 with selectedMonth 2 gives
     * "05-03-" followed by the year, because Calendar months start at 0.
     */
    private void launchDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datepicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                followUpDateInput.setText(String.format("%02d-%02d-%d", selectedDay, selectedMonth + 1, selectedYear));
            }
        }, year, month, day);
        datepicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datepicker.show();
    }


}
