/*
 * Configures the launcher dashboard through DashboardActivity's hooks: the action bar stays shown
 * and ads are requested.
 */
package com.mivorio.dev732456.app930270;

/**
 * The app's start: the dashboard of its sections, with its action bar and its ad slot.
 */
public class LauncherActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }
}
