package com.jalnolin.hlgh.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnolin.hlgh.http.glide.GlideApp;

public class GlideUtils {

    /**
     * Loads the image, keeping both the source and the resized result in the disk cache.
     */
    public static void initImageWithFileCache(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
