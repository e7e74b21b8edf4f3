/*
 * Stand-in for the device's MediaStore provider (authority "media"), which Robolectric does not
 * have: its own fake one lists every file for both the Images and the Video URI. This one answers
 * from the real files under Environment.getExternalStorageDirectory(). It is not in the manifest;
 * the start (LaunchApp) and the tests register it with Robolectric.setupContentProvider.
 *
 * query: the Images or Video URI gives the files of that kind, oldest first, with the requested
 * _id, _data and bucket_display_name columns. delete: "_data=?" with a path deletes that file.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");

    @Override
    public boolean onCreate() {
        return true;
    }

    private static List<String> extensionsOf(Uri uri) {
        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return IMAGE_EXTENSIONS;
        if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) return VIDEO_EXTENSIONS;
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static void collect(File dir, List<String> extensions, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            String name = child.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (child.isDirectory()) collect(child, extensions, out);
            else if (extensions.contains(extension)) out.add(child);
        }
    }

    private static List<File> filesOf(Uri uri) {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), extensionsOf(uri), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                return byTime != 0 ? byTime : a.getPath().compareTo(b.getPath());
            }
        });
        return files;
    }

    /**
     * Unlike the platform provider, this query ignores selection, selectionArgs and sortOrder:
     * rows always come oldest first, and _id is only the row's position plus one.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> files = filesOf(uri);
        for (int id = 0; id < files.size(); id++) {
            File file = files.get(id);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : columns) {
                if (column.equals(MediaStore.MediaColumns._ID)) row.add(id + 1);
                else if (column.equals(MediaStore.MediaColumns.DATA)) row.add(file.getAbsolutePath());
                else if (column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) row.add(file.getParentFile().getName());
                else row.add(null);
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!(MediaStore.MediaColumns.DATA + "=?").equals(selection)) {
            throw new IllegalArgumentException("Only " + MediaStore.MediaColumns.DATA + "=? is supported");
        }
        int deleted = 0;
        for (File file : filesOf(uri)) {
            if (file.getAbsolutePath().equals(selectionArgs[0]) && file.delete()) deleted++;
        }
        return deleted;
    }

    /**
     * Always null here, whereas the platform provider returns MIME types for its URIs.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert and update throw here; the platform provider supports both.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
