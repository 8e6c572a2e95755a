/*
 * Adapts the banner library's image loader by turning each path object into a string with toString
 * and passing it to ImageUtils.loadImg, so a null path throws.
 */
package com.zennomex.zennomex.common.widget;

import android.content.Context;
import android.widget.ImageView;

import com.zennomex.zennomex.common.utils.ImageUtils;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageUtils.loadImg(context, imageView, path.toString());
    }
}
