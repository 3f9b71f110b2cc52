package com.daltetro.heliumvideocore.model.videoeffect.extras;

/**
 * What a video effect carries besides its look: a suggestion shown while it is selected.
 */
public class VideoEffectExtras {

    private final SimpleSuggestion simpleSuggestion;

    public VideoEffectExtras(SimpleSuggestion simpleSuggestion) {
        this.simpleSuggestion = simpleSuggestion;
    }

    public boolean hasSimpleSuggestion() {
        return simpleSuggestion != null;
    }

    public SimpleSuggestion getSimpleSuggestion() {
        return simpleSuggestion;
    }
}
