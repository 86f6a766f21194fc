/*
 * Stand-in for the phone's Nokia UI API (no registry serves it) and its speaker: it plays no
 * audio, keeps whether it is playing, and tells its listener when it starts (state 0) and when it
 * stops (state 1).
 */
package com.nokia.mid.sound;

public class Sound {

    private SoundListener listener;
    private boolean playing;

    public Sound(int freq, long duration) {
    }

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        stop();
    }

    public void setSoundListener(SoundListener listener) {
        this.listener = listener;
    }

    public void setGain(int gain) {
    }

    public void play(int loop) {
        playing = true;
        tell(0);
    }

    public void stop() {
        if (playing) {
            playing = false;
            tell(1);
        }
    }

    private void tell(int state) {
        if (listener != null) listener.soundStateChanged(this, state);
    }
}
