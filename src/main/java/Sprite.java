import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

  // information about the sprite
  public Image        image;
  public int          width;
  public int          height;
  public boolean      hidden = false;
  public int          energy = 1; // energy of sprite

  // animation info
  public int          frame;
  public int          frameCount;
  public int          frameStep; // direction and step of the frame
  public int          frameDelay; // delay ticking of frame
  public int          frameTimer; // timer to use for frame delay

  // location info
  public int          x;
  public int          y;

  // movement info
  public int          dx;
  public int          dy;
  public int          speed;

  // collision check area or rectangular boundary within which the sprite moves
  public int          areaX;
  public int          areaY;
  public int          areaWidth;
  public int          areaHeight;
  public int          moveMode; // indicates how the sprite moves in the given area

  /**
   * Constructs a new sprite.
   */
  public Sprite() {
  }

  /**
   * Constructs a new sprite that is animated by cycling through the provided
   * frame images.
   */
  public Sprite(Image image, int frame, int frameStep, int frameTimer, int frameCount, int x, int y, int dx, int dy, int speed, int areaWidth, int areaHeight, int moveMode) {

    this.frameCount = frameCount;
    this.image = image;
    setPosition(x, y); // located at (x,y)
    // Each frame is one equal slice of a horizontal strip, so a 96-pixel-wide image with 4 frames
    // gives width 24. frameCount must not be 0, or this integer division throws.
    width = (image.getWidth() / frameCount); // circumscribed with dimensions width, height
    height = image.getHeight();
    setVelocity(dx, dy);
    this.frame = frame;
    this.frameStep = frameStep;
    this.frameTimer = frameTimer;
    // frameDelay keeps the reload value for frameTimer. A timer of 0 or less disables animation in
    // advanceFrame.
    this.frameDelay = frameTimer;
    this.speed = speed; // sprite performance speed
    this.areaX = 0;
    this.areaY = 0;
    this.areaWidth = areaWidth;
    this.areaHeight = areaHeight;
    this.moveMode = moveMode;
  }

  // get width of the allowable move area
  public int getAreaWidth() {
    return areaWidth;
  }

  // get height of the allowable move area
  public int getAreaHeight() {
    return areaHeight;
  }

  // sets sprite frame
  public void setFrame(int frame) {
    this.frame = frame;
  }

  // sets energy of the sprite
  public void setEnergy(int energy) {
    this.energy = energy;
  }

  // get energy of the sprite
  public int getEnergy() {
    return energy;
  }

  // get number of the current frame
  public int getFrame() {
    return frame;
  }

  // retrieves the next frame
  public void advanceFrame() {
    // With no delay the frame never changes.
    if (frameDelay > 0) {
      if (--frameTimer <= 0) {
        frameTimer = frameDelay;
        frame += frameStep;
        // Wraps in either direction. With frameCount 4 and frameStep -1, frame 0 becomes 3. A step
        // past the end resets to 0 rather than wrapping modulo, so frame 3 plus step 2 gives 0.
        if (frame >= frameCount) {
          frame = 0;
        } else if (frame < 0) {
          frame = frameCount - 1;
        }
      }
    }
  }

  // get x coordinate of the current sprite position
  public int getX() {
    return x;
  }

  // get y coordinate of the current sprite position
  public int getY() {
    return y;
  }

  // get sprite width
  public int getWidth() {
    return width;
  }

  // set position of the sprite (x, y)
  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public int getSpeed() {
    return speed;
  }

  // get horizontal velocity of the sprite
  public int getDx() {
    return dx;
  }

  // get vertical velocity of the sprite
  public int getDy() {
    return dy;
  }

  // set sprite's velocity
  public void setVelocity(int dx, int dy) {
    this.dx = dx;
    this.dy = dy;
  }

  // moves the sprite
  public int move() {
    int ret = 0;

	// A return value with bit 1 set tells the caller the sprite is finished. The position is left
	// unchanged.
	if (energy <= 0) {
      return ret | 1;
    }

    advanceFrame(); // get next sprite image in animation

    int newX = x;
    int newY = y;

    newX += dx; // displace sprite by applying current velocity in every direction
    newY += dy;

    // The sprite reappears on the opposite side only once it is fully outside. With areaX 0 and
    // width 16, newX -17 becomes areaWidth.
    if (moveMode == 1) { // wrap around
      if ((newX + width) < areaX) {
        newX = areaX + areaWidth;
      } else if (newX > (areaX + areaWidth)) {
        newX = areaX - width;
      }
      if ((newY + height) < areaY) {
        newY = areaY + areaHeight;
      } else if (newY > (areaY + areaHeight)) {
        newY = areaY - height;
      }
    } else if (moveMode == 2) { // bounce
      boolean needNewVelocity = false; // set when the sprite hits an edge
      int newDx = dx;
      int newDy = dy;
      // check left and right background limits
      if (newX < areaX) {
    	needNewVelocity = true;
        newX = areaX;
        newDx = -newDx;
      } else if ((newX + width) > (areaX + areaWidth)) {
    	needNewVelocity = true;
        newX = areaX + areaWidth - width;
        newDx = -newDx; 
      }
      // check up and down background limits
      if (newY < areaY) {
    	needNewVelocity = true; 
        newY = areaY; 
        newDy = -newDy;
      } else if ((newY + height) > (areaY + areaHeight)) {
    	needNewVelocity = true;
        newY = areaY + areaHeight - height;
        newDy = -newDy;
      }
      if (needNewVelocity) { // sprite moves out of the background area
    	// set new parameters
        setVelocity(newDx, newDy);
      }
    } else if (moveMode == 3) { // out of area
      // When it leaves the area, the sprite returns before setPosition, so it keeps its last
      // position.
      if ((newX + width < areaX) || (newX > areaWidth) || (newY + height < areaY) || (newY > areaHeight)) {
    	return ret | 1; // remove sprite from the list if it has gone out of the collision area
      }
    } else { // clamp to the area
      // Hitting any edge zeroes both velocity components, not just the one for that axis.
      if (newX < areaX || newX > (areaX + areaWidth - width)) {
        newX = Math.max(areaX, Math.min(newX, areaX + areaWidth - width));
        setVelocity(0, 0); // stop the sprite
      }
      if (newY < areaY || newY > (areaY + areaHeight - height)) {
        newY = Math.max(areaY, Math.min(newY, areaY + areaHeight - height));
        setVelocity(0, 0); // stop the sprite
      }
    }
    // set position
    setPosition(newX, newY);
    return ret;
  }

  // paint/draw the current sprite state
  public void paint(Graphics g) {
    if (!hidden) {
      if (frameCount == 1) { // draw an image with a single frame
        // The clip stays on g after painting, so later drawing through g is limited to this
        // rectangle until it is reset.
        g.setClip(x, y, width, height);
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
      } else { // draw a portion of the image starting from x position
        // The clip shows only the current frame of the strip, trimmed at the right and bottom of
        // the area measured from (0,0).
        if (((y + height) > areaHeight) && ((x + width) > areaWidth)) { // only upper left corner of the image is displayed in the square (0,0)-(areaWidth, areaHeight)
          g.setClip(x, y, areaWidth - x, areaHeight - y);
        } else if ((y + height) > areaHeight) { // bottom part is out of the area
          g.setClip(x, y, width, areaHeight - y);
        } else if ((x + width) > areaWidth) { // right part is out of the area
          g.setClip(x, y, areaWidth - x, height);
        } else { // no out of area part of the image is present
          g.setClip(x, y, width, height);
        }
        // The strip is shifted left so the current frame lands at x. With frame 2 and width 24,
        // the image is drawn at x-48.
        g.drawImage(image, x-frame*width, y, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  // determines if the sprite has collided with another sprite
  public boolean collidesWith(Sprite other) {
    // A sprite never collides with itself.
    if (other == this)
      return false;
    else {
      return intersects(other.x, other.y, other.width, other.height);
    }
  }

  // checks if the sprite defined by the current one occupies the same location as the sprite defined by rectangle (otherX, otherY, otherWidth, otherHeight)
  public boolean intersects(int otherX, int otherY, int otherWidth, int otherHeight) {
    // The comparisons are strict, so rectangles that only touch do not intersect. Width 10 at x 0
    // and another at x 10 do not overlap.
    return otherX < (x + width) && x < (otherX + otherWidth) && otherY < (y + height) && y < (otherY + otherHeight);
  }
}
