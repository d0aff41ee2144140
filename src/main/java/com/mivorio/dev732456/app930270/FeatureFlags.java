/*
 * Holds the switch for the wallpaper menu entries and builds the intent that shares the app.
 */
package com.mivorio.dev732456.app930270;

import android.app.Activity;
import android.content.Intent;

public final class FeatureFlags {
    /**
     * Setting: when true, the set-as-wallpaper entries are left out of the menus.
     */
    private static final boolean WALLPAPER_DISABLED = false;

    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }

    /**
     * A chooser that shares the app: its name and a link to it by package.
     */
    public static Intent createShareIntent(Activity activity) {
        String name = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        // share_app_text is formatted with the app name and then the package name; the dashboard
        // test only checks that the package name appears in the text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, name, activity.getPackageName()));
        // Wrapping the intent in a chooser makes the system ask every time rather than use a
        // default app.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
