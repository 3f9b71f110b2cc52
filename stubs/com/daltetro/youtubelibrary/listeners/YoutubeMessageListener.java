/*
 * Stand-in for the maker's YouTube library (com.daltetro.youtubelibrary, not served by any
 * registry): the listener YoutubeManager hands its messages for the user to.
 */
package com.daltetro.youtubelibrary.listeners;

public interface YoutubeMessageListener {
    void onYoutubeMessage(String message);
}
