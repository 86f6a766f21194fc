/*
 * Moves a vampire sideways by its dx each step and animates it through paired frames, returning 1
 * instead of 0 when its energy is gone, when it would leave the area in move mode 3, or when its
 * animation reaches frame 3 or 7.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

 public class VampireSprite extends Sprite {

    public static Image vampireImage;
    
    public VampireSprite(){}

    /**
     * Uses the static vampireImage, so loadImage has to run first.
     */
    public VampireSprite(int x, int y, int areaWidth, int areaHeight, int frameCount, int dx, int frame) {
        super(vampireImage, frame, 1, 3, frameCount, x, y, dx, 0, 10, areaWidth, areaHeight, 3);
    }

    public VampireSprite(Image image, int x, int y, int areaWidth, int areaHeight, int frameCount, int dx, int dy, int frame) {
        super(image, frame, 1, 3, frameCount, x, y, dx, dy, 10, areaWidth, areaHeight, 3);
    }
    
    public static void loadImage() throws IOException {
        vampireImage = Image.createImage ("/Vampire.png");
    }
        
    public int move() { 
        int flags = 0;
        
        if (frameDelay > 0) {
            if (--frameTimer <= 0) {
                
                frameTimer = frameDelay;
                
                if ((frame == 3) || (frame == 7))
                    return flags | 1;
                // Frames 0 and 1 swap, 4 and 5 swap, 2 goes to 3 and 6 to 7; at 3 or 7 the next
                // frame step returns 1 without moving.
                if (frame < 2)
                    frame = 1 - frame;
                else if (frame < 4)
                    frame++;
                else if (frame < 6)
                    frame = 5 - (frame - 4);
                else if (frame < 8)
                    frame++;
            }
        }
        
        if (energy <= 0)
            return flags | 1;
        int nx = x + dx;
        int ny = y + dy;
                        
        // Leaving the play area ends the sprite in move mode 3
        if ((moveMode == 3) &&
            ((nx + width < areaX) || (nx > areaWidth) || (ny + height < areaY) || (ny > areaHeight)))
        {
            return flags | 1;
        }
                
        setPosition(nx, ny);
        return flags;
    }
 }
