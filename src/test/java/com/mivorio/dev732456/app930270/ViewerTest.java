/*
 * Robolectric test of the photo viewer. It covers opening at the requested index, the page texts,
 * caption toggling on the current and neighbouring pages, and all of that surviving recreation.
 */
package com.mivorio.dev732456.app930270;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private static View page(Gallery194579_Content viewer, int position) {
        // Goes through the viewer's adapter to reach the fragment for a position and returns that
        // fragment's view.
        return ((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, position)).getView();
    }

    private static int captionVisibility(Gallery194579_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.captionPanel).getVisibility();
    }

    @Test
    public void opensAtTheIndexAndTogglesCaptionsAcrossRecreation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery194579_Content.class).putExtra("index_position", 1);
        ActivityController<Gallery194579_Content> controller = Robolectric.buildActivity(Gallery194579_Content.class, intent).setup();
        Gallery194579_Content viewer = controller.get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Blue Roadster", ((TextView) page(viewer, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("A blue roadster with the top down.", ((TextView) page(viewer, 1).findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));

        // The visible page and the cached pages follow the toggle.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The second toggle shows captions again, checked on page 2, the other neighbour of page
        // 1.
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));

        // After the third toggle the sequence is visible, hidden, visible, hidden, so captions are
        // off when the activity is recreated.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewer = controller.recreate().get();
        // After recreation the pager is back at index 1, and page 1 still hides its caption and
        // keeps its title.
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        assertEquals("Blue Roadster", ((TextView) page(viewer, 1).findViewById(R.id.title)).getText().toString());
    }
}
