/*
 * A DrawView keeps one Path: touching down starts a new sub-path, each move adds a straight
 * segment, and invalidate redraws it. SAVE renders the view onto a white bitmap of the view's size
 * and writes it as a PNG under a fixed name, replacing any earlier file. It then finishes with
 * RESULT_OK. When the write fails, a toast appears and the activity stays open with no result set.
 */
package com.welmedor.medininapp.docmod;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.welmedor.medininapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A drawing pad for a hand-written report. SAVE writes the drawing as presc.png in the app's own
 * cache folder, where ReportssFragment reads (and then deletes) it, and returns RESULT_OK.
 */
public class SketchActivity extends Activity {

    private DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch);
        drawView = findViewById(R.id.sketchView);
        findViewById(R.id.sketchClear).setOnClickListener(v -> drawView.clear());
        findViewById(R.id.sketchSave).setOnClickListener(v -> save());
    }

    private void save() {
        // Math.max keeps each side at least 1, because createBitmap throws for a zero width or
        // height, as happens before layout.
        int w = Math.max(drawView.getWidth(), 1), h = Math.max(drawView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white base goes down first, so pixels the view leaves uncovered come out white instead
        // of transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        drawView.draw(canvas);
        File file = new File(getCacheDir(), "presc.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the drawing", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the stream has closed without an IOException, so the reader finds a
        // complete file.
        setResult(RESULT_OK);
        finish();
    }

    /** Draws the finger's strokes. */
    public static class DrawView extends View {
        /**
         * All strokes share one Path, so clear() wipes every stroke at once.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public DrawView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // The width is in pixels, not dp, so strokes look thinner on denser screens.
            paint.setStrokeWidth(6f);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true for ACTION_DOWN is what makes the view receive the MOVE events that
            // follow; other actions change nothing but still redraw.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // moveTo starts a separate stroke, so the last point of one stroke is not joined
                // to the next.
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        void clear() {
            path.reset();
            invalidate();
        }
    }
}
