/*
 * Shows one patient prescription in a paged bottom sheet and applies the doctor's edits to it on
 * the server. The item arrives as a parcel under "data", and setData turns it into either medicine
 * detail pages or photo pages. The pager adapters call back through the NotesUpdateListener
 * methods to update notes, open the editor, add a photo or delete one. Each server call is added
 * to compositeDisposable, and its result is handled on the main thread. A successful call either
 * rebuilds the pages from the locally changed item, or dismisses the sheet and posts
 * AddPrescDosageReq on EventBus, which PrescriptionFragment answers by reloading its list. Adding
 * a photo runs as a chain: the chooser dialog, then the camera or gallery, then onActivityResult,
 * then uploadFileForReport.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.welmedor.medininapp.BaseBottomSheetDialogFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.docSetting.model.NotesUpdateReq;
import com.welmedor.medininapp.docmod.docSetting.model.RemoveData;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescItem;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PresDetailsItem;
import com.welmedor.medininapp.docmod.patientHistory.Responce.RemoveImageReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.ReportFiles;
import com.welmedor.medininapp.docmod.patientHistory.adapter.PrescPhotosAdapter;
import com.welmedor.medininapp.docmod.patientHistory.adapter.PresciptionPagerAdapter;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.ImageSlide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PatientDetailsBottomSheet extends BaseBottomSheetDialogFragment implements PresciptionPagerAdapter.NotesUpdateListener {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_lyt)
    TabLayout tabLyt;

    /**
     * The one item this sheet shows. Notes and photo edits change it in place, so a later setData
     * call shows them without fetching the item again.
     */
    private PatientPrescItem patientPrescItem;

    /**
     * The "data" key must match the key that onActivityCreated reads back.
     */
    public static PatientDetailsBottomSheet newInstance(PatientPrescItem patientPrescItem) {
        Bundle args = new Bundle();
        PatientDetailsBottomSheet fragment = new PatientDetailsBottomSheet();
        args.putParcelable("data", patientPrescItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.presc_btm_sht;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is dereferenced without a check, so the sheet must be created through
        // newInstance.
        patientPrescItem = getArguments().getParcelable("data");
        setData(patientPrescItem);
        Log.d("asdd","xbxbx23");
    }

    /**
     * Medicine entries take priority over photos. If both lists are empty, no adapter is set. Each
     * call builds a new adapter, which is how notes and photo changes get re-rendered.
     */
    private void setData(PatientPrescItem patientPrescItem){
        ArrayList<PresDetailsItem> presDetailsItems = patientPrescItem.pres_med;
        if(!CollectionUtils.isEmpty(presDetailsItems)){
            PresciptionPagerAdapter presciptionPagerAdapter = new PresciptionPagerAdapter(getActivity(),presDetailsItems,patientPrescItem.notes
                    ,patientPrescItem.pat_followup_doc,patientPrescItem.pat_followup_date,PatientDetailsBottomSheet.this);
            viewPager.setAdapter(presciptionPagerAdapter);
            // The second argument makes the tabs follow changes to the adapter's page count.
            tabLyt.setupWithViewPager(viewPager, true);
        }else if(!CollectionUtils.isEmpty(patientPrescItem.pres_med_files)){
            ArrayList<ReportFiles> reportFiles = patientPrescItem.pres_med_files;
            ArrayList<ImageSlide> imageSlides = new ArrayList<>();
            // Each file becomes one slide holding its server id and file path. makeDeleteCall
            // later matches that id against ReportFiles.id.
            for(ReportFiles r : reportFiles){
                ImageSlide imageSlide = new ImageSlide();
                imageSlide.setId(r.id);
                imageSlide.setLarge(r.file);
                imageSlides.add(imageSlide);
            }
            PrescPhotosAdapter prescPhotosAdapter = new PrescPhotosAdapter(getActivity(), imageSlides, patientPrescItem.notes, PatientDetailsBottomSheet.this);
            viewPager.setAdapter(prescPhotosAdapter);
            tabLyt.setupWithViewPager(viewPager, true);
        }
    }

    @Override
    public void onNotesUpdate(final String notes) {
        NotesUpdateReq notesUpdateReq = new NotesUpdateReq(patientPrescItem.prescription_id,notes);
        compositeDisposable.add(apiService.updatePresNotes(notesUpdateReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,PatientDetailsBottomSheet.this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> defaultResponse) {
                        // The check skips the UI work if the sheet was detached while the request
                        // ran.
                        if(isAdded()){
                            PatientDetailsBottomSheet.this.patientPrescItem.notes = notes;
                            setData(PatientDetailsBottomSheet.this.patientPrescItem);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    @Override
    public void onDrugsEdit() {
        // The editor gets the whole item under "data" and the patient id (the history screen's
        // "patient_id") under "aditional_data". This sheet closes as soon as the editor is shown.
        EditPrescriptionFragment editPrescriptionFragment = new EditPrescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data",patientPrescItem);
        bundle.putString("aditional_data",getActivity().getIntent().getStringExtra("patient_id"));
        editPrescriptionFragment.setArguments(bundle);
        editPrescriptionFragment.show(getFragmentManager(),TAG);
        dismiss();
    }

    @Override
    public void addImage() {
        openFileUploadOptionsDialog();
    }

    @Override
    public void deleteImage(final String id) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.yes_or_no_dilog);

        TextView yestxt = dialog.findViewById(R.id.yest_text);

        TextView cncletxt = dialog.findViewById(R.id.cancle_txt);

        yestxt.setOnClickListener((View v) -> {
            makeDeleteCall(id);
            dialog.dismiss();
        });

        cncletxt.setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    private void makeDeleteCall(String id){
        RemoveImageReq removeImageReq = new RemoveImageReq();
        removeImageReq.id = id;
        compositeDisposable.add(apiService.removePresMedPhoto(removeImageReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,PatientDetailsBottomSheet.this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> defaultResponse) {
                        if(isAdded()){
                            Toast.makeText(getActivity(),"Deleted successfully",Toast.LENGTH_SHORT).show();
                            // Removes only the first local file whose id matches, ignoring case.
                            // For example, with ids "7" and "9", deleting "7" leaves one file and
                            // the sheet re-renders with one page; deleting "9" after that empties
                            // the list.
                            Iterator<ReportFiles> it = patientPrescItem.pres_med_files.iterator();
                            while (it.hasNext()) {
                                ReportFiles f = it.next();
                                if (id.equalsIgnoreCase(f.id)) {
                                    it.remove();
                                    break;
                                }
                            }
                            // With no photos left the whole prescription entry is removed
                            if(CollectionUtils.isEmpty(patientPrescItem.pres_med_files))
                                removeData();
                            else
                                setData(patientPrescItem);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Deletes the whole prescription by id. On success it closes the sheet and posts
     * AddPrescDosageReq so the prescription list reloads without it.
     */
    public void removeData(){
        RemoveData removeData = new RemoveData(patientPrescItem.prescription_id);
        compositeDisposable.add(apiService.removeDataSet(removeData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,PatientDetailsBottomSheet.this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> defaultResponse) {
                        dismiss();
                        EventBus.getDefault().post(new AddPrescDosageReq());
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));

    }

    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    static final int REQUEST_TAKE_PHOTO_CAMERA = 1;
    static final int REQUEST_TAKE_PHOTO_GALLERY = 2;
    private String currentPhotoPath;

    public void openFileUploadOptionsDialog() {
        final CharSequence[] items = {"Camera","Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select ");
        // Index 0 opens the camera, and any other index opens the gallery.
        builder.setItems(items, (dialog, item) -> {
            if(item == 0){
                openCameraLayout();
            } else {
                showFileChooser();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showFileChooser() {
        // Picks an image from the external media store. If no app can handle the pick, a toast is
        // shown instead.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO_GALLERY);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void openCameraLayout(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take a picture, the call does nothing and shows no message.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        try {
            if(requestCode == REQUEST_TAKE_PHOTO_CAMERA && resultCode == Activity.RESULT_OK){
                // Camera returns only the thumbnail bitmap in the "data" extra
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                uploadFileForReport(photo);
            } else if(requestCode == REQUEST_TAKE_PHOTO_GALLERY && resultCode == Activity.RESULT_OK){
                Uri path = data.getData();
                // Loads the picked image at a reduced size through the content resolver. An
                // IOException goes to the catch below and nothing is uploaded.
                bitmap = ReportssFragment.decodeSampled(getActivity().getContentResolver(), path);
                uploadFileForReport(bitmap);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses the image to JPEG at quality 50 and sends it as a multipart "photo" part, along
     * with the prescription id and an empty title. The bitmap is recycled once its bytes are
     * copied, so it must not be used after this call.
     */
    private void uploadFileForReport(Bitmap bitmap) {
        ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileContent);
        byte[] fileBytes = fileContent.toByteArray();
        bitmap.recycle();

        // The file name is "image_" followed by the current time in yyyyMMdd_HHmmss form, with no
        // extension.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("photo", "image_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()),
                RequestBody.create(MediaType.parse("image/jpeg"), fileBytes));
        RequestBody prescription_id = RequestBody.create(MediaType.parse("text/plain"), patientPrescItem.prescription_id);
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), "");
        compositeDisposable.add(
                apiService.addPatientMedFiles(prescription_id,title,photo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,PatientDetailsBottomSheet.this) {
                            @Override
                            public void onApiSuccess(BaseResponse<JsonObject> response) {
                                // The pages are not updated locally. The sheet closes and the list
                                // reloads through the posted event instead.
                                if(isAdded()){
                                    Toast.makeText(getActivity(),"Image added successfully",Toast.LENGTH_SHORT).show();
                                    dismiss();
                                    EventBus.getDefault().post(new AddPrescDosageReq());
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {

                            }
                        })
        );
    }
}
