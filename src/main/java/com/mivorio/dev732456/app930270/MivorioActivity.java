/*
 * Base activity whose subclasses supply the title, the layout and a first-launch check. onCreate
 * applies the theme from getThemeStyle; subclasses then call setupActivity, which sets the layout,
 * the title, the Up button and the ads in that order. LaunchTracker keeps first-launch flags in a
 * private SharedPreferences file.
 */
package com.mivorio.dev732456.app930270;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme, sets the layout and the title, shows Up on detail
 * screens and loads ads when they are enabled.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected abstract String getActivityTitle();

    protected abstract boolean isFirstLaunch();

    protected abstract void setMainLayout();

    protected boolean isAdsEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void loadAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before any view is made.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the layout and the title; subclasses call it from onCreate before they look up views.
     */
    protected void setupActivity() {
        setMainLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar, so Up is enabled only when
        // there is a bar and the screen is a detail screen.
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // loadAds does nothing here; a subclass that shows ads overrides it, and isAdsEnabled can
        // turn the call off.
        if (isAdsEnabled()) {
            loadAds();
        }
    }

    /**
     * Remembers per key whether the app has been launched before.
     */
    static class LaunchTracker {
        boolean isFirstLaunch(Context context, String key) {
            SharedPreferences preferences = context.getSharedPreferences("LaunchTracker", Context.MODE_PRIVATE);
            // The flag is read and then cleared, so only the first call per key returns true.
            // apply writes to disk later but updates the in-memory value at once, so a call right
            // after this one already sees false.
            boolean first = preferences.getBoolean(key, true);
            preferences.edit().putBoolean(key, false).apply();
            return first;
        }
    }
}
