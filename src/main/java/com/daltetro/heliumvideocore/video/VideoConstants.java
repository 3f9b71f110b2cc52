package com.daltetro.heliumvideocore.video;

import android.os.Environment;

import java.io.File;

public class VideoConstants {

    /**
     * The device's public DCIM folder, where cameras save what they capture.
     */
    public static final File PUBLIC_FOLDER_DCIM =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
}
