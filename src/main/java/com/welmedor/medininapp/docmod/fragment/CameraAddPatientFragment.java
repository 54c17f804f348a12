/*
 * Captures a patient's face with the camera, crops it and uploads it for that patient. A face
 * detector feeds a CameraSource preview, and each face tracker starts a still capture while
 * safeToTakePicture is true and camCount is below 5. onPictureTaken rotates the still, finds the
 * face again and crops it into tempBitmap, which the preview images then show. The upload button
 * sends that crop to addpatientAvatar and, on success, to trainImageFile, then dismisses the
 * parent sheet. The capture gate, the counter and the camera source are shared by the tracker
 * callbacks, the picture callback and the buttons.
 */
package com.welmedor.medininapp.docmod.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.JsonObject;
import com.welmedor.medininapp.BaseNewFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.request.AddPatientRequest;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.ui.CameraSourcePreview;
import com.welmedor.medininapp.ui.FaceGraphic;
import com.welmedor.medininapp.ui.GraphicOverlay;
import com.welmedor.medininapp.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class CameraAddPatientFragment extends BaseNewFragment {

    /**
     * Capture gate: true lets the next tracker callback start a still. It is cleared before each
     * capture and set again on a failed capture, on restart or on a camera switch. After a
     * successful crop it stays false, so no further still is taken until one of the buttons resets
     * it.
     */
    private boolean safeToTakePicture = true;
    @BindView(R.id.faceTmpImageHolder)
    ImageView faceTmpImageHolder;

    @BindView(R.id.faceOverlay)
    GraphicOverlay faceOverlay;
    @BindView(R.id.preview)
    CameraSourcePreview preview;
    @BindView(R.id.patientImg1)
    ImageView patientImg1;
    @BindView(R.id.patientImg2)
    ImageView patientImg2;
    @BindView(R.id.patientImg3)
    ImageView patientImg3;
    @BindView(R.id.previewImgSec)
    LinearLayout previewImgSec;
    @BindView(R.id.changeCam)
    ImageView changeCam;
    /**
     * Null before creation, after a failed start and after closeCameraAndPreview; every use checks
     * for null first.
     */
    private CameraSource mCameraSource = null;
    private FaceDetector detector;
    @BindView(R.id.cameraIconAddPatient)
    ImageView cameraIconAddPatient;
    @BindView(R.id.uploadSec)
    ImageView uploadSec;
    private String patId;
    /**
     * Holds the CameraSource facing constant, which onPictureTaken also uses as an index into
     * CameraManager.getCameraIdList().
     */
    private int cameraId;
    /**
     * Number of stills started since the last reset; the trackers stop capturing once it reaches
     * 5.
     */
    private int camCount;
    @BindView(R.id.linearLayout16)
    LinearLayout linearLayout16;
    /**
     * The 600x600 face crop. While it is non-null, the upload button sends it instead of closing
     * the sheet; onDestroy recycles it.
     */
    private Bitmap tempBitmap;
    @BindView(R.id.addPhotoWrap)
    LinearLayout addPhotoWrap;
    int faceScanApiCount = 0;

    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int RC_HANDLE_GMS = 9001;


    /**
     * Stores the patient id under the "data" key, which onViewCreated reads back, so the fragment
     * must be created here for getArguments() to be non-null.
     */
    public static CameraAddPatientFragment newInstance(String patientId) {
        Bundle bundle = new Bundle();
        CameraAddPatientFragment cameraAddPatientFragment = new CameraAddPatientFragment();
        bundle.putString("data", patientId);
        cameraAddPatientFragment.setArguments(bundle);
        return cameraAddPatientFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        patId = getArguments().getString("data");

        // Starting icon of the upload button; it is replaced at the end of onPictureTaken once a
        // crop exists.
        uploadSec.setImageDrawable(getActivity().getDrawable(R.drawable.ic_tick_purple_icon_fiea));
        // The screen opens on the back camera.
        createCameraSourcePatient(CameraSource.CAMERA_FACING_BACK);



    }

    /**
     * Builds a detector that reports only the most prominent face, with all landmarks, in accurate
     * mode and with tracking off. It adds a MultiProcessor that creates one tracker per detected
     * face, wraps the detector in a 640x480, 30 fps autofocus CameraSource and starts the preview.
     * Any previous source must already be released, as the changeCam branch does.
     */
    private void createCameraSourcePatient(int camerId) {
        this.cameraId = camerId;
        FaceDetector.Builder builder = new FaceDetector.Builder(getActivity())
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .setProminentFaceOnly(true)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setTrackingEnabled(false);
        detector = builder.build();
        detector.setProcessor(new MultiProcessor.Builder<>(new GraphicFaceTrackerFactoryPatient())
                        .build());
        // Only a warning is given here; the camera source is still built and started.
        if (!detector.isOperational()) {
            // isOperational() reports whether the native face detection library is available yet.
            Log.w("outtag", "Face detector dependencies are not yet available.");
            Toast.makeText(getActivity(), "Face detector dependencies are not yet available", Toast.LENGTH_LONG).show();
        }
        mCameraSource = new CameraSource.Builder(getActivity(), detector)
                .setRequestedPreviewSize(640, 480)
                .setFacing(camerId)
                .setAutoFocusEnabled(true)
                .setRequestedFps(30.0f)
                .build();
        startCameraSourceRegisterPatient();
    }

    @OnClick({R.id.cameraIconAddPatient, R.id.changeCam, R.id.uploadSec})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cameraIconAddPatient:
                startCameraAgainRegiserPatinet();
                break;
            case R.id.changeCam:
                // A null source means an earlier start failed or the camera was closed, so the
                // back camera is built again from scratch.
                if(mCameraSource==null){
                    createCameraSourcePatient(CameraSource.CAMERA_FACING_BACK);
                }else {
                    // Toggles the facing. The old source is released first so the camera device is
                    // free before the new source opens it.
                    if (mCameraSource.getCameraFacing() == CameraSource.CAMERA_FACING_FRONT) {
                        if (mCameraSource != null) {
                            mCameraSource.release();
                        }
                        cameraId = CameraSource.CAMERA_FACING_BACK;
                        createCameraSourcePatient(CameraSource.CAMERA_FACING_BACK);
                    } else if (mCameraSource.getCameraFacing() == CameraSource.CAMERA_FACING_BACK) {
                        if (mCameraSource != null) {
                            mCameraSource.release();
                        }
                        cameraId = CameraSource.CAMERA_FACING_FRONT;
                        createCameraSourcePatient(CameraSource.CAMERA_FACING_FRONT);
                    }
                }
                // A fresh camera starts with an open gate and a zero count, so it can capture
                // again.
                camCount = 0;
                faceScanApiCount = 0;
                safeToTakePicture = true;
                break;
            case R.id.uploadSec:
                // With a crop, the crop is uploaded; without one, the sheet closes and an
                // AddPatientRequest is posted on the default EventBus.
                if (tempBitmap != null) {
                    uploadFaceImage(tempBitmap);
                } else {
                    // The cast requires the parent to be an AddPatientBottomoSheetFragment; a null
                    // parent only skips the dismiss.
                    AddPatientBottomoSheetFragment patientBottomSheetFragment = (AddPatientBottomoSheetFragment) getParentFragment();
                    if (patientBottomSheetFragment != null) {
                        patientBottomSheetFragment.dismiss();
                    }
                    EventBus.getDefault().post(new AddPatientRequest());
                }
                break;
        }
    }



    /**
     * Reopens the capture gate and restarts the preview on the current source. If start throws
     * IOException, the source is released and nulled, so a later camera switch rebuilds it.
     */
    private void startCameraAgainRegiserPatinet() {
        camCount = 0;
        faceScanApiCount = 0;
        safeToTakePicture = true;
        if (mCameraSource != null) {
            try {
                preview.start(mCameraSource, faceOverlay);
            } catch (IOException e) {
                Log.e("CAMERA", "Unable to start camera source.", e);
                Toast.makeText(getActivity(), "Unable to start camera source.", Toast.LENGTH_SHORT).show();
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }


    /**
     * A missing or outdated Play services install only shows the error dialog; the preview is
     * started regardless.
     */
    private void startCameraSourceRegisterPatient() {

        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(getActivity());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance()
                            .getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
            dlg.show();
        }
        if (mCameraSource != null) {
            try {
                preview.start(mCameraSource, faceOverlay);
            } catch (IOException e) {
                Log.e("CAMERA", "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Closes the gate and counts the still before requesting it, so trackers cannot start a second
     * capture while this one is pending.
     */
    private void takepatientphoto(Face face) {
        safeToTakePicture = false;
        camCount++;
        mCameraSource.takePicture(null, this::onPictureTaken);
    }

    /** The camera's picture callback (a test hands a picture here, as the camera would). */
    public void onPictureTaken(byte[] bytes) {
            try {
                // The result is null if the bytes cannot be decoded, which makes the next steps
                // throw into the catch below.
                Bitmap myBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                CameraManager cm = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
                // rotate the picture by the sensor orientation of the selected camera
                CameraCharacteristics cc = cm.getCameraCharacteristics(cm.getCameraIdList()[cameraId]);
                Log.d("dfk", cc.get(CameraCharacteristics.SENSOR_ORIENTATION)+"");
                Matrix matrix = new Matrix();
                // Rotates by the sensor angle; for example, a 4000x3000 still rotated by 90
                // becomes 3000x4000.
                matrix.postRotate(cc.get(CameraCharacteristics.SENSOR_ORIENTATION));
                Bitmap rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, false);


                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                myBitmap = Utils.resize(rotatedBitmap, 480, 720);
                myBitmap.compress(Bitmap.CompressFormat.PNG, 20, stream);

                float left = 0, top = 0, right = 0, bottom = 0;
                // The face is detected again on the resized still, so the bounds below are in
                // myBitmap's coordinates and can be used directly as the crop source.
                Frame frame = new Frame.Builder().setBitmap(myBitmap).build();
                SparseArray<Face> faces = detector.detect(frame);
                // keep the bounds of the last detected face
                for (int i = 0; i < faces.size(); i++) {
                    Face thisFace = faces.valueAt(i);
                    left = thisFace.getPosition().x;
                    top = thisFace.getPosition().y;
                    right = thisFace.getPosition().x + thisFace.getWidth();
                    bottom = thisFace.getPosition().y + thisFace.getHeight();
                }
                // A still without a face is a failed capture: nothing is offered and the gate
                // reopens, as in the catch below.
                if (faces.size() == 0) {
                    safeToTakePicture = true;
                    return;
                }

                // crop the face into a 600x600 area
                Rect from = new Rect((int) left, (int) top, (int) right, (int) bottom);
                Rect to = new Rect(0, 0, 600, 600);
                // RGB_565 stores no alpha. The face is scaled to fill a 600x600 bitmap.
                tempBitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(tempBitmap);
                canvas.drawBitmap(myBitmap, from, to, null);
                // The same crop fills the main holder and all three thumbnails, and the thumbnail
                // row is made visible.
                faceTmpImageHolder.setImageBitmap(tempBitmap);
                previewImgSec.setVisibility(View.VISIBLE);
                patientImg1.setImageBitmap(tempBitmap);
                patientImg2.setImageBitmap(tempBitmap);
                patientImg3.setImageBitmap(tempBitmap);
                uploadSec.setImageDrawable(getActivity().getDrawable(R.drawable.ic_tick_purple_icon));

            } catch (Exception e) {
                safeToTakePicture = true;
                e.printStackTrace();
            }
    }

    /**
     * Encodes the capture as JPEG at quality 95. The bitmap stays shown (and can be uploaded again)
     * until onDestroy recycles it; only the byte array is sent.
     */
    private void uploadFaceImage(Bitmap tempBitmap) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
        final byte[] tempBitmapData = bos.toByteArray();

        // Form part "photo" with a file name of "image_" plus the local time as yyyyMMdd_HHmmss,
        // with no extension, and an image/jpeg body.
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo"
                , "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                , RequestBody.create(MediaType.parse("image/jpeg"), tempBitmapData));


        // The patient id from the fragment arguments is sent as a text/plain part.
        RequestBody pid = RequestBody.create(MediaType.parse("text/plain"), patId);

        // The request runs on the IO scheduler and reports on the main thread. It is added to
        // compositeDisposable so it can be disposed with the fragment.
        compositeDisposable.add(apiService.addpatientAvatar(pid, body)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        // The response can arrive after the fragment is detached, so the training
                        // upload and the toast only happen while it is added. The training upload
                        // reuses the same JPEG bytes.
                        if (isAdded()) {
                            uploadTrainFaceImage(tempBitmapData);
                            Toast.makeText(getActivity(), "Image added successfully", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // A failed avatar upload does nothing here: the sheet stays open and the crop
                    // stays available for another try.
                    @Override
                    public void onFailure(Throwable e) {

                    }

                })

        );

    }

    /**
     * Sends the same JPEG bytes and patient id, in the same multipart form, through trainImageFile
     * to a fixed endpoint. On both success and failure it dismisses the parent sheet while the
     * fragment is still added.
     */
    private void uploadTrainFaceImage(byte[] tempBitmapData) {
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo"
                , "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                , RequestBody.create(MediaType.parse("image/jpeg"), tempBitmapData));


        RequestBody pid = RequestBody.create(MediaType.parse("text/plain"), patId);

        compositeDisposable.add(apiService.trainImageFile("https://facescan.clinic-app.example/train-image-file", pid, body)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true, this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> response) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Tran Image added successfully", Toast.LENGTH_SHORT).show();
                            ((AddPatientBottomoSheetFragment) getParentFragment()).dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (isAdded()) {
                            ((AddPatientBottomoSheetFragment) getParentFragment()).dismiss();
                        }
                    }

                })

        );

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the preview again on the source that onPause stopped.
        if (mCameraSource != null) {
            try {
                preview.start(mCameraSource, faceOverlay);
            } catch (IOException e) {
                Log.e("CAMERA", "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is given back while the screen is not in front.
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    /**
     * Releases the preview and the camera before recycling the crop. After this, tempBitmap must
     * not be drawn or uploaded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closeCameraAndPreview();
        if (tempBitmap != null) {
            tempBitmap.recycle();
        }
    }

    /**
     * Both references are nulled so later lifecycle calls skip them; any exception from releasing
     * is only printed.
     */
    protected void closeCameraAndPreview() {
        try {
            if (preview != null) {
                preview.release();
                preview = null;
            }
            if (mCameraSource != null) {
                mCameraSource.release();
                mCameraSource = null;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    /**
     * Every tracker it creates draws into the same faceOverlay.
     */
    private class GraphicFaceTrackerFactoryPatient implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker<Face> create(Face face) {
            return new GraphicFaceTrackerPatient(faceOverlay);
        }
    }

    /**
     * Draws one face box and starts captures; the gate and counter it checks belong to the
     * enclosing fragment.
     */
    private class GraphicFaceTrackerPatient extends Tracker<Face> {
        private GraphicOverlay mOverlay;
        private final FaceGraphic mFaceGraphic;

        public GraphicFaceTrackerPatient(GraphicOverlay overlay) {
            mOverlay = overlay;
            mFaceGraphic = new FaceGraphic(overlay);
        }

        /**
         * A new face can trigger a capture as soon as it appears; onUpdate applies the same check,
         * so whichever callback runs first takes the still.
         */
        @Override
        public void onNewItem(int id, Face item) {
            mFaceGraphic.setId(id);
            if (safeToTakePicture && camCount < 5) {
                safeToTakePicture = false;
                takepatientphoto(item);
            }

        }

        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
            // Puts the graphic on the overlay and moves it to the face's latest position.
            mOverlay.add(mFaceGraphic);
            mFaceGraphic.updateFace(face);

            if (safeToTakePicture && camCount < 5) {
                safeToTakePicture = false;
                takepatientphoto(face);
            }
        }

        /**
         * Removes the graphic annotation while the face is not detected.
         *
         * @param detectionResults
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            mOverlay.remove(mFaceGraphic);
        }

        /**
         * Called when the face is assumed to be gone for good. Remove the graphic annotation from
         * the overlay.
         */
        @Override
        public void onDone() {
            mOverlay.remove(mFaceGraphic);
        }
    }


    /**
     * Layout holding the preview, overlay, crop images and buttons that the binding below looks
     * up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera_add_patient;
    }
}
