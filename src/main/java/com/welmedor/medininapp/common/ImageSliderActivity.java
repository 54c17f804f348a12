/*
 * Reads the slide list from the intent and builds an inline PagerAdapter that inflates one image
 * page per slide and loads its large image. It links the TabLayout to the pager and then moves to
 * the requested start position.
 */
package com.welmedor.medininapp.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.ImageSlide;

import java.util.ArrayList;

/**
 * Full-screen pager over photos. Extras: "data" = ArrayList of ImageSlide (getLarge() is the URL
 * or file path), "aditional_data" = the position to open at.
 */
public class ImageSliderActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presc_btm_sht);
        // The extra must be an ArrayList of ImageSlide, or reading an element fails with
        // ClassCastException; a missing extra is null, which getCount turns into zero pages.
        ArrayList<ImageSlide> images = (ArrayList<ImageSlide>) getIntent().getSerializableExtra("data");
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated unattached and then added by addView below, because the pager needs the
                // page in the container before it is returned.
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.slider_preview_img, container, false);
                ImageLoader.newloadImage(images.get(position).getLarge(), page.findViewById(R.id.slideImg), R.drawable.ic_icon_download);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The key object is the view that instantiateItem added, so exactly that page is
                // removed.
                container.removeView((View) object);
            }
        });
        ((TabLayout) findViewById(R.id.tab_lyt)).setupWithViewPager(pager, true);
        // Called after the adapter is set so the move takes effect; the default 0 opens the first
        // photo, and ViewPager clamps a position past the end to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("aditional_data", 0));
    }
}
