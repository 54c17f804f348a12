/*
 * Feeds a ViewPager with one page per prescription image, followed by an editable notes page that
 * is always present, and reports user actions through a NotesUpdateListener. Image pages open
 * ImageSliderActivity at the tapped index and forward add and delete taps to the listener, and a
 * delete carries that slide's id. The notes page switches between a read-only TextView and an
 * EditText through its edit button. Saving copies the typed text back to the TextView and hands it
 * to the listener through saveNotes.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.common.ImageSliderActivity;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.ImageSlide;
import com.welmedor.medininapp.utils.StringUtils;
import com.welmedor.medininapp.utils.Utils;

import java.util.ArrayList;

public class PrescPhotosAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ImageSlide> imageSlideArrayList;
    private String notes;
    /**
     * May be null; each call site checks it, so without a listener the add, delete and save
     * actions change only the local views.
     */
    private PresciptionPagerAdapter.NotesUpdateListener notesUpdateListener;

    public PrescPhotosAdapter(Context context, ArrayList<ImageSlide> imageSlideArrayList, String notes,
                              PresciptionPagerAdapter.NotesUpdateListener notesUpdateListener) {
        this.context = context;
        this.imageSlideArrayList = imageSlideArrayList;
        this.notes = notes;
        this.notesUpdateListener = notesUpdateListener;
    }

    @Override
    public int getCount() {
        // One more than the image count, so even with no images there is a single page: the notes
        // page at index 0.
        return imageSlideArrayList.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View layout;
        // The last page is always the editable notes page
        if(position == imageSlideArrayList.size()){
            layout = LayoutInflater.from(context).inflate(R.layout.presc_pager_notes_item, null);
            EditText edtNotesDesc = layout.findViewById(R.id.prescEdtNotesDesc);
            TextView notesDesc = layout.findViewById(R.id.prescNotesDesc);
            TextView edit = layout.findViewById(R.id.edit);

            // Each newly built notes page starts in read mode, with the EditText hidden.
            edtNotesDesc.setVisibility(View.GONE);
            notesDesc.setVisibility(View.VISIBLE);

            edit.setOnClickListener(v -> {
                // The EditText's visibility is the only edit-mode state: when it is visible the
                // tap saves, and when it is hidden the tap starts editing.
                if (edtNotesDesc.getVisibility() == View.VISIBLE) {
                    edit.setText("EDIT");
                    edit.setTextColor(context.getColor(R.color.colorPrimary));
                    edit.setBackgroundResource(R.drawable.ic_edit_bg);
                    // This local variable shadows the notes field, which keeps the value passed to
                    // the constructor.
                    String notes = edtNotesDesc.getText().toString();
                    // Back to read mode, showing the text just saved.
                    edtNotesDesc.setVisibility(View.GONE);
                    notesDesc.setVisibility(View.VISIBLE);
                    // An empty save shows -- in read mode, while the empty string is still passed
                    // to saveNotes.
                    notesDesc.setText(StringUtils.isEmpty(notes) ? "--" : notes);
                    saveNotes(notes);
                    Utils.hideKeyBoard(edtNotesDesc.getContext(), edtNotesDesc);
                    edtNotesDesc.clearFocus();
                } else {
                    edtNotesDesc.setVisibility(View.VISIBLE);
                    notesDesc.setVisibility(View.GONE);

                    // Puts the cursor after the existing text so that typing appends to it.
                    edtNotesDesc.setSelection(edtNotesDesc.getText().length());
                    edtNotesDesc.setFocusable(true);
                    // Focus is requested before the keyboard is shown so that input lands in this
                    // EditText.
                    edtNotesDesc.requestFocus();
                    Utils.showKeyboard(edtNotesDesc.getContext());

                    // The label, text colour and background switch to save styling to mark edit
                    // mode, and the save branch restores the edit styling.
                    edit.setText("SAVE");
                    edit.setTextColor(context.getColor(R.color.white));
                    edit.setBackgroundResource(R.drawable.ic_save_bg);
                    edit.setBackground(context.getDrawable(R.drawable.ic_save_bg));
                }
            });

            // Only non-empty notes seed the EditText, so editing from the placeholder starts with
            // an empty field rather than with --.
            if(!StringUtils.isEmpty(notes)){
                notesDesc.setText(notes);
                edtNotesDesc.setText(notes);
            }else{
                notesDesc.setText("--");
            }

            container.addView(layout);
        }else {

            // Here the position is below the image count, so it indexes a real slide.
            final ImageSlide imageSlide = imageSlideArrayList.get(position);
            layout = LayoutInflater.from(context).inflate(R.layout.presc_preview_img, null);
            ImageView imageView = layout.findViewById(R.id.slideImg);
            ImageView addImg = layout.findViewById(R.id.addImg);
            ImageView deleteImg = layout.findViewById(R.id.deleteImg);

            // Uses ImageLoader.loadImage, while PhotosAdapter uses newloadImage.
            ImageLoader.loadImage(imageSlide.getLarge(), imageView, R.drawable.ic_icon_download);

            // A tap on the page opens the slider at this index and passes the whole list as the
            // "data" extra.
            layout.setOnClickListener(view -> {
                Intent intent = new Intent(context, ImageSliderActivity.class);
                intent.putExtra("data", imageSlideArrayList);
                intent.putExtra("aditional_data", position);
                context.startActivity(intent);
            });

            // The add callback receives no slide information, so it is the same on every image
            // page.
            addImg.setOnClickListener(view -> {
                if(notesUpdateListener != null){
                    notesUpdateListener.addImage();
                }
            });

            // imageSlide is captured per page, so each delete button reports the id of the slide
            // shown on its own page.
            deleteImg.setOnClickListener(view -> {
                if(notesUpdateListener != null){
                    notesUpdateListener.deleteImage(imageSlide.getId());
                }
            });

            container.addView(layout);
        }

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public ArrayList<ImageSlide> getImageSlideArrayList() {
        return imageSlideArrayList;
    }

    /**
     * Does not notify the pager; getCount and pages built afterwards use the new list.
     */
    public void setImageSlideArrayList(ArrayList<ImageSlide> imageSlideArrayList) {
        this.imageSlideArrayList = imageSlideArrayList;
    }

    /**
     * The single place that forwards saved notes; it does nothing when no listener was given.
     */
    private void saveNotes(String notes) {
        if(notesUpdateListener != null){
            notesUpdateListener.onNotesUpdate(notes);
        }
    }
}
