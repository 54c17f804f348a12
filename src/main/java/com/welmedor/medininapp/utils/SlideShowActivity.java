/*
 * Pages through a list of ImageSlide objects from the intent in a ViewPager, with a "current /
 * total" counter kept in step by showCount. Deleting removes the current slide from the list,
 * posts it on the default EventBus and rebuilds the pages; the activity finishes once the list is
 * empty.
 */
package com.welmedor.medininapp.utils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmedor.medininapp.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Full-screen photos. Extras: "images" (ImageSlide list), "position" (first slide shown) and
 * "aditional_data" (true: the photos may be deleted). A deleted slide is posted on the EventBus for
 * the screen that opened this one, which removes it.
 */
public class SlideShowActivity extends AppCompatActivity {
    private ArrayList<ImageSlide> images;
    private ViewPager pager;
    private TextView countTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);
        images = getIntent().getParcelableArrayListExtra("images");
        // A missing extra gives an empty list, so the adapter and the delete handler never see
        // null.
        if (images == null) images = new ArrayList<>();
        pager = findViewById(R.id.slidePager);
        countTxt = findViewById(R.id.slideCountTxt);
        pager.setAdapter(new Slides());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount();
            }
        });
        // ViewPager clamps an out-of-range position to the slides there are; false jumps without
        // animation.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        // Called directly because onPageSelected does not fire when the pager stays on item 0.
        showCount();
        findViewById(R.id.slideBackTxt).setOnClickListener(v -> finish());
        View delete = findViewById(R.id.slideDeleteTxt);
        delete.setVisibility(getIntent().getBooleanExtra("aditional_data", false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            if (images.isEmpty()) return;
            // remove returns the deleted slide, so the same object leaves the list and is posted;
            // the current index then points at the next slide, or past the end when the last one
            // was deleted, which the pager clamps after notifyDataSetChanged.
            EventBus.getDefault().post(images.remove(pager.getCurrentItem()));
            if (images.isEmpty()) {
                finish();
                return;
            }
            pager.getAdapter().notifyDataSetChanged();
            showCount();
        });
    }

    private void showCount() {
        // For the second of five slides, index 1 shows "2 / 5".
        countTxt.setText(images.isEmpty() ? "" : (pager.getCurrentItem() + 1) + " / " + images.size());
    }

    private class Slides extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadImage(images.get(position).getLarge(), image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so no view of
            // a deleted slide stays at a shifted index.
            return POSITION_NONE;
        }
    }
}
