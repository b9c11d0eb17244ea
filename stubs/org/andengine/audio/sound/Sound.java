// Stand-in for AndEngine (not served by any registry): a sound that is never output.
package org.andengine.audio.sound;

public class Sound {
    Sound() {
    }

    public void setVolume(float volume) {
    }

    public void play() {
    }

    public void release() {
    }
}
