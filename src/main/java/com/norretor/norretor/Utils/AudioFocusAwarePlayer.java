/*
 * Declares volume and playback control that an implementing player must supply.
 */
package com.norretor.norretor.Utils;

public interface AudioFocusAwarePlayer {
    void setVolume(float volume);
    void play();
    void pause();
    void stop();
    boolean isPlaying();
}
