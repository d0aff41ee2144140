/*
 * Gives the longer side, in pixels, of the system display metrics, so the result stays the same
 * when the screen turns.
 */
package com.mivorio.dev732456.app930270;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayMetricsHelper {
    /**
     * The screen's longer side in pixels.
     */
    public static int getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
