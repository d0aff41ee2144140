/*
 * Tests of the gallery grid, the thumbnail decoder and the stale-load check in ImageLoadTask.
 */
package com.mivorio.dev732456.app930270;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void gridLoadsEachThumbnailAndATapOpensTheViewerThere() throws Exception {
        Gallery194579 gallery = Robolectric.buildActivity(Gallery194579.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The gallery lists three photos, and all of them are laid out as children at once.
        assertEquals(3, grid.getChildCount());

        ImageView thumbnail = grid.getChildAt(2).findViewById(R.id.thumbnail);
        // Polls up to 100 times, sleeping 20 ms and running the main looper each time, so the
        // thumbnail has about two seconds to be posted and set.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(160, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        grid.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery194579_Content.class.getName(), started.getComponent().getClassName());
        // The viewer receives the tapped position in the index_position extra.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void decoderSamplesDownToTheBounds() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Sample size 4 is the first at which 400 fits under 150, so both sides shrink by four.
        Bitmap decoded = BitmapDecoder.decode(new ByteArrayInputStream(png.toByteArray()), 150, 150);
        assertEquals(100, decoded.getWidth());
        assertEquals(25, decoded.getHeight());
    }

    @Test
    public void aLoadForAViewBoundElsewhereSinceIsDropped() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view is bound to b.jpg before the a.jpg result arrives, so onLoaded leaves it
        // without a drawable.
        view.setTag("b.jpg");
        new ImageLoadTask(view, "a.jpg").onLoaded(new BitmapDrawable(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
    }
}
