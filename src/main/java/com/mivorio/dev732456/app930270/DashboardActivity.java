/*
 * Base activity for dashboard screens, where subclasses choose whether the action bar is hidden
 * and whether ads show. onCreate either hides the action bar or, when it stays, resolves
 * activityIndex once from the configured activity names; it then sets up the content ad if wanted
 * and always notifies AdController. The options menu gains a share item in code, and a selection
 * goes to share, then MenuItemHandler, then default handling.
 */
package com.mivorio.dev732456.app930270;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this class in getActivityClasses(); stays -1 when the action bar is hidden or no
     * name matches.
     */
    int activityIndex = -1;
    private ImageView bannerImage;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.activityIndex == -1) {
            // Find this activity's position among the configured activity names
            String[] activityNames = getActivityClasses();
            String className = getClass().getName();
            String packageName = getPackageName() + ".";
            int index = -1;
            for (int i = 0; i < activityNames.length; i++) {
                // Names are relative to the application package, e.g. "ListActivity" at position 1
                // matches the class <package>.ListActivity and gives index 1.
                if (className.equals(packageName + activityNames[i])) {
                    index = i;
                    break;
                }
            }
            this.activityIndex = index;
        }

        if (shouldShowAds()) {
            // Nothing in this method sets a layout, so contentAdLayout can only be found if
            // super.onCreate has already set one.
            AdController.setupContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        AdController.notifyActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after inflation, and it always sits in the action bar.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(FeatureFlags.createShareIntent(this));
            return true;
        } else if (MenuItemHandler.handle(this, item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clears both drawables and the reference if set, so the image view holds no images after
        // destroy.
        if (this.bannerImage != null) {
            this.bannerImage.setImageDrawable(null);
            this.bannerImage.setBackgroundDrawable(null);
            this.bannerImage = null;
        }
    }
}
