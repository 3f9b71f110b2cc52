/*
 * Checks that external storage can be read, and closes a stream, logging an IOException rather
 * than throwing it.
 */
package com.daltetro.heliumcore.util;

import android.os.Environment;

import java.io.Closeable;
import java.io.IOException;

import timber.log.Timber;

public class FileHelper {

    /**
     * True when the external storage is mounted, read-only or not.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static void closeSilently(Closeable closeable) {
        // A null argument is ignored, so it can be called in a finally block even when the stream
        // was never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Timber.w(e, "Could not close %s", closeable);
            }
        }
    }
}
