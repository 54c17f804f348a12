/*
 * Lists a patient's reports and lets the user add images to them, either as a new report or as a
 * further file of an existing one. The list is fetched from the server when the view is created,
 * and again after each successful add, delete or title change. Every image path runs from
 * openFileUploadOptionsDialog through an activity result to one of two upload methods. isFromFab
 * picks between those methods and report_id names the target report; both are set before the
 * picker opens and are kept in the saved state. Network calls are added to compositeDisposable,
 * and their results are handled on the main thread.
 */
package com.welmedor.medininapp.docmod.patientHistory;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.common.OnSingleClickListener;
import com.welmedor.medininapp.common.ScrollAwareFABBehavior;
import com.welmedor.medininapp.docmod.SketchActivity;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescriptionReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.RemoveImageReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.ReportFiles;
import com.welmedor.medininapp.docmod.patientHistory.Responce.ReportList;
import com.welmedor.medininapp.docmod.patientHistory.Responce.ReportReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.ReportsData;
import com.welmedor.medininapp.docmod.patientHistory.adapter.ReportsAdapter;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.RandomUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Serves as the adapter's listener: the adapter calls back when a row is added to, deleted from or
 * retitled, and this fragment turns each callback into a server call.
 */
public class ReportssFragment extends BaseNewFragment implements ReportsAdapter.onReportsChange {

    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclerview;
    @BindView(R.id.addNewPresImg)
    FloatingActionButton addNewPresImg;
    @BindView(R.id.image_button_report)
    ImageView image_button_report;

    /**
     * Argument keys: the first carries the patient id and the second the patient name, as
     * newInstance stores them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CoordinatorLayout.LayoutParams fabParams;

    private String patientId;
    private String patientName;
    private String report_id;
    /**
     * The row chosen for deletion, set by onDeleteClick and read later by makeDeleteCall once the
     * user confirms.
     */
    private ReportFiles reportFiles;
    /**
     * Request codes checked in onActivityResult; the gallery picker uses the literal 2, which sits
     * between these two.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_WRITE_PHOTO = 3;
    /**
     * True when the pick started from the floating button or the header image button, which leads
     * to a new report. False when it started from a row's add action, which adds a file to
     * report_id.
     */
    boolean isFromFab;

