/*
 * Shows a modal bottom sheet with two buttons. Each click reports a fixed text to the host through
 * BottomSheetListener and then closes the sheet. onAttach gets the listener by casting the
 * attaching context, so the host activity must implement that interface. getTheme styles the sheet
 * with BottomSheetDialogTheme.
 */
package com.welmedor.medininapp.symptom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welmedor.medininapp.R;

public class ExampleBottomSheetDialog extends BottomSheetDialogFragment {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.bottom_sheet_modal, container, false);
    Button button1 = v.findViewById(R.id.button1);
    Button button2 = v.findViewById(R.id.button2);
    button1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // mListener is set in onAttach, which runs before onCreateView. The callback therefore
        // reaches the host before dismiss closes the sheet.
        mListener.onButtonClicked("Button 1 clicked");
        dismiss();
      }
    });

    button2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onButtonClicked("Button 2 clicked");
        dismiss();
      }
    });
    return v;
  }

  private BottomSheetListener mListener;

  public interface BottomSheetListener {
    void onButtonClicked(String text);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The cast failure is rethrown with the context's description, so the error names the host
    // that lacks the interface.
    try {
      mListener = (BottomSheetListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
    }
  }
  @Override
  public int getTheme() {
    return R.style.BottomSheetDialogTheme;
  }
}
