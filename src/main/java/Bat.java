import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Dropped by the boss on level 10. It moves as a vampire does, falling straight down at dy.
 */
public class Bat extends VampireSprite {

    public static Image batImage;

    public Bat() {}

    public Bat(int x, int y, int areaWidth, int areaHeight, int frameCount, int dy, int frame) {
        super(batImage, x, y, areaWidth, areaHeight, frameCount, 0, dy, frame);
    }

    public static void loadImage() throws IOException {
        batImage = Image.createImage("/Bat.png");
    }
}
