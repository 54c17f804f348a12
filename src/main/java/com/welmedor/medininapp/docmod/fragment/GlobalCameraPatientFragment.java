/*
 * A camera screen, hosted in a parent bottom sheet, that finds a patient record either from the
 * face in front of the camera or from a typed phone number, then passes the chosen record to the
 * parent. A Mobile Vision face detector feeds the live preview, and its trackers start a still
 * capture whenever the safeToTakePicture flag allows it, up to five captures. Each still is
 * rotated, resized, run through the same detector again and uploaded as a JPEG. The phone path
 * calls getAccount instead. Both paths end in moveToNextScreen, either directly for a single match
 * or through a selection dialog of at most three.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.CountrycodeActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.fragment.model.ScanResult;
import com.welmedor.medininapp.docmod.request.GetAccount;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.ui.CameraSourcePreview;
import com.welmedor.medininapp.ui.FaceGraphic;
import com.welmedor.medininapp.ui.GraphicOverlay;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.UIUtility;
import com.welmedor.medininapp.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GlobalCameraPatientFragment extends BaseNewFragment
{
    @BindView(R.id.preview)
    CameraSourcePreview preview;
    @BindView(R.id.faceOverlay)
    GraphicOverlay faceOverlay;


    /**
     * Stays null until createCameraSourcePatient builds it, and is set back to null when a preview
     * start throws or when closeCameraAndPreview runs; every start path checks for null first.
     */
    private CameraSource mCameraSource = null;
    private static final int RC_HANDLE_GMS = 9001;

    /**
     * Shared by two users: the live processor set in createCameraSourcePatient, and the direct
     * detect call made on each still in onPictureTaken.
     */
    private FaceDetector detector;
    /**
     * Filled from the "scanResult" argument; when it is present, onViewCreated forwards it to the
     * parent at once.
     */
    ScanResult scanResult;

    @BindView(R.id.editTextNumber)
    EditText editTextNumber;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.relative1)
    RelativeLayout relative1;
    @BindView(R.id.relative2)
    RelativeLayout relative2;
    @BindView(R.id.textViewMobileCode)
    TextView textViewMobileCode;
    @BindView(R.id.imageViewSearch)
    ImageView imageViewSearch;
    private Bitmap tempBitmap;


    /**
     * The bundle is left empty, so onCreate finds no scanResult and the screen starts in its
     * scanning state.
     */
    public static GlobalCameraPatientFragment newInstance()
    {
        Bundle args = new Bundle();
        GlobalCameraPatientFragment fragment = new GlobalCameraPatientFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are always set by newInstance, but they carry a record only if a caller added
        // a "scanResult" parcelable.
        if (getArguments() != null)
        {
            scanResult = getArguments().getParcelable("scanResult");

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        /********************************CAMERA REGISTER********************************/
        createCameraSourcePatient(CameraSource.CAMERA_FACING_BACK);


        // The search icon stays hidden until the text watcher sees at least six digits.
        imageViewSearch.setVisibility(View.GONE);

        // Seeds the dialing code from preferences; onActivityResult may later replace it with +91
        // or +1.
        textViewMobileCode.setText(prefManager.getMobileCode());

        textViewMobileCode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), CountrycodeActivity.class);
                // Request code 1 is the one onActivityResult checks for the country picker result.
                startActivityForResult(intent, 1);

            }
        });

        editTextNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Five digits keep the search icon hidden. Six show it. At exactly ten the
                // keyboard is also hidden, and the icon stays visible.
                if (editTextNumber.getText().toString().length() >= 6)
                {
                    if (editTextNumber.getText().toString().length() == 10)
                    {
                        hideKeyboardFrom(getContext(), editTextNumber);
                    }

                    imageViewSearch.setVisibility(View.VISIBLE);

                } else
                {
                    imageViewSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        relative1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                relative1.setVisibility(View.GONE);
                relative2.setVisibility(View.VISIBLE);
                Log.d("asd", "sdsfds");
            }
        });

        relative1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // On ACTION_DOWN the placeholder is swapped for the number field, which gets focus
                // and a forced keyboard. Returning true consumes the gesture, and any other action
                // falls through unhandled.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    relative1.setVisibility(View.GONE);
                    relative2.setVisibility(View.VISIBLE);
                    editTextNumber.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(editTextNumber.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    return true;
                }
                return false;
            }
        });

        // Same swap as the relative1 touch handler, so touching the label also opens number entry.
        textView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    relative1.setVisibility(View.GONE);
                    relative2.setVisibility(View.VISIBLE);
                    editTextNumber.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(editTextNumber.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    return true;
                }
                return false;
            }
        });

        // Forwarding happens after all listeners are wired, so a record passed in arguments skips
        // the scan entirely.
        if (scanResult != null)
        {
            moveToNextScreen(scanResult);
        } else
        {
            Log.d("qwerty32", "null");
        }


    }

    private void createCameraSourcePatient(int cameraId)
    {
        this.cameraId = cameraId;
        // Configures the detector for one prominent face, all landmarks, accurate mode, no
        // classification and no tracking across frames.
        detector = new FaceDetector.Builder(getActivity())
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .setProminentFaceOnly(true)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setTrackingEnabled(false)
                .build();

        // The MultiProcessor asks the factory for a new tracker for each face the detector
        // reports.
        detector.setProcessor(new MultiProcessor.Builder<Face>(new GraphicFaceTrackerFactoryPatient()).build());

        // If the detector is not operational, the method returns before building a camera source,
        // so mCameraSource keeps its previous value and no preview is started.
        if (!detector.isOperational())
        {

            return;
        }
        // Requests a 640 by 480 preview at 30 frames per second with autofocus, facing the
        // direction given by cameraId.
        mCameraSource = new CameraSource.Builder(getActivity(), detector)
                .setRequestedPreviewSize(640, 480)
                .setFacing(cameraId)
                .setAutoFocusEnabled(true)
                .setRequestedFps(30.0f)
                .build();

        startCameraSourceRegisterPatient();
    }


    @OnClick({R.id.closeCamIcon, R.id.imageViewSearch, R.id.changeCamBtn, R.id.cameraIcon})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.closeCamIcon:
                ((AddCameraBottomoSheetFragment) getParentFragment()).dismiss();
                break;
            case R.id.changeCamBtn:

                // With no source, the back camera is built. A front source is released and
                // replaced by a back one, and a back source by a front one. The old source is
                // released before the new one is built so that only one of them holds the camera.
                if (mCameraSource == null)
                {
                    createCameraSourcePatient(CameraSource.CAMERA_FACING_BACK);
                } else
                {
                    if (mCameraSource.getCameraFacing() == CameraSource.CAMERA_FACING_FRONT)
                    {
                        if (mCameraSource != null)
                        {
                            mCameraSource.release();
                        }
                        cameraId = CameraSource.CAMERA_FACING_BACK;
                        createCameraSourcePatient(CameraSource.CAMERA_FACING_BACK);
                    } else if (mCameraSource.getCameraFacing() == CameraSource.CAMERA_FACING_BACK)
                    {
                        if (mCameraSource != null)
                        {
                            mCameraSource.release();
                        }
                        cameraId = CameraSource.CAMERA_FACING_FRONT;
                        createCameraSourcePatient(CameraSource.CAMERA_FACING_FRONT);
                    }
                }
                // Switching cameras resets the capture count and re-arms the flag, giving the new
                // camera a fresh budget of five captures.
                camCount = 0;
                faceScanApiCount = 0;
                safeToTakePicture = true;

                break;
            case R.id.cameraIcon:

                // Restarts the preview on the existing source after resetting the counters, so
                // automatic capture can begin again after five tries.
                startCameraAgainRegiserPatinet();

                break;
            case R.id.imageViewSearch:

                // The full number is the dialing code followed by the typed digits; for example,
                // "+1" and "123456" are sent as "+1123456".
                if (editTextNumber.getText().toString().length() >= 6)
                {
                    editTextNumber.clearFocus();
                    getAccount(textViewMobileCode.getText().toString() + editTextNumber.getText().toString(), view);

                }

                break;
        }
    }

    /*
     * Patient registration code starts
     * */

    private void startCameraAgainRegiserPatinet()
    {

        camCount = 0;
        faceScanApiCount = 0;
        safeToTakePicture = true;
        if (mCameraSource != null)
        {
            try
            {
                preview.start(mCameraSource, faceOverlay);
            } catch (IOException e)
            {
                Log.e("CAMERA", "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }


    }

    private void getAccount(String mobile, View view)
    {
        GetAccount getAccount = new GetAccount();
        getAccount.mobile = mobile;

        compositeDisposable.add(apiService
                .getPatientAccount(getAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<ArrayList<ScanResult>>>(true, this)
                {
                    @Override
                    public void onApiSuccess(BaseResponse<ArrayList<ScanResult>> response)
                    {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                        // Status 0 only shows "Not found". Status 1 processes the data list. Any
                        // other status code does nothing beyond hiding the keyboard.
                        if (response.statuscode == 0)
                        {
                            UIUtility.showToastMsg_long(getActivity(), "Not found");
                        } else if (response.statuscode == 1)
                        {
                            UIUtility.showToastMsg_long(getActivity(), "Successfully found results");
                            // The callback can arrive after the fragment has left its activity;
                            // isAdded guards the getActivity and parent calls below.
                            if (isAdded())
                            {
                                ArrayList<ScanResult> results = response.data;
                                if (CollectionUtils.isEmpty(results))
                                {
                                    safeToTakePicture = true;
                                    Toast.makeText(getActivity(), response.statusMessage, Toast.LENGTH_SHORT).show();

                                } else
                                {
                                    if (results.size() == 1)
                                    {
                                        moveToNextScreen(results.get(0));

                                    } else
                                    {
                                        // Only the first three matches are offered: five results
                                        // become indices 0, 1 and 2, while two results are shown
                                        // as they are.
                                        if (results.size() > 3)
                                        {
                                            ArrayList<ScanResult> resultList = new ArrayList<>();
                                            for (int i = 0; i < 3; i++)
                                            {
                                                resultList.add(results.get(i));
                                            }
                                            showScanSelectionDialog(resultList);
                                        } else
                                        {
                                            showScanSelectionDialog(results);
                                        }
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e)
                    {
                        Log.d("asd", e + "");
                    }
                }));

    }

    private void startCameraSourceRegisterPatient()
    {
        // When Play services is unavailable, the error dialog is only shown; the method still goes
        // on to try starting the preview.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if (code != ConnectionResult.SUCCESS)
        {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCameraSource != null)
        {
            try
            {
                // A failed start releases the source and clears the field, so onResume and the
                // other start paths skip it afterwards.
                preview.start(mCameraSource, faceOverlay);
            } catch (IOException e)
            {
                Log.e("CAMERA", "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_global_camera_add_patient;
    }

    private class GraphicFaceTrackerFactoryPatient implements MultiProcessor.Factory<Face>
    {
        @Override
        public Tracker<Face> create(Face face)
        {
            // Each tracker gets its own FaceGraphic, drawn on the shared overlay.
            return new GraphicFaceTrackerPatient(faceOverlay);
        }
    }

    private class GraphicFaceTrackerPatient extends Tracker<Face>
    {
        private GraphicOverlay mOverlay;
        private final FaceGraphic mFaceGraphic;


        public GraphicFaceTrackerPatient(GraphicOverlay mOverlay)
        {
            this.mOverlay = mOverlay;
            mFaceGraphic = new FaceGraphic(mOverlay);
        }

        @Override
        public void onUpdate(Detector.Detections<Face> detections, Face face)
        {

            // The graphic is added on every update, so a face that comes back after onMissing is
            // drawn again.
            mOverlay.add(mFaceGraphic);
            mFaceGraphic.updateFace(face);

            // Capture starts only when no other capture or upload is in progress and fewer than
            // five captures have been made. Clearing the flag here blocks the next frame before
            // takepatientphoto runs.
            if (safeToTakePicture)
            {
                if (camCount < 5)
                {
                    safeToTakePicture = false;
                    takepatientphoto();
                }
            }
        }

        /**
         * Called when a previously tracked face is no longer being tracked.
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults)
        {
            mOverlay.remove(mFaceGraphic);
        }

        /**
         * Called when the face is assumed to be gone for good. Remove the graphic annotation from
         * the overlay.
         */
        @Override
        public void onDone()
        {
            mOverlay.remove(mFaceGraphic);
        }

        /**
         * Start the tracking of new item
         */
        @Override
        public void onNewItem(int i, Face face)
        {
            // Applies the same gate as onUpdate, so a capture can start on the very first frame in
            // which a face appears.
            mFaceGraphic.setId(i);
            if (safeToTakePicture)
            {
                if (camCount < 5)
                {
                    safeToTakePicture = false;
                    takepatientphoto();
                }
            }

        }

    }

    /**
     * Counts still captures since the last reset; capture stops once it reaches 5, because the
     * test is camCount < 5.
     */
    int camCount;
    /**
     * Shared gate between the detector callbacks, the capture callback and both network callbacks.
     */
    private boolean safeToTakePicture = true;

    /**
     * The facing of the current source. It is also used as an index into the camera2 id list when
     * the orientation is read.
     */
    private int cameraId;

    int faceScanApiCount = 0;

    /**
     * Starts one still capture. The flag is cleared first so detector callbacks arriving meanwhile
     * cannot start a second capture. It is set back to true only when this capture throws, when
     * the upload finds no match or fails, or when the camera is switched or restarted. Each
     * capture counts toward the limit of five.
     */
    private void takepatientphoto()
    {
        safeToTakePicture = false;
        camCount++;
        mCameraSource.takePicture(null, this::onPictureTaken);
    }

    /** The camera's picture callback (a test hands a picture here, as the camera would). */
    public void onPictureTaken(byte[] bytes) {
            // Any exception from decoding, the camera2 lookup, rotation, detection or JPEG
            // preparation re-arms the flag, so the next detection retries. That retry still counts
            // toward the five captures.
            try
            {
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                CameraManager cManager;
                cManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
                String cameraIDEndString = cManager.getCameraIdList()[cameraId];
                CameraCharacteristics characteristics = cManager.getCameraCharacteristics(cameraIDEndString);
                // The sensor orientation is in degrees and is used as the rotation angle for the
                // still.
                int SensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);


                Matrix myMatrix = new Matrix();
                // With a sensor orientation of 90, a 640 by 480 picture is turned a quarter turn
                // and becomes 480 wide by 640 high.
                myMatrix.postRotate(SensorOrientation);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), myMatrix, false);

                ByteArrayOutputStream bao = new ByteArrayOutputStream();


                // The still passes through Utils.resize with 480 and 720 before detection and
                // upload, so both of them work on the same bitmap.
                rotatedBitmap = Utils.resize(rotatedBitmap, 480, 720);

                Frame frame = new Frame.Builder().setBitmap(rotatedBitmap).build();
                // A synchronous detection on the still, separate from the live processor that
                // drives the preview trackers.
                SparseArray<Face> items = detector.detect(frame);
                int faceRight = 0, faceBottom = 0, faceLeft = 0, faceTop = 0;
                // Each face's box is its position plus its size; a face at (100, 150) measuring
                // 200 by 250 gives left 100, top 150, right 300, bottom 400. Later faces overwrite
                // earlier ones, and with no faces all four values stay 0.
                for (int i = 0; i < items.size(); ++i)
                {
                    Face item = items.valueAt(i);
                    int x = (int) (item.getPosition().x);
                    int y = (int) (item.getPosition().y);
                    int right = (int) (item.getPosition().x + item.getWidth());
                    int bottom = (int) (item.getPosition().y + item.getHeight());


                    faceLeft = x;
                    faceTop = y;
                    faceRight = right;
                    faceBottom = bottom;
                }

                Rect canvasRect = new Rect(0, 0, 600, 600);

                Rect faceRect = new Rect(faceLeft, faceTop, faceRight, faceBottom);

                // May throw IOException, which the catch below turns into a re-armed flag.
                uploadTrainFaceImage(rotatedBitmap);


            } catch (Exception e)
            {
                safeToTakePicture = true;
                e.printStackTrace();
            }
    }


    private void uploadTrainFaceImage(Bitmap bm) throws IOException
    {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // Compresses at JPEG quality 70, then recycles the bitmap, so the bitmap must not be
        // touched after this point.
        bm.compress(Bitmap.CompressFormat.JPEG, 70, bao);
        byte[] byteArray = bao.toByteArray();
        bm.recycle();

        // Names the upload "image_" followed by the capture time in the yyyyMMdd_HHmmss pattern.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "image_" + timeStamp;
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), byteArray);
        // The server reads the image from the multipart field "photo".
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", imageFileName, requestBody);


        compositeDisposable.add(apiService.scanImageFile("https://facescan.example/check-face-with-image", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<ArrayList<ScanResult>>>(true, this)
                {
                    @Override
                    public void onApiSuccess(BaseResponse response)
                    {
                        Log.d("asd", response.statusMessage);
                        // Unlike getAccount, there is no status code check here. An empty list
                        // re-arms the flag for another capture. A non-empty list leaves it
                        // cleared, so automatic capture stops while the match is shown.
                        if (isAdded())
                        {
                            ArrayList<ScanResult> results = (ArrayList<ScanResult>) response.data;
                            if (CollectionUtils.isEmpty(results))
                            {
                                safeToTakePicture = true;
                                Toast.makeText(getActivity(), response.statusMessage, Toast.LENGTH_SHORT).show();

                            } else
                            {
                                if (results.size() == 1)
                                {
                                    moveToNextScreen(results.get(0));

                                } else
                                {
                                    if (results.size() > 3)
                                    {
                                        ArrayList<ScanResult> resultList = new ArrayList<>();
                                        for (int i = 0; i < 3; i++)
                                        {
                                            resultList.add(results.get(i));
                                        }
                                        showScanSelectionDialog(resultList);
                                    } else
                                    {
                                        showScanSelectionDialog(results);
                                    }
                                }

                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable e)
                    {
                        Log.d("asd", e.toString());
                        // A network or server failure re-arms the flag, so the next detected face
                        // triggers another capture while the count allows it.
                        safeToTakePicture = true;
                    }
                }));
    }

    /**
     * Builds one row per result inside a transparent dialog; the caller has already limited the
     * list to three.
     */
    private void showScanSelectionDialog(ArrayList<ScanResult> results)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.face_multiple_profiles_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout face_list_wrap = dialog.findViewById(R.id.face_list_wrap);

        for (ScanResult result : results)
        {
            View rowView = getLayoutInflater().inflate(R.layout.scanned_pat_face_row, null);

            CircleImageView patient_img = rowView.findViewById(R.id.patient_img);
            TextView patient_name_txt = rowView.findViewById(R.id.patient_name_txt);
            TextView patient_mobile = rowView.findViewById(R.id.patient_mobile);

            TextView selectPatBtnTxt = rowView.findViewById(R.id.selectPatBtnTxt);

            patient_name_txt.setText(result.getName());
            ImageLoader.loadCircularImage(result.getPhoto(), patient_img, R.drawable.male_user);
            patient_mobile.setText(result.getMobile());

            // Each row's listener holds its own result, so selecting forwards that record and then
            // closes the dialog.
            selectPatBtnTxt.setOnClickListener(v -> {
                moveToNextScreen(result);
                dialog.dismiss();
            });

            face_list_wrap.addView(rowView);
        }
        dialog.show();
    }

    /**
     * The hand-off point for every path, whether from arguments, a single match or the dialog.
     * Like the close button, it requires the parent to be an AddCameraBottomoSheetFragment.
     */
    public void moveToNextScreen(ScanResult scanResult)
    {
        ((AddCameraBottomoSheetFragment) getParentFragment()).moveToCameraFragment(scanResult);
    }

/*
 * Patient registration code ends
 * */

    @Override
    public void onResume()
    {
        super.onResume();
        // Starts the preview again on the source that onPause stopped.
        if (mCameraSource != null)
        {
            try
            {
                preview.start(mCameraSource, faceOverlay);
            } catch (IOException e)
            {
                Log.e("CAMERA", "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The camera is given back while the screen is not in front.
        if (mCameraSource != null)
        {
            mCameraSource.stop();
        }
    }

    @Override
    public void onDestroy()
    {
        // Releases the preview and camera before hiding the keyboard; the keyboard is hidden only
        // if some view in the activity still has focus.
        super.onDestroy();
        closeCameraAndPreview();
        if (getActivity().getCurrentFocus() != null)
        {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The preview is released before the source, and both fields are nulled so a second call does
     * nothing. Any exception is printed and swallowed so teardown carries on.
     */
    protected void closeCameraAndPreview()
    {
        try
        {
            if (preview != null)
            {
                preview.release();
                preview = null;
            }


            if (mCameraSource != null)
            {
                mCameraSource.release();
                mCameraSource = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Flag asset names chosen in onActivityResult to match the picked country; india is the
     * default.
     */
    String india = "flag_india.png";
    String us = "flag_united_states_of_america.png";
    String canada = "flag_canada.png";
    String flagname = india;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. Just three code and name pairs change the
        // display; any other country leaves the code and flag as they were.
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String countryCode = data.getStringExtra(CountrycodeActivity.RESULT_CONTRYCODE);
                String countryName = data.getStringExtra(CountrycodeActivity.RESULT_CONTRYNAME);

                if (countryCode.equals("+91") && countryName.equals("India"))
                {
                    flagname = india;
                    textViewMobileCode.setText("+91");
                } else if (countryCode.equals("+1") && countryName.equals("US"))
                {
                    flagname = us;
                    textViewMobileCode.setText("+1");
                } else if (countryCode.equals("+1") && countryName.equals("Canada"))
                {
                    flagname = canada;
                    textViewMobileCode.setText("+1");
                }
            }
        }
    }

    /**
     * Static so it needs no fragment state; it hides the keyboard for the window that holds the
     * given view.
     */
    public static void hideKeyboardFrom(Context context, View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
