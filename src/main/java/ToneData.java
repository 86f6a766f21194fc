/**
 * Holds the raw bytes of the tone sequences used by the sound player.
 */

public class ToneData {
    /**
     * Stays null if any string fails to parse, because the array is assigned only after all nine
     * succeed.
     */
    public static byte[][] sounds;
    
    public ToneData() {
        try {
            // hexToBytes throws on an odd length or an invalid pair, which jumps straight to the
            // catch.
            byte[] sound0 = SoundPlayer.hexToBytes("024A3A5525B9D1C9BC04006F1ECAEA2F03303503302F0591828D40C40AC0A40AC0BC0CC0D40DC126E0A2D02F03102B02702902B03703102F02B02902B03702B02902B02302702502D02B03503303103302F03303503302F000");
            byte[] sound1 = SoundPlayer.hexToBytes("024A3A611D85B5953DD995C804001B1CCAEA2F02F02D02F0330490828BC000");
            byte[] sound2 = SoundPlayer.hexToBytes("024A3A590985D111A5940400151ECAEA29025023027049980000");
            byte[] sound3 = SoundPlayer.hexToBytes("024A3A6121A5D195B995B5E404000B24CAE460460000");
            byte[] sound4 = SoundPlayer.hexToBytes("024A3A615909BDCDCD11A59404001B1ECAEB23051A8188158148158178198000");
            byte[] sound5 = SoundPlayer.hexToBytes("024A3A61211D95D109A5D1940400191ECAEA3103302F031033031037029000");
            byte[] sound6 = SoundPlayer.hexToBytes("024A3A614DA1BDBDD1A5B99C04001120CAEA2D03102F02D000");
            byte[] sound7 = SoundPlayer.hexToBytes("024A3A653995E1D13195D995B004001B1ECAEA37059681681481681881A81B8000");
            byte[] sound8 = SoundPlayer.hexToBytes("024A3A4D15B9900400211ECAEA2F03103302D02902D037059181281481280000");
            
            // Each sound's position in this array is the soundID that play uses once these arrays
            // are passed to load; Resources plays index 0 on its start screen.
            sounds = new byte[][] { sound0, sound1, sound2, sound3, sound4, sound5, sound6, sound7, sound8 };
        } catch(Exception ex) {
            System.out.println("Sound not supported");
        }
    }
    
}
