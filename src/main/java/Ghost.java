import javax.microedition.lcdui.Image;

public class Ghost extends Sprite {

  // ghost images
  public static Image ghostImage;

  /**
   * Constructs a new ghost.
   */
  public Ghost() {
  }

  // load the ghost image specified by the index
  public static void loadGhostImage(int ghost_index) {
    try {
      // This field is shared by every ghost constructed afterwards. If loading fails, it keeps its
      // previous value.
      ghostImage = Image.createImage("/Ghost" + ghost_index + ".png");
    } catch (Exception e) {
      System.out.println("Ghost" + ghost_index + ".png not found");
    }
  }

  /**
   * Constructs a new ghost.
   */
  public Ghost(int x, int y, int area_width, int area_height, int frame_count, int dx, int frame, int frame_timer, int energy) {
    // The sprite uses frame step 1, no vertical velocity and speed 10. This class overrides move
    // and never reads moveMode.
    super(ghostImage, frame, 1, frame_timer, frame_count, x, y, dx, 0, 10, area_width, area_height, 0);
    this.energy = energy;
  }

  // moves the sprite
  public int move() {
    int ret = 0;

	// change dx every third level or so
	if (PlayCanvas.elapsedTicks == 30) {
	  // This happens only on tick 30. Level 1 gives 1, level 4 gives 2, level 7 gives 3.
	  dx = (PlayCanvas.level + 2) / 3;
    }

    if (frameDelay > 0) {
      if (--frameTimer <= 0) { // animation tick
        frameTimer = frameDelay;
        // Frames 0 and 1 alternate. Frame 2 becomes 3 on the next tick, and the tick after that
        // removes the ghost.
        if (frame == 3) { // eaten ghost
          return ret | 1;
        } else {
          if (frame < 2) { // normal ghost
            frame = 1 - frame;
          } else if (frame == 2) { // eatable ghost
            frame = 3; // retrieves the last eaten frame
          }
        }
      }
    }

	if (energy <= 0) {
      return ret | 1;
    }
    
	// vertical movement
    if (dy > 0) { // moves down
      // While descending, dx is recomputed every tick from the horizontal gap to the hero divided
      // by 8. One is subtracted when the previous dx was negative.
      dx = (PlayCanvas.hero.getX() + Hero.heroImage.getWidth()/18 - (x + width/8) )/8 - (dx<0?1:0);
    }

    int newX = x;
    int newY = y;

    newX += dx; // changes in all directions
    newY += dy;

    int newDx = dx;
    int newDy = dy;

    // check left and right background limits
    // scanRequested flag to avoid setting the flag many times
    if (newX < areaX && !PlayCanvas.scanRequested && dy == 0) { //	has reached left edge horizontally
      PlayCanvas.scanRequested = true;
    } else if (newX + width > areaX + areaWidth && !PlayCanvas.scanRequested && dy == 0) { //has reached right edge horizontally
      PlayCanvas.scanRequested = true;
    }
    
    // check up and down background limits
    if ((newY + height) < areaY || newY > areaHeight) {
    	// remove sprite from the list if it has gone out of the background
      return ret | 1;
    }

    // set new parameters
    setPosition(newX, newY);
    return ret;
  }
}
