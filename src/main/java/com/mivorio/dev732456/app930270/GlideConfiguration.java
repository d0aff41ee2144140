package com.mivorio.dev732456.app930270;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Configures Glide to prefer ARGB_8888 bitmaps when decoding photos.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // ARGB_8888 uses four bytes per pixel, so a 1080x1920 photo decodes to about 8.3 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
