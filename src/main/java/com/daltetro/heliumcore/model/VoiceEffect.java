/*
 * Defines the voice effects as enum constants, each carrying speed, pitch, rate, volume and
 * audio/video sync factors plus a string resource for its label. getAllVoiceEffects fixes which
 * effects are offered and in what order. getAllVoiceEffectsText builds the labels in that same
 * order, marking the DRUNK and NERVOUS entries as PRO unless the ALL_VOICES purchase is present.
 */
package com.daltetro.heliumcore.model;

import android.content.Context;

import com.daltetro.heliumcore.R;
import com.daltetro.heliumcore.config.Constants;
import com.daltetro.heliumcore.inapp.InAppManager;

import java.util.ArrayList;
import java.util.List;

public enum VoiceEffect {

    /**
     * Arguments follow the constructor order: speed, pitch, rate, volume, speedSyncAudioVideo,
     * then the label resource; NO_EFFECT is all zeros.
     */
    NO_EFFECT(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, R.string.no_voice_effect),
    HELIUM(1.0f, 1.9f, 1.0f, 1.0f, 1.0f, R.string.voice_helium),
    HELIUM_NERVOUS(1.5f, 1.9f, 1.0f, 1.0f, 0.7f, R.string.voice_helium_nervous),
    HELIUM_DRUNK(0.6f, 1.9f, 1.0f, 1.0f, 1.7f, R.string.voice_helium_drunk),
    ROBOT(1.0f, 0.6f, 1.0f, 4.0f, 1.0f, R.string.voice_robot),
    SMURF(1.0f, 5.0f, 1.0f, 0.7f, 1.0f, R.string.voice_smurf),
    DARTHVADER(1.0f, 0.8f, 0.8f, 7.0f, 1.0f, R.string.voice_darth_vader),
    DRUNK(0.8f, 1.5f, 0.7f, 1f, 1.8f, R.string.voice_drunk),
    /**
     * Shares the DRUNK label but keeps speed and sync at 1.0.
     */
    DRUNK_NORMAL_SPEED(1.0f, 1.5f, 1.0f, 1.0f, 1.0f, R.string.voice_drunk),
    NERVOUS(1.5f, 1.0f, 1.0f, 1.0f, 0.7f, R.string.voice_nervous);

    private static final float DEFAULT_SPEED_SYNC = 1.0f;

    private float speed;
    private float pitch;
    private float rate;
    private float volume;
    private float speedSyncAudioVideo;

    private int textResId;

    VoiceEffect(float speed, float pitch, float rate, float volume, float speedSyncAudioVideo, int textResId) {
        this.speed = speed;
        this.pitch = pitch;
        this.rate = rate;
        this.volume = volume;
        this.speedSyncAudioVideo = speedSyncAudioVideo;
        this.textResId = textResId;
    }

    public final float getSpeed() {
        return speed;
    }

    public final float getPitch() {
        return pitch;
    }

    public final float getRate() {
        return rate;
    }

    public final float getVolume() {
        return volume;
    }

    public final float getSpeedSyncAudioVideo() {
        return speedSyncAudioVideo;
    }

    public final boolean hasDifferentSpeedSyncAudioVideo() {
        // NO_EFFECT is excluded explicitly because its 0.0 factor differs from 1.0; for example
        // HELIUM_NERVOUS (0.7) gives true and HELIUM (1.0) gives false.
        return speedSyncAudioVideo != DEFAULT_SPEED_SYNC && !this.equals(NO_EFFECT);
    }

    public final int getTextResId() {
        return textResId;
    }

    /**
     * Builds a new list on each call with five effects; constants such as HELIUM_DRUNK or
     * DARTHVADER are not offered here.
     */
    public static List<VoiceEffect> getAllVoiceEffects() {
        List<VoiceEffect> voiceEffects = new ArrayList<VoiceEffect>();
        voiceEffects.add(HELIUM);
        voiceEffects.add(ROBOT);
        voiceEffects.add(SMURF);
        voiceEffects.add(DRUNK);
        voiceEffects.add(NERVOUS);
        return voiceEffects;
    }

    public static List<CharSequence> getAllVoiceEffectsText(Context context) {
        List<CharSequence> voiceEffects = new ArrayList<CharSequence>();
        boolean hasAllVoices = InAppManager.isFeaturePurchased(context, Constants.InApp.ALL_VOICES);
        for (VoiceEffect ve : getAllVoiceEffects()) {
            if (hasAllVoices) {
                voiceEffects.add(context.getString(ve.getTextResId()));
            } else {
                // Without the purchase, DRUNK becomes its label followed by " (PRO)"; list
                // positions still match getAllVoiceEffects one to one.
                if (ve.equals(VoiceEffect.DRUNK) || ve.equals(VoiceEffect.NERVOUS)) {
                    voiceEffects.add(context.getString(ve.getTextResId()) + " (PRO)");
                } else {
                    voiceEffects.add(context.getString(ve.getTextResId()));
                }
            }
        }
        return voiceEffects;
    }

}
