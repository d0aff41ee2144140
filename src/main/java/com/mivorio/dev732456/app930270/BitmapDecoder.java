/*
 * Decodes image bytes sampled down by powers of two to fit given bounds, and keeps the
 * process-wide bounds that callers read through getMaxWidth and getMaxHeight. The stream is read
 * once into memory, so the same bytes serve both a bounds-only pass and the real decode.
 */
package com.mivorio.dev732456.app930270;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images sampled down to fit the largest size that the app shows.
 */
public final class BitmapDecoder {
    private static final int DEFAULT_SIZE = 1024;
    /**
     * Bounds for decoded images; 0 until ImageLoader sets them from the screen size.
     */
    static int maxWidth;
    static int maxHeight;

    public static boolean isSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        // Falls back to 1024 until the bounds are set, so callers always get a positive size.
        return maxWidth > 0 ? maxWidth : DEFAULT_SIZE;
    }

    public static int getMaxHeight() {
        return maxHeight > 0 ? maxHeight : DEFAULT_SIZE;
    }

    /**
     * Halves the sample size until the image fits within the bounds; null when it can't be decoded.
     */
    public static Bitmap decode(InputStream stream, int width, int height) throws IOException {
        // The stream is read to its end but not closed; the caller keeps it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = stream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        // Example: 400x100 in 150x150 tries sample size 1 (400 too wide), then 2 (200 too wide),
        // then 4 (100x25 fits), so the result is 100x25. If the bounds pass can't read the bytes,
        // outWidth and outHeight are -1 and the loop doesn't run.
        while (options.outWidth / options.inSampleSize > width || options.outHeight / options.inSampleSize > height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
