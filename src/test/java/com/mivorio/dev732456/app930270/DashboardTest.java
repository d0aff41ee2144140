/*
 * Robolectric tests of the launcher dashboard: its section grid, its column count, the share menu
 * item, a bit helper and the Glide setup.
 */
package com.mivorio.dev732456.app930270;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private LauncherActivity launch() {
        // setup drives the activity through create, start and resume, so the grid is bound before
        // the test reads it.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    @Test
    public void launcherShowsTheSectionAndATapStartsIt() {
        LauncherActivity activity = launch();
        RecyclerView sections = activity.findViewById(R.id.recycler);
        assertTrue(sections.getLayoutManager() instanceof ColumnGridLayoutManager);
        // The first cell's text is the manifest label of the first listed section.
        TextView section = (TextView) sections.getChildAt(0);
        assertEquals("Car Gallery", section.getText().toString());

        section.performClick();
        // The tap is recorded rather than carried out, so the started intent can be checked for
        // the gallery class.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery194579.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void aWiderScreenGetsMoreColumnsKeptAcrossADetachThatDropsTheAdapter() {
        // Under w640dp-h360dp the reference width is the 360dp side, and the grid is expected to
        // report four columns where two were requested.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().visible().get();
        RecyclerView sections = activity.findViewById(R.id.recycler);
        // Idling runs the posted layout work before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ColumnGridLayoutManager) sections.getLayoutManager()).getSpanCount());

        ViewGroup parent = (ViewGroup) sections.getParent();
        // Removing the view detaches it, and the test expects the adapter to be gone afterwards.
        parent.removeView(sections);
        assertNull(sections.getAdapter());
        // Attached again, the grid computes from the requested count, not from the last result.
        parent.addView(sections);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ColumnGridLayoutManager) sections.getLayoutManager()).getSpanCount());
    }

    @Test
    public void hasFlag8ReadsBit3() {
        // 12 is 8 + 4, so the bit of value 8 is set; 7 is 4 + 2 + 1, so that bit is not.
        assertTrue(BitFlags.hasFlag8(12));
        assertFalse(BitFlags.hasFlag8(7));
    }

    @Test
    public void shareSharesTheApp() {
        LauncherActivity activity = launch();
        // True means the activity handled the share item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared intent sits in the chooser's EXTRA_INTENT, the same shape that
        // FeatureFlags.createShareIntent builds.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    public void glideIsBuiltWithTheAppsModule() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // Reads Glide's private decodeFormat field by reflection, so the test depends on that
        // field's name.
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(glide));
    }
}