    /**
     * Use this factory rather than the constructor, so the patient id and name reach onCreate
     * through the argument bundle.
     */
    public static ReportssFragment newInstance(String param1, String param2) {
        ReportssFragment fragment = new ReportssFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ReportssFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, patientId stays null and the list request is sent with a null pat_id.
        if (getArguments() != null) {
            patientId = getArguments().getString(ARG_PARAM1);
            patientName = getArguments().getString(ARG_PARAM2);
        }
        // The picker may outlive this fragment (e.g. the camera app rotates); its choice comes back
        // with the saved state.
        if (savedInstanceState != null) {
            report_id = savedInstanceState.getString("report_id");
            isFromFab = savedInstanceState.getBoolean("isFromFab");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("report_id", report_id);
        outState.putBoolean("isFromFab", isFromFab);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The floating button gets a scroll-aware behaviour, and the params are set back on the
        // button to apply it.
        fabParams = (CoordinatorLayout.LayoutParams) addNewPresImg.getLayoutParams();
        fabParams.setBehavior(new ScrollAwareFABBehavior());
        addNewPresImg.setLayoutParams(fabParams);
        addNewPresImg.setRippleColor(getActivity().getResources().getColor(R.color.fabnormal));
        addNewPresImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onFabClick();
            }
        });
        // The list is fetched each time the view is created, so coming back to this screen also
        // reloads it.
        makePatientReportsCall();
    }


    /**
     * Requests this patient's reports and rebuilds the adapter from the reply. Every successful
     * change elsewhere in this fragment calls this again to redraw the list.
     */
    private void makePatientReportsCall() {
        PatientPrescriptionReq req = new PatientPrescriptionReq();
        req.pat_id = patientId;
        compositeDisposable.add(apiService.getPatientReports(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<ReportList>>(false, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<ReportList> response) {
                        // Status 0 shows the header image button, hides the floating one and wires
                        // the header to the same choice dialog; any other status does the reverse.
                        // Both branches install an adapter, using an empty list when report_list
                        // is null or empty.
                        if (response.statuscode == 0) {
                            ReportsAdapter adp;
                            image_button_report.setVisibility(View.VISIBLE);
                            addNewPresImg.setVisibility(View.GONE);
                            image_button_report.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    onFabClick();
                                }
                            });
                            ArrayList<ReportsData> lists = response.data.report_list;
                            if (!CollectionUtils.isEmpty(lists)) {
                                adp = new ReportsAdapter(getActivity(), lists, ReportssFragment.this);
                                recyclerview.setAdapter(adp);
                            } else {
                                adp = new ReportsAdapter(getActivity(), new ArrayList<ReportsData>(), ReportssFragment.this);
                                recyclerview.setAdapter(adp);
                            }

                        } else {
                            ReportsAdapter adp;
                            image_button_report.setVisibility(View.GONE);
                            addNewPresImg.setVisibility(View.VISIBLE);
                            // In this branch the adapter is built only while the fragment is
                            // attached, since it needs the activity as context.
                            if (isAdded()) {

                                ArrayList<ReportsData> lists = response.data.report_list;

                                if (!CollectionUtils.isEmpty(lists)) {
                                    adp = new ReportsAdapter(getActivity(), lists, ReportssFragment.this);
                                    recyclerview.setAdapter(adp);
                                } else {
                                    adp = new ReportsAdapter(getActivity(), new ArrayList<ReportsData>(), ReportssFragment.this);
                                    recyclerview.setAdapter(adp);
                                }

                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));

    }

    /**
     * Sends a bitmap as a brand-new report. It is compressed to JPEG at quality 100 and then
     * recycled, so the caller must not use it afterwards. The server receives the patient id, a
     * fresh six-character report id from RandomUtils and the stored API key as doc_id, alongside
     * the photo part.
     */
    private void uploadNewReport(Bitmap bmp) {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);

        byte[] imageinbyte = bytearrayoutputstream.toByteArray();

        bmp.recycle();
        // The name is the local time to the second: image_ followed by an eight-digit date, an
        // underscore and a six-digit time. Two uploads in the same second therefore get the same
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "image_" + timeStamp;

        MultipartBody.Part imageData = MultipartBody.Part.createFormData("photo", fileName, RequestBody.create(MediaType.parse("image/jpeg"), imageinbyte));
        Map<String, okhttp3.RequestBody> map = new HashMap<>();
        map.put("patient_id", RequestBody.create(MediaType.parse("text/plain"), patientId));
        final String randomString = RandomUtils.getRandomString(6);
        map.put("report_id", RequestBody.create(MediaType.parse("text/plain"), randomString));
        map.put("doc_id", RequestBody.create(MediaType.parse("text/plain"), prefManager.getApikey()));
        compositeDisposable.add(apiService.addPatientReports(map, imageData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        // On success the list is reloaded so the new report appears; nothing
                        // happens if the fragment has detached in the meantime.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Image added successfully", Toast.LENGTH_SHORT).show();
                            makePatientReportsCall();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));


    }

    /**
     * Adds a bitmap as a further file of the report whose id onAddClick stored in report_id.
     * Compression, recycling and naming match uploadNewReport, but only the report id and the
     * photo are sent.
     */
    private void uploadFileForReport(Bitmap bmp) {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);

        byte[] imageinbyte = bytearrayoutputstream.toByteArray();

        bmp.recycle();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "image_" + timeStamp;

        MultipartBody.Part imageData = MultipartBody.Part.createFormData("photo", fileName, RequestBody.create(MediaType.parse("image/jpeg"), imageinbyte));
        String reportId = report_id;
        RequestBody report = RequestBody.create(MediaType.parse("text/plain"), reportId);

        compositeDisposable.add(apiService.addPatientReportsFiles(report, imageData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Image added successfully", Toast.LENGTH_SHORT).show();
                            makePatientReportsCall();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reports;
    }


    /**
     * Keeps the tapped file in reportFiles and asks for confirmation in a custom yes/no dialog;
     * only the yes button starts the delete.
     */
    @Override
    public void onDeleteClick(ReportFiles reportFiles) {
        this.reportFiles = reportFiles;
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.yes_or_no_dilog);
        TextView yes_text = dialog.findViewById(R.id.yest_text);
        TextView cancle_txt = dialog.findViewById(R.id.cancle_txt);
        yes_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDeleteCall();
                dialog.dismiss();
            }
        });
        cancle_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes the file chosen in onDeleteClick by its id, then shows a toast and reloads the list
     * on success.
     */
    private void makeDeleteCall() {
        RemoveImageReq req = new RemoveImageReq();
        req.id = reportFiles.id;
        compositeDisposable.add(apiService.removePatReport(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                            makePatientReportsCall();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Sends the new title for one report. The parameter report_id hides the field of the same
     * name, so the field used by uploads is left unchanged.
     */
    private void makeUpdateTitleCall(String report_id, String title) {
        ReportReq req = new ReportReq();
        req.report_id = report_id;
        req.title = title;
        compositeDisposable.add(apiService.updateReportTitle(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        if (isAdded()) {
                            makePatientReportsCall();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));

    }

    @Override
    public void onAddClick(ReportsData reportData) {
        // These two fields are remembered for onActivityResult, which runs after the picker
        // returns; onSaveInstanceState keeps them if the fragment is recreated meanwhile.
        report_id = reportData.report_id;
        isFromFab = false;
        openFileUploadOptionsDialog();
    }

    @Override
    public void onTitleUpdate(String reportId, String title) {
        makeUpdateTitleCall(reportId, title);
    }


    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }

    }

    /**
     * Entry point for both the floating button and the header image button; it marks the next
     * upload as a new report.
     */
    public void onFabClick() {
        isFromFab = true;
        openFileUploadOptionsDialog();

    }

    /**
     * Offers three sources: index 0 opens the camera, 1 the gallery, and any other index the
     * sketch screen. Each one starts an activity whose result arrives in onActivityResult under
     * its own request code.
     */
    public void openFileUploadOptionsDialog() {
        final CharSequence[] options = {"Camera", "Gallery", "Write"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select ");
        builder.setItems(options, (dialog, item) -> {
            if (item == 0) {
                openCameraLayout();
            } else if (item == 1) {
                showFileChooser();
            } else {
                openSketchActivity();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void openSketchActivity() {
        Intent i = new Intent(getActivity(), SketchActivity.class);
        startActivityForResult(i, REQUEST_WRITE_PHOTO);
    }


    /**
     * Starts the gallery picker with request code 2. If no app can handle the pick, a toast is
     * shown and no result will come back.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Starts the camera without an output Uri, so the camera app returns only a small bitmap in
     * the result's data extra. Nothing happens if no camera app is installed.
     */
    public void openCameraLayout() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Decodes a picked image, halved until its longer side is at most 2048 pixels, so that a
     * full-resolution photo does not exhaust memory. Data that is no image raises IOException.
     */
    static Bitmap decodeSampled(ContentResolver resolver, Uri uri) throws IOException {
        // The first pass reads only the size into outWidth and outHeight, without allocating
        // pixels. The stream is opened twice because the first read uses it up.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubling keeps the sample a power of two. For a 4000 by 3000 photo, 4000/1 is over 2048,
        // so the sample becomes 2; 4000/2 is 2000, so the loop stops and the image decodes at
        // about 2000 by 1500. If the first pass found no size, the loop does not run, and the
        // second decode's null result is reported below.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = resolver.openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Each branch checks both the request code and RESULT_OK, so a cancelled picker
            // uploads nothing. isFromFab then chooses between a new report and a file for
            // report_id.
            if (requestCode == REQUEST_TAKE_PHOTO && resultCode == getActivity().RESULT_OK) {
                // When the camera reports success, data and its extras are expected to be present.
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                if (isFromFab) {
                    uploadNewReport(imageBitmap);
                } else {
                    uploadFileForReport(imageBitmap);
                }

            } else if (requestCode == 2 && resultCode == getActivity().RESULT_OK) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                // The selected image is decoded at a reduced size. An unreadable Uri raises
                // IOException, which is caught below and only logged.
                Bitmap bm = decodeSampled(getActivity().getContentResolver(), uri);

                if (isFromFab) {
                    uploadNewReport(bm);
                } else {
                    uploadFileForReport(bm);
                }
            } else if (requestCode == REQUEST_WRITE_PHOTO && resultCode == getActivity().RESULT_OK) {
                // The sketch screen hands back no data in the Intent. The drawing is read from
                // presc.png in the app's own cache folder and then deleted. If that file is
                // absent, nothing is uploaded.
                File file = new File(getActivity().getCacheDir(), "presc.png");
                if (file.exists()) {
                    // decodeFile reads the drawing at full size. The file is deleted before the
                    // upload starts, so a later result cannot pick up the same drawing.
                    Bitmap bm = BitmapFactory.decodeFile(file.getPath());
                    file.delete();
                    if (isFromFab) {
                        uploadNewReport(bm);
                    } else {
                        uploadFileForReport(bm);
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


}
