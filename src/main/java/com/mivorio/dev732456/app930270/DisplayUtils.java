/*
 * Answers two questions about grid columns: whether the count follows the width, and what width
 * the requested count assumes.
 */
package com.mivorio.dev732456.app930270;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    /**
     * Setting: grids pick their column count from their width when true.
     */
    public static boolean isDynamicColumnsEnabled(Context context) {
        // Always true; the context is not read.
        return true;
    }

    /**
     * The width that a grid's requested column count is meant for: the display's shorter side.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side is the same in both orientations: 1080x1920 gives 1080 either way.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
