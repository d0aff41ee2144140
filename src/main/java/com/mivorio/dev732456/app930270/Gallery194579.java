/*
 * Shows the gallery's photo assets as a grid of square thumbnails and, from a long-press menu,
 * sets a photo as wallpaper or shares it. onCreate sizes the grid from the display and gives
 * PhotoAdapter the thumbnail size. Each PhotoViewHolder sends taps to openContent and builds the
 * context menu, whose item id is the photo position and whose group id picks the action. The
 * wallpaper action checks storage write access first, keeping the position in pendingPosition so
 * that onRequestPermissionsResult can resume it, and then setWallpaper copies the asset into
 * Pictures and offers it through a chooser. wallpaperPending is raised before a direct wallpaper
 * write and cleared by WallpaperReceiver, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.mivorio.dev732456.app930270;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery194579 extends MivorioActivity implements PhotoClickListener
{

	/**
	 * Shared by every instance of this activity; isFirstLaunch queries it with the key "none".
	 */
	private static MivorioActivity.LaunchTracker launchTracker = new MivorioActivity.LaunchTracker();
	/**
	 * Both flags are static so the static nested PhotoViewHolder can read them when it decides
	 * which context menu entries to add; wallpaperEnabled is fixed once, when the class loads.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Set to 2 before a wallpaper permission request; the rationale dialog's listener reads it so
	 * its request also reaches case 2 of onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	Gallery194579.PhotoAdapter adapter;
	/**
	 * -1 means not fetched yet; onCreate fills it only once.
	 */
	int sourceId = -1;
	/**
	 * Photo position that waits for the permission result before setWallpaper runs.
	 */
	private int pendingPosition;
	private int lastPosition = -1;
	private boolean wallpaperPending = false;
	protected RecyclerView.LayoutManager layoutManager;
	private final BroadcastReceiver wallpaperReceiver;
	protected RecyclerView recyclerView;
	/**
	 * Thumbnail side in pixels and column count, both computed in onCreate; layoutType 1 selects
	 * the grid.
	 */
	private int size = 0;
	private int count = 0;
	private int layoutType = 1;

	public Gallery194579()
	{
		// Built here so the field can be final; onCreate registers it.
		wallpaperReceiver = new WallpaperReceiver();
	}

	// Copies the photo asset into the public Pictures folder and returns the file URI of the copy.
	private Uri saveToPictures(int position, boolean asWallpaper)
	{
		// Stays null, and is returned as null, when the position has no photo file name.
		Uri fileUri = null;
		String photoPath = getPhotoPath(position);
		if(photoPath != "")
		{
			Uri uri = Uri.parse(photoPath);
			if(uri != null)
			{
				String baseName = uri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. "car.png" gives ".png".
				String extension = baseName.substring(baseName.lastIndexOf("."));
				// As a wallpaper, the base name becomes "wallpaper" and the extension is kept, e.g.
				// "car.png" is saved as "wallpaper.png".
				if(asWallpaper)
				{
					if(baseName != null && !"".equals(baseName))
					{
						baseName = "wallpaper";
					} else
					{
						baseName = "wallpaper";
						extension = ".jpg";
					}
				} else
				if(baseName == null || "".equals(baseName))
				{
					baseName = "image";
					extension = ".jpg";
				}
				
				File dir = null;
				// From API 8 the platform's public Pictures directory is used; otherwise the path
				// is built from the external storage root plus "Pictures". Both end in the "Car
				// Wallpaper" folder.
				if(android.os.Build.VERSION.SDK_INT >= 8)
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Car Wallpaper");
				else
					dir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append("Pictures").append(File.separator).append("Car Wallpaper").toString());
				
				// If the folder cannot be made, the copy below throws IOException, which is
				// logged; the partial copy is deleted and the URI is still returned.
				if(!dir.exists())
					dir.mkdirs();
				
				String dirPath = dir.getAbsolutePath();
				if(dirPath != null)
					dirPath = uniqueFileUri(dirPath, baseName, extension);
				File file = null;
				if(dirPath != null)
				{
					fileUri = Uri.parse(dirPath);
					if(fileUri != null)
						file = new File(fileUri.getPath());
				}
				if(file != null)
					try
					{
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyAsset(afd, file);
						// Asks the media scanner to index the copy; setWallpaper queries
						// MediaStore for it right after and inserts a row itself if none is found
						// yet.
						Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri);
						sendBroadcast(intent);
					}
					catch(IOException ioexception)
					{
						ioexception.printStackTrace();
						// Removes a partly written copy so a broken file is not left in Pictures.
						file.delete();
					}
			}
		}
		return fileUri;
	}

	// Appends a counter to the name until no file with that name exists in the folder.
	private static String uniqueFileUri(String dirPath, String baseName, String fileExt)
	{
				// Worked example: baseName "wallpaper" with ".png" tries wallpaper.png, then
				// wallpaper1.png, wallpaper2.png, and so on until one is free.
				String fileName = (new StringBuilder()).append(baseName).append(fileExt).toString();
				File file = new File(dirPath, fileName);
				int count = 0;
			while(file.exists()) {
				count++;
				fileName = (new StringBuilder()).append(baseName).append(count).append(fileExt).toString();
				file = new File(dirPath, fileName);
			} 
		return (new StringBuilder()).append("file://").append(dirPath).append(File.separator).append(fileName).toString();
	}

	private static void copyAsset(AssetFileDescriptor afd, File destination)
		throws IOException
	{
		// 8 KiB copy buffer; the loop writes each chunk until read returns -1 at end of stream.
		byte[] buf = new byte[0x2000];
		InputStream is = null;
		OutputStream os = null;
		try
		{
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destination));
			do
			{
				int len = is.read(buf);
				if(len != -1)
					os.write(buf, 0, len);
				else
					break;
			} while(true);
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
			throw ioexception;
		}
		finally
		{

			try
			{
				if(is != null)
				is.close();

				if(os != null)
				os.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	private String getPhotoPath(int i)
	{
		// Full-size file names come from photo_files, while the grid uses photo_index_files, so
		// the two arrays must list photos in the same order for a grid position to match.
		String s = getResources().getStringArray(R.array.Gallery194579_photo_files)[i];
		if(!"".equals(s))
			return (new StringBuilder()).append("Gallery194579/gallery_930270_732456_194579/").append(s).toString();
		else
			return "";
	}

	// Older platforms set the wallpaper directly; otherwise the image is offered through a "Set as" chooser.
	private void setWallpaper(int position)
	{
		if(wallpaperEnabled) {
			if(Build.VERSION.SDK_INT >= 9 || WallpaperHelper.useSetAsChooser()) {
				if(wallpaperEnabled) {
					String photoPath = getPhotoPath(position);
					if(photoPath != "") {
						// wallpaperEnabled is true here, so the copy is named "wallpaper" plus the
						// asset's extension.
						Uri uri = saveToPictures(position, wallpaperEnabled);
						File file = new File(uri.getPath());
						String filePath = file.getAbsolutePath();
						Uri contentPath = null;
						ContentResolver contentResolver = getContentResolver();
						// Looks up the MediaStore row whose _data column equals the copy's
						// absolute path.
						Cursor cursor = contentResolver.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ "_id" }, "_data=? ", new String[]{ filePath }, null);
						if(cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex("_id"));
							// Content URI built from the row id, e.g. id 42 gives the images URI
							// followed by "/42".
							contentPath = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if(file.exists()) {
							ContentValues values = new ContentValues();
							values.put("_data", filePath);
							// Registers the file with MediaStore when the scanner has not indexed
							// it yet, so the chooser gets a content URI.
							contentPath = contentResolver.insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if(cursor != null)
							cursor.close();
						if(contentPath != null) {
							// ATTACH_DATA lists apps that can use the image ("Set as"); the URI
							// grant flags let the chosen app open the content URI.
							Intent intent = new Intent("android.intent.action.ATTACH_DATA");
							String mimeType = "image/*";
							intent.setDataAndType(contentPath, mimeType);
							intent.putExtra("mimeType", mimeType);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(chooser);
							} catch( ActivityNotFoundException activitynotfoundexception ) {
								// With no app to take the chooser, the helper may handle it;
								// otherwise the asset is written straight to the wallpaper.
								if(WallpaperHelper.canHandleMissingActivity())
									WallpaperHelper.handleMissingActivity( this );
								else
									try {
										if(photoPath != "") {
											// Raised before setStream so the WALLPAPER_CHANGED
											// broadcast that follows shows the success toast; only
											// the direct routes raise it, so the chooser route
											// shows no toast.
											wallpaperPending = true;
											InputStream inputstream = getResources().getAssets().open(photoPath);
											try {
												WallpaperManager.getInstance(this).setStream(inputstream);
											} finally {
												inputstream.close();
											}
										}
									} catch( IOException ioexception ) {
										// Lowered on failure so that a later, unrelated wallpaper
										// change does not show a success toast.
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									} catch( NullPointerException nullpointerexception ) { }
							}
						}
					}

				}
			} else {
				String photoPath = getPhotoPath(position);
				if(photoPath != "")
					try
					{
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(photoPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							stream.close();
						}
					}
					catch(IOException ioexception)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}

			}
		}
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery194579_activity_title);
	}

	@Override
	protected final boolean isAdsEnabled()
	{
		return false;
	}

	@Override
	protected final boolean isFirstLaunch()
	{
		return launchTracker.isFirstLaunch(this, "none");
	}

	@Override
	public final void loadAds()
	{
		super.loadAds();
		AdController.showAds(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public final void openContent(int position)
	{
		try
		{
			// Opens the detail screen at the tapped photo through the index_position extra; if the
			// class is not found, nothing is launched.
			Intent intent = new Intent(this, Class.forName("com.mivorio.dev732456.app930270.Gallery194579_Content"));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch(ClassNotFoundException classnotfoundexception) {

		}
	}

	@Override
	protected final void setMainLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		// The item id carries the adapter position set in onCreateContextMenu; -1 is the
		// no-position value, which is passed to the superclass.
		int position = menuItem.getItemId();
		if(position == -1)
			return super.onContextItemSelected(menuItem);
		switch(menuItem.getGroupId())
		{
		case 1: // '\001'
			if(wallpaperEnabled)
			{
				// Remembers the request code and the position so that either permission route
				// resumes the same photo.
				permissionRequestCode = 2;
				pendingPosition = position;
				if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
				{
					// With a rationale due, a dialog explains the need first and asks only when OK
					// is pressed; cancel asks nothing.
					if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
					{
						String message = getString(R.string.file_save_permission_request);
						Gallery194579PermissionListener listener = new Gallery194579PermissionListener(this);
						new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
					} else
					{
						ActivityCompat.requestPermissions(this, new String[] {
							"android.permission.WRITE_EXTERNAL_STORAGE"
						}, 2);
					}
				} else
				{
					// Access is already granted, so the wallpaper is set at once.
					setWallpaper(pendingPosition);
				}
			}
			break;

		case 2: // '\002'
			// Group 2 is consumed with no action.
			break;

		case 3: // '\003'
			if(shareEnabled)
			{
				Intent intent = null;
				if(shareEnabled)
				{
					Intent sendIntent = new Intent("android.intent.action.SEND");
					String mimeType = "image/jpeg";
					sendIntent.setType(mimeType);
					String photoPath = getPhotoPath(position);
					if(!"".equals(photoPath))
					{
						// Shares through the FileAssetProvider authority, with the asset-relative
						// photo path appended as the URI path.
						Uri uri = Uri.parse((new StringBuilder()).append("content://com.mivorio.dev732456.app930270.provider.FileAssetProvider/").append(photoPath).toString());
						sendIntent.putExtra("android.intent.extra.STREAM", uri);
						String title = getString(R.string.share_using);
						intent = Intent.createChooser(sendIntent, title);
					}
				}
				if(intent != null)
					startActivity(intent);
			}
			break;

		default:
			return super.onContextItemSelected(menuItem);
		}
		// Returning true marks the menu item as handled.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy; both must stay paired.
		IntentFilter intentfilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperReceiver, intentfilter);
		if(sourceId == -1)
			sourceId = MenuItemHandler.getSourceId(this);
		setupActivity();
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if(recyclerView != null) {
			WindowManager windowmanager = (WindowManager)getSystemService("window");
			Display display = windowmanager.getDefaultDisplay();
			// Worked example: on a 1000x1800 display, size = min(333, 600) = 333, count = 1000/333
			// = 3, which is below 3.003, so count becomes 4, and size = 1000/4 = 250. On
			// 1080x1920, count stays 3 and size is 360.
			size = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			count = display.getWidth() / size;
			if((double)count < (double)display.getWidth() / (double)size)
				count++;
			size = display.getWidth() / count;
			recyclerView.setHasFixedSize(true);
			// layoutType is 1, so a grid with count columns is used.
			switch(layoutType) {
			case 0: // '\0'
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1: // '\001'
				layoutManager = new GridLayoutManager(this, count);
				break;
			case 2: // '\002'
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, size, this);
			if(layoutType == 1)
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4F));
			recyclerView.setAdapter(adapter);
		}
		AdController.showAds(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int grantResults[])
	{
		switch(requestCode)
		{
		case 2: // '\002'
			// grantResults can be empty when the request is interrupted; in that case nothing
			// happens.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				setWallpaper(pendingPosition);
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	// Confirms a wallpaper change that this activity started.
	private final class WallpaperReceiver extends BroadcastReceiver
	{

		private WallpaperReceiver()
		{
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// A success toast appears only while a direct wallpaper write of this activity is
			// pending.
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	public static final class PhotoAdapter extends RecyclerView.Adapter
	{

		Resources resources;
		private int thumbnailSize;
		private PhotoClickListener listener;
		private ImageLoader imageLoader;
		private final LayoutInflater inflater;
		int photoFilesRes;
		String photoFiles[];

		@Override
		public final int getItemCount()
		{
			// Item count follows photo_index_files, the thumbnail list.
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i)
		{
			final PhotoViewHolder itemViewHolder = (PhotoViewHolder)viewholder;
			if(itemViewHolder != null && itemViewHolder.thumbnail != null)
			{
				String s = (new StringBuilder()).append("Gallery194579/gallery_930270_732456_194579/").append(photoFiles[i]).toString();
				ImageLoadTask imageLoadTask = new ImageLoadTask(itemViewHolder.thumbnail, s);
				// The view is tagged with its asset path before loading; when the loader returns a
				// drawable at once, the drawable is shown and the tag is cleared.
				itemViewHolder.thumbnail.setTag(s);
				BitmapDrawable bitmapDrawable = imageLoader.load(s, imageLoadTask);
				if(bitmapDrawable != null)
				{
					itemViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
					itemViewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
		{
			// Inflated against the parent for layout params, but not attached, as RecyclerView
			// requires.
			View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.index_grid_entry, viewgroup, false);
			return new PhotoViewHolder(view, thumbnailSize, listener);
		}

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener)
		{
			photoFilesRes = R.array.Gallery194579_photo_index_files;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.create(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesRes);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
			implements android.view.View.OnClickListener, android.view.View.OnCreateContextMenuListener
		{

			private PhotoClickListener listener;
			ImageView thumbnail = null;

			@Override
			public final void onClick(View view)
			{
				if(listener != null) {
					// The adapter position becomes the index_position that openContent sends on.
					int position = getAdapterPosition();
					listener.openContent(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, android.view.ContextMenu.ContextMenuInfo contextMenuInfo)
			{
				// The position becomes the item id of each entry, and onContextItemSelected reads
				// it back; group 1 is wallpaper and group 3 is share.
				int menuOption = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled)
					contextMenu.add(1, menuOption, 0, R.string.photo_context_menu_wallpaper);
				if(shareEnabled)
					contextMenu.add(3, menuOption, 0, R.string.photo_context_menu_share);
			}

			public PhotoViewHolder(View view, int size, PhotoClickListener listener)
			{
				super(view);
				this.listener = listener;
				view.setOnClickListener(this);
				// No context menu is registered when neither action is enabled.
				if(wallpaperEnabled || shareEnabled)
					view.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
				if(thumbnail != null)
				{
					// Square thumbnail with the side computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}
		}
	}
}
