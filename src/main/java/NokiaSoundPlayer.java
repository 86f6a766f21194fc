/*
 * Plays byte-array clips through the Nokia Sound API as the device-specific SoundPlayer. load must
 * run before play or stop are given a soundID; it builds one Sound per array and points toneClips
 * at the same array. As a result, type 5 and type 1 play the same clips, type 5 at the caller's
 * gain and type 1 at a fixed gain of 100. The ready flag is cleared on play and updated by
 * listener callbacks.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

public class NokiaSoundPlayer extends SoundPlayer implements SoundListener {
    
    private Sound tone;
    private Sound[] toneClips;
    private Sound[] sampleClips;
    private boolean ready = true;
    
    
    public NokiaSoundPlayer() {
        try {
            tone = new Sound(0, 1L);
            tone.setSoundListener(this);
        } catch(Exception ex) {}
        // Set even when creating the tone failed, because that exception is swallowed and only
        // leaves tone null.
        enabled = true;
    }
    
    public void play(int soundID, int gain, int type, int loop) {
        if (enabled) {
            ready = false;
            // Any other type plays nothing, though ready is still cleared.
            if(type == 5) {
                toneClips[soundID].setGain(gain);
                toneClips[soundID].play(loop);
            } else if (type == 1) {
                sampleClips[soundID].setGain(100);
                sampleClips[soundID].play(loop);
            }
        }
    }
    
    public void soundStateChanged(Sound sound, int i) {
        // Any state other than 1 clears ready.
        if(i == 1) {
            ready = true;
        } else {
            ready = false;
        }
    }
    
    public void stop(int soundID ,int type) {
        try {
            // Type 0 selects sampleClips and anything else selects toneClips, the same array after
            // load; a null array or a bad index is ignored.
            if(type == 0) { sampleClips[soundID].stop(); } else { toneClips[soundID].stop(); }
        } catch(Exception ex) { }
    }
    
    public void load(byte[][] synthBaseTones) {
        // reset sampleClips; type 5 plays the same loaded clips, at the gain it is given
        sampleClips = new Sound[synthBaseTones.length];
        toneClips = sampleClips;
        for (int i = 0; i < synthBaseTones.length; i++) {
            sampleClips[i] = new Sound(synthBaseTones[i], 1);
            sampleClips[i].setSoundListener(this);
            sampleClips[i].init(synthBaseTones[i], 1);
        }
        ready = true;
    }
}
