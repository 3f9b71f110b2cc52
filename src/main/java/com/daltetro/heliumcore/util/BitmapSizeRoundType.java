package com.daltetro.heliumcore.util;

/**
 * How BitmapHelper fits a picture to the requested size: DOWN fits it inside the bounds, EXACT
 * stretches it to exactly the bounds.
 */
public enum BitmapSizeRoundType {
    DOWN,
    EXACT
}
