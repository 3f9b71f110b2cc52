package com.daltetro.heliumvideocore.video;

import com.daltetro.heliumcore.BaseApplication;

/**
 * Base of the video apps' Application classes.
 */
public abstract class MainApplication extends BaseApplication {

    /**
     * @return the name of the folder, inside the public DCIM folder, that the videos and pictures
     * are saved in
     */
    public abstract String getPublicFolderName();
}
