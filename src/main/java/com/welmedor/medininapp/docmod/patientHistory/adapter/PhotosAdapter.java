/*
 * Feeds a ViewPager with one page per image and, when notes are enabled, one extra read-only notes
 * page at the end. getCount and instantiateItem agree on that layout: with n images the images sit
 * at indexes 0 to n-1 and the notes page at index n. Each image page loads the large image and
 * opens ImageSliderActivity with the whole list and the tapped index. Pages are added to the
 * container when they are created and removed by destroyItem, and the returned view itself serves
 * as the page key checked in isViewFromObject.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welmedor.medininapp.R;
import com.welmedor.medininapp.common.ImageSliderActivity;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.ImageSlide;
import com.welmedor.medininapp.utils.StringUtils;

import java.util.ArrayList;

public class PhotosAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ImageSlide> imageSlideArrayList;
    /**
     * Notes and the flag are set only by the four-argument constructor; with the two-argument one
     * the flag stays false, so no notes page exists.
     */
    private String notes;
    private boolean isShowNotes;

    public PhotosAdapter(Context context, ArrayList<ImageSlide> imageSlideArrayList) {
        this.context = context;
        this.imageSlideArrayList = imageSlideArrayList;
    }

    public PhotosAdapter(Context context, ArrayList<ImageSlide> imageSlideArrayList, String notes, boolean isShowNotes) {
        this.context = context;
        this.imageSlideArrayList = imageSlideArrayList;
        this.notes = notes;
        this.isShowNotes = isShowNotes;
    }

    @Override
    public int getCount() {
        // With 3 images and notes on there are 4 pages and the notes page is at index 3; with
        // notes off there are 3.
        return isShowNotes? imageSlideArrayList.size() + 1 : imageSlideArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View layout;
        // The extra last page shows the notes when enabled
        if(isShowNotes && position == imageSlideArrayList.size()){
            layout = LayoutInflater.from(context).inflate(R.layout.presc_pager_notes_item, null);
            TextView notesDesc = layout.findViewById(R.id.prescNotesDesc);

            // When StringUtils reports the notes as empty, a -- placeholder is shown instead.
            if(!StringUtils.isEmpty(notes)){
                notesDesc.setText(notes);
            }else{
                notesDesc.setText("--");
            }
            container.addView(layout);
        }else {

            // Reached only for indexes below the image count, or for every index when notes are
            // off.
            final ImageSlide imageSlide = imageSlideArrayList.get(position);
            layout = LayoutInflater.from(context).inflate(R.layout.slider_preview_img, null);
            ImageView imageView = layout.findViewById(R.id.slideImg);
            ImageLoader.newloadImage(imageSlide.getLarge(), imageView, R.drawable.ic_icon_download);

            // The image and its surrounding page launch the same slider, so a tap anywhere on the
            // page opens it at this image's index, with the full list as the "data" extra.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageSliderActivity.class);
                    intent.putExtra("data", imageSlideArrayList);
                    intent.putExtra("aditional_data", position);
                    context.startActivity(intent);
                }
            });

            layout.setOnClickListener(v -> {
                Intent intent = new Intent(context, ImageSliderActivity.class);
                intent.putExtra("data", imageSlideArrayList);
                intent.putExtra("aditional_data", position);
                context.startActivity(intent);
            });

            container.addView(layout);
        }

        return layout;
    }

    /**
     * Removes the view that instantiateItem added, keeping the container's children in step with
     * the pages the pager holds.
     */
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
}
