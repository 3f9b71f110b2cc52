package com.daltetro.heliumvideocore.model;

/**
 * What the camera screen captures: pictures, videos, or both.
 */
public enum CameraMediaMode {
    PICTURE,
    VIDEO,
    PICTURE_AND_VIDEO
}
