/*
 * Read-only content provider that serves files from the app's assets, taking the URI path minus
 * its leading slash as the asset name. query reports name, optional size and type in a one-row
 * cursor, while openAssetFile and openTypedAssetFile return asset descriptors; insert, update and
 * delete change nothing. Every asset is reported as image/jpeg.
 */
package com.mivorio.dev732456.app930270;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by every lookup.
     */
    private AssetManager assetManager;

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String where, String[] args, String sortOrder) {
        long length = 0;
        String filePath = uri.getPath().substring(1);
        if (filePath != null) {
            try {
                AssetFileDescriptor assetFd = this.assetManager.openFd(filePath);
                if (assetFd != null) {
                    // openFd only opens assets stored uncompressed; any failure leaves length 0,
                    // which also drops the _size column.
                    length = assetFd.getLength();
                    try {
                        assetFd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
            }
        }
        // The size column is only reported when the length is known
        String[] columns = length == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (length == 0) {
            // The last path segment fills both _display_name and _data, e.g. img/a.jpg of 2048
            // bytes gives the row a.jpg, 2048, image/jpeg, a.jpg.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // openAssetFile and openTypedAssetFile open the asset directly and do not go through this
        // method.
        return null;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String filePath = uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        try {
            // The caller owns the returned descriptor and must close it.
            return this.assetManager.openFd(filePath);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String filePath = uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        try {
            // The requested mimeType and opts are ignored, so the result matches openAssetFile.
            return this.assetManager.openFd(filePath);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, new Object[]{uri});
    }
}
