package com.welmedor.medininapp.utils;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads of an image URL or local file path into an ImageView; the placeholder shows while
 * loading and when the image cannot be had.
 */
public class ImageLoader {

    public static void loadCircularImage(String url, ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(imageView).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadImage(String url, ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** As loadImage, fitted whole into the view (slide pages). */
    public static void newloadImage(String url, ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().fitCenter().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
