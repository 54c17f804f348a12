/*
 * Builds the two pages of a prescription pager: page 0 lists the drugs with an edit button, and
 * page 1 shows the notes in a text view that an EDIT/SAVE button swaps for an edit field. Both
 * pages share a header that depends on doc_name and doc_followup. User actions leave through
 * NotesUpdateListener: the edit button calls onDrugsEdit and saving the notes calls onNotesUpdate.
 * Each page view is created in instantiateItem, added to the container, and used as its own key
 * until destroyItem removes it.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PresDetailsItem;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.Utils;

import java.util.ArrayList;

public class PresciptionPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<PresDetailsItem> presDetailsItems;
    private String notes;
    /**
     * Follow-up text. It appears in the header only when doc_name is "Myself".
     */
    private String doc_followup;
    private String doc_name;

    /**
     * Stores references only. The listener may be null, and every call to it checks for that
     * first.
     */
    public PresciptionPagerAdapter(Context context, ArrayList<PresDetailsItem> presDetailsItems, String notes, String doc_name, String doc_followup, NotesUpdateListener notesUpdateListener) {
        this.context = context;
        this.presDetailsItems = presDetailsItems;
        this.notes = notes;
        this.notesUpdateListener = notesUpdateListener;
        this.doc_followup = doc_followup;
        this.doc_name = doc_name;
    }

    private NotesUpdateListener notesUpdateListener;

    /**
     * Callbacks from the pager pages to the screen that owns them.
     */
    public interface NotesUpdateListener {
        void onNotesUpdate(String notes);

        void addImage();

        void deleteImage(String id);

        void onDrugsEdit();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is inflated without a parent, so the root layout_ attributes are dropped and
        // container.addView below supplies the pager's own layout params.
        View layout = LayoutInflater.from(context).inflate(R.layout.presc_pager_item, null);

        View editLyt = layout.findViewById(R.id.editLyt);
        ImageView editBtn = layout.findViewById(R.id.editBtn);
        TextView updatedTime = layout.findViewById(R.id.updatedTime);
        updatedTime.setText(doc_name + doc_followup);


        Log.d("asdd", "xbxbx1");
        // The header is decided here. With "Myself" and an empty follow-up it is blank; with
        // "Myself" and follow-up "next week" it reads "Follow up : next week". Any other name
        // shows only that name, and the edit button is hidden.
        if (doc_name.equals("Myself")) {
            if (doc_followup.equals("")) {
                updatedTime.setText(doc_followup);
                editBtn.setVisibility(View.VISIBLE);
            } else {
                updatedTime.setText("Follow up : " + doc_followup);
                editBtn.setVisibility(View.VISIBLE);
            }
        } else {
            updatedTime.setText(doc_name);
            editBtn.setVisibility(View.GONE);
        }

        LinearLayout itemsLyt = layout.findViewById(R.id.itemsLyt);

        // getCount is 2, so any position other than 0 is the notes page.
        if (position == 0) {
            editLyt.setVisibility(View.VISIBLE);
            for (PresDetailsItem presDetailsItem : presDetailsItems) {
                View prescItem = LayoutInflater.from(context).inflate(R.layout.presc_pager_sub_item, null);
                TextView prescName = prescItem.findViewById(R.id.prescName);
                TextView prescDays = prescItem.findViewById(R.id.prescDays);
                TextView prescDose = prescItem.findViewById(R.id.prescDose);

                prescName.setText("" + presDetailsItem.name);
                // The day count shows only when total_days parses to more than zero. For example
                // "5" gives "( 5d )", while "0" hides the view.
                if (StringUtils.getIntFromString(presDetailsItem.total_days) > 0) {
                    prescDays.setText("( " + presDetailsItem.total_days + "d )");
                } else {
                    prescDays.setVisibility(View.GONE);
                }

                // The dose is shown as morning-afternoon-night, for example "1-0-1".
                prescDose.setText(presDetailsItem.morning_dosage + "-" + presDetailsItem.afternoon_dosage + "-" + presDetailsItem.night_dosage);

                itemsLyt.addView(prescItem);
            }
            // Only page 0 wires the edit button. On the notes page the edit layout is hidden.
            editBtn.setOnClickListener(view -> {
                if (notesUpdateListener != null)
                    notesUpdateListener.onDrugsEdit();
            });
        } else {
            editLyt.setVisibility(View.GONE);

            View prescNotes = LayoutInflater.from(context).inflate(R.layout.presc_pager_notes_item, null);

            EditText prescEdtNotesDesc = prescNotes.findViewById(R.id.prescEdtNotesDesc);
            TextView prescNotesDesc = prescNotes.findViewById(R.id.prescNotesDesc);
            TextView edit = prescNotes.findViewById(R.id.edit);
            prescEdtNotesDesc.setVisibility(View.GONE);
            prescNotesDesc.setVisibility(View.VISIBLE);

            // The visibility of the edit field is the only mode state. A visible field means this
            // tap is SAVE; otherwise the tap enters edit mode.
            edit.setOnClickListener(view -> {
                if (prescEdtNotesDesc.getVisibility() == View.VISIBLE) {
                    edit.setText("EDIT");
                    edit.setTextColor(context.getColor(R.color.colorPrimary));
                    edit.setBackgroundResource(R.drawable.ic_edit_bg);
                    // Back to read mode, showing the text just saved.
                    String notes = prescEdtNotesDesc.getText().toString();
                    prescEdtNotesDesc.setVisibility(View.GONE);
                    prescNotesDesc.setVisibility(View.VISIBLE);
                    // An empty note is shown as "--" but is still passed to saveNotes as an empty
                    // string.
                    prescNotesDesc.setText(StringUtils.isEmpty(notes) ? "--" : notes);
                    saveNotes(notes);
                    Utils.hideKeyBoard(prescEdtNotesDesc.getContext(), prescEdtNotesDesc);

                } else {
                    prescEdtNotesDesc.setVisibility(View.VISIBLE);
                    prescNotesDesc.setVisibility(View.GONE);
                    // Puts the caret after the existing text before the keyboard opens.
                    prescEdtNotesDesc.setSelection(prescEdtNotesDesc.getText().length());
                    prescEdtNotesDesc.setFocusable(true);
                    prescEdtNotesDesc.requestFocus();
                    Utils.showKeyboard(prescEdtNotesDesc.getContext());
                    edit.setText("SAVE");
                    edit.setTextColor(context.getColor(R.color.white));
                    edit.setBackgroundResource(R.drawable.ic_save_bg);
                    edit.setBackground(context.getDrawable(R.drawable.ic_save_bg));
                }
            });
            // The edit field is pre-filled only when there are notes. An empty note shows the "--"
            // placeholder but leaves the field blank.
            if (!StringUtils.isEmpty(notes)) {
                prescNotesDesc.setText(notes);
                prescEdtNotesDesc.setText(notes);
            } else {
                prescNotesDesc.setText("--");
            }
            itemsLyt.addView(prescNotes);
        }
        container.addView(layout);
        return layout;
    }

    private void saveNotes(String notes) {
        if (notesUpdateListener != null)
            notesUpdateListener.onNotesUpdate(notes);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the container.addView from instantiateItem for a page the pager drops.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is fixed: drugs on page 0 and notes on page 1.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == object;
    }

}
