/*
 * Fixed answers for the wallpaper flow: the Set-as chooser is always used, and
 * handleMissingActivity does nothing since canHandleMissingActivity is false.
 */
package com.mivorio.dev732456.app930270;

import android.app.Activity;

/**
 * How a photo is set as wallpaper: through a "Set as" chooser, and straight through
 * WallpaperManager when no app takes the chooser.
 */
public final class WallpaperHelper {
    public static boolean useSetAsChooser() {
        return true;
    }

    /**
     * False: the helper has no handler of its own, so the callers set the wallpaper directly.
     */
    public static boolean canHandleMissingActivity() {
        return false;
    }

    public static void handleMissingActivity(Activity activity) {
    }
}
