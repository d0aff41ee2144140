/*
 * Glide module that sets the decode format on the builder before Glide starts and registers no
 * extra components.
 */
package com.mivorio.dev732456.app930270;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Configures Glide to prefer ARGB_8888 bitmaps when decoding photos.
 */
public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Leaves Glide's default components as they are.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
