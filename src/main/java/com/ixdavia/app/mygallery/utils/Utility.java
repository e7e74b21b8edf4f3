/*
 * Holds helpers used across the gallery: MediaStore loaders that turn external image and video
 * rows into FileModel lists, a GIF check that downloads a URL's bytes and tries to decode them,
 * full-screen window setup, and Toasty message shortcuts. Both loaders follow the same steps:
 * query the path and bucket-name columns, wrap each row's path in an unselected FileModel, close
 * the cursor, then reverse the list. The string constants are shared intent-extra keys and cache
 * file names.
 */
package com.ixdavia.app.mygallery.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Movie;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixdavia.app.mygallery.models.FileModel;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class Utility {
    /**
     * Intent extra keys; the sending and receiving screens must use the same constant.
     */
    public static String EXTRA_IMAGE_FILE_INDEX = "EXTRA_IMAGE_FILE_INDEX";
    public static String EXTRA_VIDEO_FILE_INDEX = "EXTRA_VIDEO_FILE_INDEX";
    public static String EXTRA_IS_FROM_INTERNAL_MEMORY = "EXTRA_IS_FROM_INTERNAL_MEMORY";
    /**
     * Fixed names for the single cached image and video copies.
     */
    public static String CACHE_IMAGE_FILE_NAME="com-example-app-mygallery-image.png";
    public static String CACHE_VIDEO_FILE_NAME="com-example-app-mygallery-video.mp4";

    /**
     * Returns every path in the external images table; no selection, arguments or sort order are
     * passed, so the order before reversal is whatever the provider returns.
     */
    public static ArrayList<FileModel> getAllShownImagesPath(Activity activity) {
        ArrayList<FileModel> listOfAllImages = new ArrayList<FileModel>();
        Uri uri;
        Cursor cursor;
        int column_index_data;
        String absolutePathOfImage = null;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        // getColumnIndexOrThrow throws IllegalArgumentException if the column is not in the
        // cursor.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // The cursor starts before the first row, so an empty table yields an empty list.
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(new FileModel(absolutePathOfImage, false));
        }
        cursor.close();
        // newest entries first
        Collections.reverse(listOfAllImages);
        return listOfAllImages;
    }

    /**
     * Reads the whole resource into memory 1 KB at a time, then reports whether Movie can decode
     * it. Any IOException, including MalformedURLException for a plain file path without a scheme,
     * makes it return false.
     */
    public static boolean isGif(String path) {
        boolean result = false;
        try {
            InputStream in = new URL(path).openConnection().getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] b = new byte[1024];
            // read returns -1 at end of stream; only the bytes actually read are written, so a
            // short final read of, say, 300 bytes adds 300 bytes and not 1024.
            for (int read; (read = in.read(b)) != -1; ) {
                out.write(b, 0, read);
            }
            in.close();
            byte[] gifData = out.toByteArray();
            Movie gif = Movie.decodeByteArray(gifData, 0, gifData.length);
            // A null Movie means the bytes could not be decoded as an animation.
            result = (gif != null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same steps as the image loader, run over the external video table, also reversed and with
     * every entry unselected.
     */
    public static ArrayList<FileModel> getAllShownVideosPath(Activity activity) {
        ArrayList<FileModel> listOfAllVideos = new ArrayList<FileModel>();
        Uri uri;
        Cursor cursor;
        int column_index_data;
        String absolutePathOfVideo = null;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            absolutePathOfVideo = cursor.getString(column_index_data);

            listOfAllVideos.add(new FileModel(absolutePathOfVideo, false));
        }
        cursor.close();
        // newest entries first
        Collections.reverse(listOfAllVideos);
        return listOfAllVideos;
    }

    /**
     * requestWindowFeature must run before the activity sets its content view, otherwise Android
     * throws; call this early in onCreate.
     */
    public static void goFullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * These helpers show a short Toasty message, and the true flag makes it include Toasty's icon.
     */
    public static void showError(Context context, String message) {
        Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void showSuccess(Context context, String message) {
        Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void showInfo(Context context, String message) {
        Toasty.info(context, message, Toast.LENGTH_SHORT, true).show();
    }
}
