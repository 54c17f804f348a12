/*
 * Shows one row per prescription, with an editable title, the last update as day and month, and a
 * button that opens PatientDetailsBottomSheet for that item. Rows with no title show an add-title
 * button, which reveals the title field. Title changes go to DrugsChangeListener when the field
 * loses focus or the keyboard action is pressed. Views come from ButterKnife bindings made in the
 * holder constructor.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.patientHistory.PatientDetailsBottomSheet;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescItem;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<PatientPrescItem> patientPrescItems;
    private DrugsChangeListener drugsChangeListener;

    public PrescriptionAdapter(Context context, ArrayList<PatientPrescItem> patientPrescItems, DrugsChangeListener listener) {
        this.context = context;
        this.patientPrescItems = patientPrescItems;
        this.drugsChangeListener = listener;
    }

    /**
     * Receives the row's item and the raw text of its title field. The text is not trimmed and may
     * be unchanged.
     */
    public interface DrugsChangeListener {
        void onDrugsTitleEdit(PatientPrescItem item, String title);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pat_drug_row_new, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * updated_at is parsed with this pattern and shown through dayMonthFormat as the day and a
     * short month name.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PatientPrescItem item = patientPrescItems.get(position);
        // Both branches set text and visibility, because a recycled holder can still carry the
        // state of another row.
        if (!StringUtils.isEmpty(item.title)) {
            holder.titleInput.setText(item.title);
            holder.titleInput.setVisibility(View.VISIBLE);
            holder.addTitleBtn.setVisibility(View.GONE);
        } else {
            holder.titleInput.setText("");
            holder.titleInput.setVisibility(View.GONE);
            holder.addTitleBtn.setVisibility(View.VISIBLE);
        }
        // On a parse failure the stack trace is printed and dateTxt is left as it was.
        if (!StringUtils.isEmpty(item.updated_at)) {
            try {
                Date date = simpleDateFormat.parse(item.updated_at);
                String format = dayMonthFormat.format(date);
                holder.dateTxt.setText(format);
                holder.dateTxt.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            holder.dateTxt.setVisibility(View.GONE);
        }
        // Reveals the empty title field and focuses it. The title is saved only through the
        // listeners below.
        holder.addTitleBtn.setOnClickListener(view -> {
            holder.addTitleBtn.setVisibility(View.GONE);
            holder.titleInput.setVisibility(View.VISIBLE);
            holder.titleInput.requestFocus();
            Utils.showKeyboard(context);
        });

        // Casts context to AppCompatActivity, so the adapter must be created with such an
        // activity.
        holder.showHideFilesBtn.setOnClickListener(view -> PatientDetailsBottomSheet.newInstance(item).show(((AppCompatActivity) context).getSupportFragmentManager(), ""));

        // Losing focus reports the current text, even if it did not change.
        holder.titleInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                drugsChangeListener.onDrugsTitleEdit(item, holder.titleInput.getText().toString());
            }
        });

        // Search, Done and Next, or an Enter key-down from a hardware keyboard, all count as
        // finishing the title.
        holder.titleInput.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null &&
                            event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (drugsChangeListener != null) {
                    // clearFocus first fires the focus listener above, so a focused field reports
                    // the title there and again on the next line.
                    holder.titleInput.clearFocus();
                    drugsChangeListener.onDrugsTitleEdit(item, view.getText().toString());
                }
                // Returning true consumes the action, so the keyboard does not move focus itself.
                return true;
            }
            return false;
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.plusTxt)
        TextView plusTxt;
        @BindView(R.id.title_txt)
        TextView titleTxt;
        @BindView(R.id.add_title_btn)
        LinearLayout addTitleBtn;
        @BindView(R.id.date_txt)
        TextView dateTxt;
        @BindView(R.id.upwardArrowImg)
        ImageView upwardArrowImg;
        @BindView(R.id.showHideFilesBtn)
        LinearLayout showHideFilesBtn;
        @BindView(R.id.titleInput)
        EditText titleInput;

        /**
         * The binding needs the holder's fields to be package-visible, as they are here.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return patientPrescItems.size();
    }
}
