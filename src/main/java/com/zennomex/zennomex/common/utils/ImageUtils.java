/*
 * Thin wrapper over Glide that drops a load when its target is gone and can set one drawable as
 * both the placeholder and the error image.
 */
package com.zennomex.zennomex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads images from URLs or paths into views with Glide.
 */
public class ImageUtils {

    public static void loadImg(Context context, ImageView view, String url) {
        loadImg(context, view, url, 0);
    }

    /**
     * placeholder (0 = none) shows while loading and when the load fails.
     */
    public static void loadImg(Context context, ImageView view, String url, int placeholder) {
        // Glide refuses to start a load for a destroyed activity and throws, so such calls are
        // dropped silently, as are calls with a null context or view.
        if (context == null || view == null
                || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (placeholder != 0) {
            // The same resource is used on failure, so a bad URL leaves the placeholder showing.
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(view);
    }
}
