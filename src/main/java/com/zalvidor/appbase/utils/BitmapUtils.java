/*
 * Holds three image helpers with no shared state: one downloads and decodes an image over HTTP,
 * one writes a bitmap as a uniquely named JPEG file, and one decodes an image file from disk. Each
 * reports bad input or failure in its own way: the download and decode helpers return null, and
 * the save helper throws IOException.
 */
package com.zalvidor.appbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class BitmapUtils {

    /**
     * Connect and read waits are limited separately, so a slow download may take up to 15 s to
     * connect and up to 15 s between reads.
     */
    private static final int TIMEOUT_MS = 15000;

    private BitmapUtils() {
    }

    /** Downloads and decodes the image at url; null on any failure. Call off the main thread. */
    public static Bitmap getBitmap(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoInput(true);
            // getResponseCode sends the request; any status outside 200–299, such as 404, ends
            // with null before the body is read.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null when the body is not a decodable image, and that null is
                // returned as is.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            Log.w("getBitmap failed for " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes bitmap as a JPEG file in the app's picture folder (external files when available,
     * internal files otherwise) and returns the file's absolute path.
     */
    public static String saveBitmap(Bitmap bitmap, Context context) throws IOException {
        if (bitmap == null) {
            throw new IOException("No bitmap to save");
        }
        if (context == null) {
            throw new IOException("No context to save the bitmap in");
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir may give null when external storage is unavailable; the internal
        // "pictures" folder is used then, or when the external folder cannot be created.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = new File(context.getFilesDir(), "pictures");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create folder " + dir);
            }
        }
        // The timestamp plus the first 8 characters of a random UUID keeps two saves in the same
        // millisecond from picking the same name.
        File file = new File(dir, "img_" + System.currentTimeMillis() + "_"
                + UUID.randomUUID().toString().substring(0, 8) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the 0–100 JPEG scale; compress returning false is turned into an
            // IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot encode the bitmap");
            }
            out.flush();
        }
        return file.getAbsolutePath();
    }

    /** Decodes the image file at path; null when it is missing or not an image. */
    public static Bitmap convertToBitmap(String path) {
        // The isFile check gives null for a missing path without trying to decode it.
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
