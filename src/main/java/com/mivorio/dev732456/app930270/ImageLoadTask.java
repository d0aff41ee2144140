/*
 * Delivers a loaded image to the ImageView that the load was started for.
 */
package com.mivorio.dev732456.app930270;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, unless the view has been bound to another path meanwhile.
 */
public class ImageLoadTask implements ImageLoader.LoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable bitmap) {
        // The view's tag holds the path it shows now; a rebound view carries another path, and
        // equals on a null tag is false, so in both cases the image is dropped.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
        }
    }
}
