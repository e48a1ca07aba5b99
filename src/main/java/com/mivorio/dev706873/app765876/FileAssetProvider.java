/*
 * Read-only content provider that serves files from the app's assets and reports every one as a
 * JPEG image. The URI path without its leading slash is the asset name. The open methods pass that
 * name to AssetManager.openFd, and query uses it to build a one-row metadata cursor. Writes are
 * not supported: insert returns null, and delete and update report zero rows.
 */
package com.mivorio.dev706873.app765876;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    /**
     * Builds the FileNotFoundException message from a string resource that takes the URI as its
     * argument.
     */
    private static String createOpenFailure(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set in onCreate, before the provider serves any calls.
     */
    private AssetManager assetManager;

    @Override
    public int delete(Uri uri,
                      String where,
                      String[] whereArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri,
                      ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri,
                                             String mode)
      throws FileNotFoundException
    {
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(createOpenFailure(uri));
        }

        try {
            // openFd fails with an IOException for assets stored compressed in the package, and
            // that failure ends in the FileNotFoundException below.
            return assetManager.openFd(assetName);
        }
        catch (IOException fe) {
        }

        throw new FileNotFoundException(createOpenFailure(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri,
                                         String mode)
    {
        // Returns null for every URI; opening works through openAssetFile and openTypedAssetFile.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri,
                                                  String mimeTypeFilter,
                                                  Bundle opts)
        throws FileNotFoundException
    {
        // Same lookup as openAssetFile; the MIME filter and the options are not consulted.
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(createOpenFailure(uri));
        }

        try {
            return assetManager.openFd(assetName);
        }
        catch (IOException fe) {
        }

        throw new FileNotFoundException(createOpenFailure(uri));
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder)
    {
        String assetName = uri.getPath().substring(1);

        // Stays 0 when the asset is missing, cannot be opened by openFd, or is empty.
        long fileLength = 0;
        try {
            if (assetName != null) {
                AssetFileDescriptor assetFd = assetManager.openFd(assetName);
                if (assetFd != null) {
                    fileLength = assetFd.getLength();
                    try {
                        // The descriptor is opened only to read its length, and it is closed right
                        // away.
                        assetFd.close();
                    }
                    catch (IOException ie) {
                        // Don't care
                    }
                }
            }
        }
        catch (IOException ae) {
            // Don't care
        }

        // A zero length drops the SIZE column instead of reporting a size of 0.
        String[] columnNames = fileLength == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
                : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columnNames);
        // Display name and DATA both hold the last path segment, such as a.jpg for img/a.jpg.
        cursor.addRow(fileLength == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                                      : new Object[]{uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment()});

        return cursor;
    }

    @Override
    public int update(Uri uri,
                      ContentValues values,
                      String selection,
                      String[] selectionArgs)
    {
        return 0;
    }
}
