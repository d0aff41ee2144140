/*
 * Button handler for the rationale dialog that Gallery194579 shows before asking for storage write
 * access; the negative button falls through the switch and requests nothing.
 */
package com.mivorio.dev732456.app930270;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * On the positive button, requests the storage permission with the activity's current request code.
 */
final class Gallery194579PermissionListener implements DialogInterface.OnClickListener
	{

		final Gallery194579 activity;

		@Override
		public final void onClick(DialogInterface dialogInterface, int which)
		{
			switch(which)
			{
			case DialogInterface.BUTTON_POSITIVE:
				// The code is read at click time, so the wallpaper action's value 2 reaches that
				// case of onRequestPermissionsResult.
				ActivityCompat.requestPermissions(activity, new String[] {
					"android.permission.WRITE_EXTERNAL_STORAGE"
				}, activity.permissionRequestCode);
				break;
			}
		}

		Gallery194579PermissionListener(Gallery194579 activity)
		{
			this.activity = activity;
		}
	}
