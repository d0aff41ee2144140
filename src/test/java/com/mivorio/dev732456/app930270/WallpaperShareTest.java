/*
 * Robolectric tests of setting a photo as wallpaper and of sharing it, from the gallery grid and
 * from the viewer. Context-menu picks are simulated with RoboMenuItems: group 1 is used for the
 * wallpaper action, group 3 for sharing, and the item id is the photo position. Before each test
 * LegacyMediaProvider is registered under the MediaStore authority, so media inserts during the
 * tests succeed.
 */
package com.mivorio.dev732456.app930270;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    /**
     * The Robolectric application on which the tests grant permissions and through which they send
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The MediaStore of a device on which this app (target SDK 28) has legacy storage: it takes
     * rows by _data, which Robolectric's own media provider refuses as it does for newer targets.
     */
    public static final class LegacyMediaProvider extends ContentProvider {
        /**
         * Counts inserts so each one gets a new row id.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries return no cursor; only insert does any work.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The pre-increment makes the first id 1, then 2, appended to the given table URI.
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void legacyMediaStore() {
        // Runs before each test and registers this provider for MediaStore.AUTHORITY in place of
        // Robolectric's own.
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
    }

    private static RoboMenuItem contextItem(int group, int position) {
        // The item id is the photo position and the group id picks the action.
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    private Gallery194579_Content viewerAt(int position) {
        Intent intent = new Intent(app, Gallery194579_Content.class).putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery194579_Content.class, intent).setup().get();
    }

    @Test
    public void gridCopiesThePhotoUnderAFreeNameAndOffersTheSetAsChooser() {
        // Without this grant the pick ends in a permission request, as a later test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery194579 gallery = Robolectric.buildActivity(Gallery194579.class).setup().get();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Car Wallpaper");

        // Position 0 is picked twice; the second copy finds wallpaper.jpg taken and uses
        // wallpaper1.jpg.
        gallery.onContextItemSelected(contextItem(1, 0));
        gallery.onContextItemSelected(contextItem(1, 0));
        assertTrue(new File(folder, "wallpaper.jpg").isFile());
        assertTrue(new File(folder, "wallpaper1.jpg").isFile());

        // getNextStartedActivity returns the oldest recorded start, which is the chooser from the
        // first pick.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes startActivity throw when nothing resolves the intent, so the
        // chooser finds no app and the direct path runs.
        shadowOf(app).checkActivities(true);
        Gallery194579_Content viewer = viewerAt(2);

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The shadow WallpaperManager now holds the photo at position 2, 160 pixels wide, as the
        // system wallpaper.
        assertEquals(160, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // Two change broadcasts, delivered once the looper is idled, must still give a single
        // toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionItIsRequestedAndAGrantGoesOn() {
        Gallery194579_Content viewer = viewerAt(0);
        viewer.onContextItemSelected(contextItem(1, 0));
        // Without a grant the pick ends in a permission request with code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Clearing the recorded starts ensures the chooser checked below comes from the grant.
        shadowOf(viewer).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so the action goes on.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void theRationaleDialogRequestsThePermission() {
        // With a rationale due, the pick shows a dialog first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery194579 gallery = Robolectric.buildActivity(Gallery194579.class).setup().get();
        gallery.onContextItemSelected(contextItem(1, 1));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void sharedPhotoIsServedByTheProvider() throws Exception {
        // Sharing is tried without any storage grant.
        Gallery194579 gallery = Robolectric.buildActivity(Gallery194579.class).setup().get();
        gallery.onContextItemSelected(contextItem(3, 1));
        // The share intent sits in the chooser's EXTRA_INTENT, and its EXTRA_STREAM holds the
        // provider URI.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);

        ContentResolver resolver = app.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // Position 1 is served as blue_roadster.jpg, and the reported _size must match the
        // descriptor's length.
        assertEquals("blue_roadster.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        long size = cursor.getLong(cursor.getColumnIndex("_size"));
        AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r");
        assertEquals(size, file.getLength());
        assertNotNull(resolver.openTypedAssetFileDescriptor(uri, "image/*", null));
        assertEquals("image/jpeg", resolver.getType(uri));

        Uri missing = Uri.parse("content://com.mivorio.dev732456.app930270.provider.FileAssetProvider/none.jpg");
        try {
            // An unknown file name must fail with FileNotFoundException carrying exactly this
            // message.
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
