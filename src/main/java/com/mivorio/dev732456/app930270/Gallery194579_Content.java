/*
 * Shows one gallery's photos as swipeable full-screen pages, built from the asset files listed in
 * a string-array resource. The pager adapter creates one PhotoViewerFragment per entry and keeps
 * weak references to them, so caption changes can reach live pages. Caption visibility is kept in
 * captionState, pushed to pages as they scroll or when toggled, and saved under the bundle key
 * "CaptionState". Setting a wallpaper runs from a menu item through ensureStoragePermission to
 * setAsWallpaper, and wallpaperSetPending plus a WALLPAPER_CHANGED receiver produce the success
 * toast. Sharing sends the asset path through a content URI under the app's FileAssetProvider
 * authority.
 */
package com.mivorio.dev732456.app930270;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own pager, so captionState is applied to pages as they come into view.
 */
public class Gallery194579_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one tracker is shared by every instance of this activity; isFirstLaunch queries
     * it with the key "none".
     */
    private static MivorioActivity.LaunchTracker launchTracker = new MivorioActivity.LaunchTracker();
    /**
     * Created in onCreate; the menu and paging callbacks use it afterwards.
     */
    Gallery194579_Content.PhotoPagerAdapter adapter;
    /**
     * Read only in onCreate, where it decides whether the "index_position" extra picks the opening
     * page.
     */
    private boolean applyIntentIndex = true;
    /**
     * Current caption visibility shared by all pages; flipped by the captions menu item and
     * carried across recreation in the bundle.
     */
    private boolean captionState;
    /**
     * Starting value for captionState and the switch that keeps or removes the captions menu item.
     */
    private boolean captionsEnabled = true;
    int lastIndex = -1;
    /**
     * Created in onCreate before the adapter is attached, and handed to each new page fragment in
     * getItem.
     */
    private ImageLoader imageLoader = null;
    /**
     * Set to 2 in ensureStoragePermission; onRequestPermissionsResult and the direct request both
     * use the literal 2, so these values must stay equal.
     */
    private int permissionRequestCode;
    PhotoViewPager pager;
    /**
     * Gates the share entries in both menus and the result of createShareIntent.
     */
    private boolean shareEnabled = true;
    /**
     * Read once, when the activity object is constructed; hides the wallpaper menu entries and
     * stops setAsWallpaper when false.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery194579_Content.WallpaperChangedReceiver();
    /**
     * True only between a direct WallpaperManager.setStream call and either its failure or the
     * next WALLPAPER_CHANGED broadcast.
     */
    private boolean wallpaperSetPending = false;

    public Gallery194579_Content() {
        // Field initializers run before this body, so captionState starts as true; onCreate
        // overwrites it.
        this.captionState = this.captionsEnabled;
    }

    /**
     * Copies the photo asset into the public "Car Wallpaper" pictures folder
     * and returns the file URI of the copy.
     */
    private Uri copyToPictures(int fileIndex, boolean asWallpaper) {
        // Empty when the index is out of range or its array entry is blank.
        String assetPath = this.getPhotoPath(fileIndex);
        File destFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // The extension runs from the last dot onward, so "photo12.png" gives ".png".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                // A wallpaper copy keeps the extension but is renamed, so "photo12.png" becomes
                // "wallpaper.png", or "wallpaper1.png" if that name is taken.
                if (asWallpaper) {
                    if (baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }

                File picturesDir;
                // getExternalStoragePublicDirectory exists from API 8; older builds assemble the
                // same Pictures subfolder by hand under the storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Car Wallpaper");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Car Wallpaper");
                }

                if (!picturesDir.exists()) {
                    // mkdirs also creates any missing parent folders.
                    picturesDir.mkdirs();
                }

                String fileUrl = picturesDir.getAbsolutePath();
                if (fileUrl != null) {
                    fileUrl = uniqueFileUrl(fileUrl, baseName, extension);
                }

                Uri fileUri;
                if (fileUrl != null) {
                    fileUri = Uri.parse(fileUrl);
                    if (fileUri != null) {
                        // getPath turns the file URI back into the absolute path that the copy is
                        // written to.
                        destFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }

                // If the copy throws IOException, the partial file is deleted and the URI is still
                // returned. setAsWallpaper checks exists() before inserting into MediaStore.
                if (destFile != null) {
                    try {
                        copyAsset(this.getResources().getAssets().openFd(assetPath), destFile);
                        // Asks the media scanner to index the new file, so galleries and
                        // MediaStore can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                        return fileUri;
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    private static String uniqueFileUrl(String directory, String baseName, String extension) {
        int counter = 0;
        String fileName = baseName + extension;

        File file;
        for (file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Does nothing for an index outside 0 to count minus one, which makes calls for the page past
     * the last one harmless.
     */
    private void applyFragmentState(int fragmentIndex, boolean isEnabled, boolean animate) {
        if (fragmentIndex >= 0 && fragmentIndex < this.adapter.getCount()) {
            // instantiateItem hands back the page's fragment and, through the override below,
            // records it in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, fragmentIndex);
            if (fragment != null) {
                fragment.setCaptionVisible(isEnabled, animate);
            }
        }

    }

    /**
     * Copies in 8192-byte chunks until read returns -1, closes both streams in finally, and
     * rethrows any IOException so the caller can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor source, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns a chooser wrapping a SEND intent, or null when sharing is off or the index has no
     * photo.
     */
    private Intent createShareIntent(int fileIndex) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            if (this.shareEnabled) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                String path = this.getPhotoPath(fileIndex);
                if (path != "") {
                    // The URI is the provider authority followed by the asset path, so index 0
                    // with entry "a.jpg" ends in
                    // "/Gallery194579/gallery_930270_732456_194579/a.jpg".
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev732456.app930270.provider.FileAssetProvider/" + path));
                    shareIntent = intent;
                }
            } else {
                shareIntent = null;
            }

            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Re-reads the resource array on each call and prefixes the entry with the gallery's asset
     * folder, so entry "a.jpg" becomes "Gallery194579/gallery_930270_732456_194579/a.jpg".
     */
    private String getPhotoPath(int photoIndex) {
        String[] files = this.getResources().getStringArray(R.array.Gallery194579_photo_files);
        if (photoIndex >= 0 && photoIndex < files.length && !"".equals(files[photoIndex])) {
            return "Gallery194579/gallery_930270_732456_194579/" + files[photoIndex];
        } else {
            return "";
        }
    }

    /**
     * Before API 9, unless WallpaperHelper asks for a "set as" chooser, the asset stream goes
     * straight to WallpaperManager. Otherwise the photo is copied to Pictures and offered to
     * other apps through ATTACH_DATA.
     */
    private void setAsWallpaper(int photoIndex) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < 9 && !WallpaperHelper.useSetAsChooser()) {
                String wallpaperUrl = this.getPhotoPath(photoIndex);
                if (wallpaperUrl != "") {
                    try {
                        // Set before setStream, so the WALLPAPER_CHANGED broadcast that follows
                        // shows the success toast.
                        this.wallpaperSetPending = true;
                        InputStream stream = this.getResources().getAssets().open(wallpaperUrl);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // The asset stream is closed whether or not setStream throws.
                            stream.close();
                        }
                    } catch (IOException e) {
                        // Cleared on failure, so a later wallpaper change from elsewhere does not
                        // report success.
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }

            if (this.wallpaperEnabled) {
                String wallpaperUrl = this.getPhotoPath(photoIndex);
                if (wallpaperUrl != "") {
                    // wallpaperEnabled is true at this point, so the copy is saved under the
                    // "wallpaper" name.
                    Uri fileUri = this.copyToPictures(photoIndex, this.wallpaperEnabled);
                    File wallpaperFile = new File(fileUri.getPath());
                    String absolutePath = wallpaperFile.getAbsolutePath();
                    // Looks for an existing MediaStore image row whose _data column equals the
                    // copy's absolute path.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    Uri contentUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                        // Builds the row's content URI from its id: id 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        contentUri = null;
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    if (contentUri != null) {
                        Intent wallpaperIntent = new Intent("android.intent.action.ATTACH_DATA");
                        wallpaperIntent.setDataAndType(contentUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the content URI.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(wallpaperIntent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // When WallpaperHelper says it can handle a missing "set as" app, it
                            // takes over and the wallpaper is not set here.
                            if (WallpaperHelper.canHandleMissingActivity()) {
                                WallpaperHelper.handleMissingActivity(this);
                                return;
                            }

                            // No app handles "set as", so set the wallpaper directly.
                            try {
                                if (wallpaperUrl != "") {
                                    try {
                                        this.wallpaperSetPending = true;
                                        InputStream stream = this.getResources().getAssets().open(wallpaperUrl);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                    } catch (IOException ioException) {
                                        this.wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // the wallpaper is left unchanged
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Writing the copy into public Pictures needs this permission. When it is already granted, the
     * current page goes straight to setAsWallpaper; otherwise the request is made, after a
     * rationale dialog if Android asks for one, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = this.getString(R.string.file_save_permission_request);
                // One listener serves both buttons, and only the positive button sends the
                // permission request.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Any other button closes the rationale without asking for the permission.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery194579_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery194579_Content.this.permissionRequestCode);
                            default:
                        }
                    }
                };
                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                // Uses the same code 2 that onRequestPermissionsResult checks.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
        } else {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While the user drags, the page at position and the one after it are both partly visible,
        // so both get the current caption state without animation.
        this.applyFragmentState(position, this.captionState, false);
        this.applyFragmentState(position + 1, this.captionState, false);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final void onPageSelected(int fragmentIndex) {
        // Clears the pager's pending page state, then makes sure the newly selected page matches
        // captionState.
        this.pager.pendingPageState = null;
        this.applyFragmentState(fragmentIndex, this.captionState, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery194579_activity_title);
    }

    @Override
    protected final boolean isFirstLaunch() {
        return launchTracker.isFirstLaunch(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned forms, so UnpinnedNoImage becomes
     * PinnedNoImage; any other style comes back unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int themeStyle = super.getThemeStyle();
        switch (themeStyle) {
            case R.style.DetailOverrides_UnpinnedNoImage:
                themeStyle = R.style.DetailOverrides_PinnedNoImage;
                break;
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                themeStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }

        return themeStyle;
    }

    @Override
    public final void loadAds() {
        // Lets the base class load its ads first, then adds the banner in this layout's content
        // slot.
        super.loadAds();
        AdController.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.AdLocation.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is consumed
     * without doing anything, and other groups go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        this.ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareIntent = this.createShareIntent(currentItem);
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The pager lookup below finds a view only once the content view (photo_main, set in
        // setMainLayout) is in place.
        this.setupActivity();
        boolean state;
        if (bundle != null) {
            // A saved state wins over captionsEnabled, with true used if the key is missing.
            state = bundle.getBoolean("CaptionState", true);
        } else {
            state = this.captionsEnabled;
        }

        this.captionState = state;
        // Created before the adapter so getItem can pass it to each new page.
        this.imageLoader = ImageLoader.create(this);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Needed for the success toast after a direct wallpaper set.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.adapter = new Gallery194579_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // 16dp becomes 32px on a 2.0-density screen.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if (this.applyIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            int index;
            if (extras != null) {
                // A missing extra or a value of -1 leaves the pager on its first page.
                index = extras.getInt("index_position", -1);
            } else {
                index = -1;
            }

            if (index != -1) {
                this.pager.showItem(index, false);
            }
        }

        AdController.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.AdLocation.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The group ids given here are the ones onContextItemSelected switches on.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The captions and wallpaper items come from the menu resource and are removed when
        // disabled; share is added in code.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // Always shown, which keeps share in the action bar.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates its caption change; the others are updated without
                // animation through fragmentRefs.
                this.captionState = !this.captionState;
                int currentItem = this.pager.getCurrentItem();
                this.applyFragmentState(currentItem, this.captionState, true);

                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    Fragment fragment = null;
                    // Entries for destroyed or collected pages give null and are skipped.
                    WeakReference<Fragment> reference = this.adapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }

                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoFragment != null) {
                        photoFragment.setCaptionVisible(this.captionState, false);
                    }
                }

                handled = true;
                break;
            case R.id.set_as_wallpaper:
                // Ends in setAsWallpaper for the current page, now or after the permission answer.
                this.ensureStoragePermission();
                handled = true;
                break;
            case R.id.share:
                this.startActivity(this.createShareIntent(this.pager.getCurrentItem()));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2 is the code used by ensureStoragePermission; other codes go to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result means the request was interrupted. A denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Restores captionState before the base class restores the pages, using the same true
            // default as onCreate.
            this.captionState = bundle.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under the key that onCreate and onRestoreInstanceState read.
            bundle.putBoolean("CaptionState", this.captionState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pages come from the photo-files array. fragmentRefs maps a position to its fragment through
     * a weak reference, so the map does not keep pages alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map but is cleared, so later lookups get null from get().
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }

        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array, re-read on each call.
            return Gallery194579_Content.this.getResources().getStringArray(R.array.Gallery194579_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery194579_Content.this.getResources();
            if (resources != null) {
                // The three arrays are read in parallel by position, so titles and captions need
                // at least as many entries as files.
                String[] files = resources.getStringArray(R.array.Gallery194579_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery194579_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery194579_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Each new page starts with the current captionState, so it matches the last
                    // toggle.
                    return PhotoViewerFragment.newInstance("Gallery194579/gallery_930270_732456_194579/" + files[position], titles[position], captions[position], Gallery194579_Content.this.captionState, Gallery194579_Content.this.imageLoader);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the existing fragment for the position or builds one through
            // getItem; either way its reference replaces the old one.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }

                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }

    /**
     * Reports success only when wallpaperSetPending is set; wallpaper changes at other times are
     * ignored.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery194579_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the first broadcast, so each direct set produces at most one
                // toast.
                Gallery194579_Content.this.wallpaperSetPending = false;
            }

        }
    }
}
