/*
 * Stand-in for the Pollfish survey SDK (not served by any registry): told by PollFish when the
 * activity that started it implements this interface.
 */
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
