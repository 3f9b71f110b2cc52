package com.daltetro.heliumvideocore.model;

/**
 * A fixed setting of a video effect that a second tap on the effect applies. No effect of this
 * app has one.
 */
public enum VideoEffectOption {
}
