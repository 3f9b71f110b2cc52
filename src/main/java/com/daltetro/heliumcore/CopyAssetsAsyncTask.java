/*
 * Copies every file listed in an asset folder into the directory that holds the recording's file,
 * on a background thread, and then records the copy in shared preferences from the main thread.
 * doInBackground creates the directory if needed and copies each entry under its own name.
 * onPostExecute saves the flag only when the expected file is present afterwards.
 */
package com.daltetro.heliumcore;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.daltetro.heliumcore.model.Recording;
import com.daltetro.heliumcore.util.FileHelper;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Copies the files of an asset folder into the folder of the given recording, off the main
 * thread. Once the recording's own file has arrived, the copy is marked done ("copiedAudiov2"),
 * so it is not made again.
 */
public class CopyAssetsAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private static final String COPIED_AUDIO_KEY = "copiedAudiov2";

    private final Context context;
    private final String assetFolder;
    private final Recording recording;
    private final String fileName;

    public CopyAssetsAsyncTask(Context context, String assetFolder, Recording recording, String fileName) {
        // Keeps the application context, so a task that outlives the calling screen holds no
        // activity.
        this.context = context.getApplicationContext();
        this.assetFolder = assetFolder;
        this.recording = recording;
        this.fileName = fileName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        final File folder = recording.getFile().getParentFile();
        final AssetManager assets = context.getAssets();
        try {
            // An existing directory is reused; a failing mkdirs becomes an IOException, so the
            // catch below handles it too.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Could not create " + folder);
            }
            // Each asset is stored under its own name and overwrites any file already there; an
            // empty folder copies nothing.
            for (final String name : assets.list(assetFolder)) {
                copy(assets, assetFolder + "/" + name, new File(folder, name));
            }
        } catch (IOException e) {
            Timber.w(e, "Could not copy the assets of %s", assetFolder);
            // Files copied before the failure stay in place, and the flag stays unset, so the copy
            // can be tried again.
            return false;
        }
        // Success means the named file exists, not that every asset was copied; a fileName that is
        // not among the assets gives false.
        return new File(folder, fileName).isFile();
    }

    @Override
    protected void onPostExecute(Boolean copied) {
        if (copied) {
            SharedPreferencesHelper.saveBooleanValue(context, COPIED_AUDIO_KEY, true);
        }
    }

    private static void copy(AssetManager assets, String assetPath, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetPath);
            out = new FileOutputStream(destination);
            final byte[] buffer = new byte[8192];
            int read;
            // Writes only the bytes just read: a 20000-byte asset arrives as 8192, 8192 and 3616
            // bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            FileHelper.closeSilently(in);
            FileHelper.closeSilently(out);
        }
    }
}
