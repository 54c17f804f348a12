package com.welmedor.medininapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * The camera preview: a surface that shows the CameraSource's frames as soon as it exists, and
 * tells the GraphicOverlay the preview's size and facing so that face boxes land on the faces.
 */
public class CameraSourcePreview extends FrameLayout {
    private final SurfaceView surface;
    private boolean surfaceReady, startRequested;
    private CameraSource source;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    Log.e("CameraSourcePreview", "Could not start the camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the source on this preview (now, or when the surface is created); a running source stays as it is. */
    public void start(CameraSource cameraSource, GraphicOverlay graphicOverlay) throws IOException {
        source = cameraSource;
        overlay = graphicOverlay;
        startRequested = true;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (!startRequested || !surfaceReady || source == null) return;
        source.start(surface.getHolder());
        Size size = source.getPreviewSize();
        if (overlay != null && size != null) {
            // the preview is shown upright, so its short side is the width
            overlay.setCameraInfo(Math.min(size.getWidth(), size.getHeight()), Math.max(size.getWidth(), size.getHeight()), source.getCameraFacing());
            overlay.clear();
        }
        startRequested = false;
    }

    /** Gives the camera back. */
    public void release() {
        if (source != null) {
            source.release();
            source = null;
        }
    }
}
