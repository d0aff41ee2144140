/*
 * Stand-in for the ad service, which this build does not have: it reaches no ad network, shows no
 * ad and leaves every ad slot empty.
 */
package com.mivorio.dev732456.app930270;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdController {
    public static void setupContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void notifyActivityCreated() {
    }

    public static void showAds(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.AdLocation location) {
    }
}
