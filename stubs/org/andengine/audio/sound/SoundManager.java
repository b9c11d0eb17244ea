// Stand-in for AndEngine (not served by any registry): a holder; no sound is output.
package org.andengine.audio.sound;

public class SoundManager {
}
