/*
 * Draws one face's box and id; updateFace comes from the detector thread while draw runs on the UI
 * thread, hence the volatile field.
 */
package com.welmedor.medininapp.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.vision.face.Face;

/** A box around a tracked face, with its id, drawn on the GraphicOverlay. */
public class FaceGraphic extends GraphicOverlay.Graphic {
    private final Paint box = new Paint(), label = new Paint();
    private volatile Face face;
    private int id;

    public FaceGraphic(GraphicOverlay overlay) {
        super(overlay);
        box.setColor(Color.rgb(142, 99, 230));
        box.setStyle(Paint.Style.STROKE);
        box.setStrokeWidth(5f);
        label.setColor(Color.rgb(142, 99, 230));
        label.setTextSize(40f);
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The face's latest position; redraws. */
    public void updateFace(Face face) {
        this.face = face;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // A local copy keeps one face for the whole frame even if updateFace runs meanwhile.
        Face f = face;
        if (f == null) return;
        // Position is the top-left corner, so the centre comes first: a face at (100, 50), 80 by
        // 120, overlay scale 2, back camera, gives centre (280, 220) and a box from (200, 100) to
        // (360, 340).
        float x = translateX(f.getPosition().x + f.getWidth() / 2), y = translateY(f.getPosition().y + f.getHeight() / 2);
        float dx = scale(f.getWidth() / 2), dy = scale(f.getHeight() / 2);
        canvas.drawRect(x - dx, y - dy, x + dx, y + dy, box);
        canvas.drawText("id: " + id, x - dx, y - dy - 10, label);
    }
}
