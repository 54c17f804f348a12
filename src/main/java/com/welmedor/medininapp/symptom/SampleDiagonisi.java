/*
 * Demo activity that opens ExampleBottomSheetDialog from a button and shows the text the sheet
 * reports in a TextView. The window is made translucent and laid out under the status bar, and on
 * Android P and later it also extends into short-edge cutouts. The activity implements
 * BottomSheetListener because the sheet casts its host to that interface.
 */
package com.welmedor.medininapp.symptom;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welmedor.medininapp.R;

public class SampleDiagonisi extends AppCompatActivity implements
        ExampleBottomSheetDialog.BottomSheetListener {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_layout);
    Window w = getWindow();
    w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    // Let the layout extend into the display cutout area
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
    // mTextView is assigned before the button can open any sheet, so onButtonClicked finds it
    // already set.
    mTextView = findViewById(R.id.text_view_button_clicked);

    Button buttonOpenBottomSheet = findViewById(R.id.button_open_bottom_sheet);
    buttonOpenBottomSheet.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Each click creates and shows a new sheet instance.
        ExampleBottomSheetDialog bottomSheetDialog = new ExampleBottomSheetDialog();
        bottomSheetDialog.show(getSupportFragmentManager(), "exampleBottomSheet");
      }
    });
  }

  private TextView mTextView;

  @Override public void onButtonClicked(String text) {
    mTextView.setText(text);
  }
}
