/*
 * Reads a whole file into memory and returns it Base64-encoded, turning a null path, a path that
 * is not a regular file or a read error into null.
 */
package com.zalvidor.appbase.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Base64Image {

    private Base64Image() {
    }

    /** The file's bytes as Base64 without line breaks, or null when it cannot be read. */
    public static String GetImageStr(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // Directories and missing paths both fail isFile, so neither reaches the stream.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer starts at the file's length (at least 32 bytes) so a file read in one go
            // rarely needs to grow it.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file; each chunk copies only the n bytes actually read.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.w("GetImageStr failed for " + path + ": " + e);
            return null;
        }
    }
}
