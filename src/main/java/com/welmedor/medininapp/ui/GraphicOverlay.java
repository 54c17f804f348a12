package com.welmedor.medininapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import java.util.HashSet;
import java.util.Set;

/**
 * A view over the camera preview that draws its Graphics (e.g. face boxes). Graphics are added and
 * removed from the detector's thread; their preview coordinates are scaled to this view.
 */
public class GraphicOverlay extends View {
    private final Set<Graphic> graphics = new HashSet<>();
    private int previewWidth, previewHeight;
    private int facing = CameraSource.CAMERA_FACING_BACK;

    /** Something drawn over the preview, in preview coordinates. */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** A preview x on the overlay; the front camera's picture is mirrored. */
        public float translateX(float x) {
            float scaled = x * overlay.scaleX();
            return overlay.facing == CameraSource.CAMERA_FACING_FRONT ? overlay.getWidth() - scaled : scaled;
        }

        public float translateY(float y) {
            return y * overlay.scaleY();
        }

        public float scale(float length) {
            return length * overlay.scaleX();
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(Graphic graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (graphics) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
        postInvalidate();
    }

    /** The size of the preview frames (upright) and the camera's facing. */
    public void setCameraInfo(int width, int height, int cameraFacing) {
        previewWidth = width;
        previewHeight = height;
        facing = cameraFacing;
        postInvalidate();
    }

    private float scaleX() {
        return previewWidth == 0 ? 1f : getWidth() / (float) previewWidth;
    }

    private float scaleY() {
        return previewHeight == 0 ? 1f : getHeight() / (float) previewHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphics) {
            for (Graphic graphic : graphics) graphic.draw(canvas);
        }
    }
}
