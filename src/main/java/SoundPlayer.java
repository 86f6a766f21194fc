/**
 * Base player: play, stop and load do nothing and enabled starts false, so calls through this type
 * are harmless when no subclass is used.
 */
public class SoundPlayer {
    
    public boolean enabled = false;
    
    /**
     * Plays a loaded tone sequence
     *
     * @param soundID sound ID that was loaded
     * @param gain indicate to the player the desired volume, if the sound device supports setting volume
     * @param type type of sound to play
     * @param loop number of times to play
     */
    public void play(int soundID, int gain, int type, int loop) {
    }
    
    public void stop(int soundID, int type) {
    }
    
    /*
     * Loads the given tone sequences
     */
    public void load(byte[][] synthBaseTones) {
    }
    
    /**
     * converts a hex string back into binary format
     */
    public static byte[] hexToBytes(String string) throws Exception {
        // convert a hex string to a byte array.
        if (string.length() % 2 == 0) {
            // Two hex digits per byte, e.g. "024A" gives two bytes, 0x02 and 0x4A.
            byte bStr[] = new byte[string.length() / 2];
            for (int i = 0; i < bStr.length; i++) {
                String subString = string.substring(i * 2, i * 2 + 2);
                if (subString.charAt(0) == '-') {  // Integer.parseInt accepts a sign.  we don't want it.
                    throw new Exception("Invalid hex digit: -");
                } else {
                    int number;
                    
                    try {
                        number = Integer.parseInt(subString, 16);
                    } catch (NumberFormatException ex) {
                        throw new Exception("Invalid hex digits: " + subString);
                    }
                    
                    // The cast keeps the low 8 bits, so "FF" parses to 255 and is stored as -1.
                    bStr[i] = (byte) number;
                }
            }
            
            return bStr;
        } else {
            // Odd-length input is rejected before any parsing, e.g. "ABC" throws.
            throw new Exception("Must be an even number of hex digits");
        }
    }
    
}
