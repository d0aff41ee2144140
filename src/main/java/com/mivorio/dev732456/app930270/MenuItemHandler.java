/*
 * Static helpers for dashboard menu items and for finding an activity's index in the section list.
 */
package com.mivorio.dev732456.app930270;

import android.app.Activity;
import android.view.MenuItem;

public final class MenuItemHandler {
    /**
     * Handles the items of R.menu.dashboard_options_menu, which holds none, so every item is left
     * to the caller.
     */
    public static boolean handle(Activity activity, MenuItem item) {
        return false;
    }

    /**
     * The activity's position in R.array.activity_000_classes, or -1 when it is not listed.
     */
    public static int getSourceId(Activity activity) {
        String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
        for (int i = 0; i < classes.length; i++) {
            // Entries are class names relative to the package name: an entry Gallery194579 matches
            // only a class named package name + ".Gallery194579". The first match wins.
            if (activity.getClass().getName().equals(activity.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        return -1;
    }
}
