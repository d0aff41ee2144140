/*
 * Starts an intent from the given activity; the section grid's taps go through here.
 */
package com.mivorio.dev732456.app930270;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
