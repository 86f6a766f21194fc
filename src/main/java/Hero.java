/*
 * Animates and moves the player's sprite: move() picks the next frame from lives, the shared stun
 * countdown and a pending fire request, then moves by the velocity and stops at the area edges. A
 * fire request shows frame 5, then 6 on the next tick, which SpriteLayer.update uses to launch one
 * shot.
 */
import javax.microedition.lcdui.Image;

public class Hero extends Sprite {

  public static Image heroImage;
  /**
   * Static, so every Hero shares it, and the constructor resets it.
   */
  public static int stunTimer = 0;
  public boolean fireRequested = false;

  public Hero() {}

  public Hero(int ax, int ay, int aAreaWidth, int aAreaHeight, int aFrameCount) {

    super(Hero.heroImage, 0, 1, 0, aFrameCount, ax, ay, 0, 0, 30, aAreaWidth, aAreaHeight, 0);
    stunTimer = 0;
    this.fireRequested = false;

  }

  public static void loadImage() throws java.io.IOException {

    Hero.heroImage = Image.createImage("/Hero.png");
  }

  public int move() {
    // With no lives left the hero halts; outside a stun it jumps to frame 7, advances to 8 the
    // same tick, then alternates 9 and 8.
    if (PlayCanvas.lives == 0 && frame < 7)
      this.frame = 7;

    if (PlayCanvas.lives == 0)
      this.dx = 0;
    if (stunTimer > 0) {
      if (this.fireRequested) {
        this.frame = 5;
        this.fireRequested = false;
      } else if (this.frame == 1)
        this.frame = 2;
      else if (this.frame == 2)
        this.frame = 1;
      else if (this.frame == 3)
        this.frame = 4;
      else if (this.frame == 4)
        this.frame = 3;
      else if (this.frame == 5)
        this.frame = 6;
      else if (this.frame == 6)
        this.frame = 0;
      else if (this.frame == 0)
        this.frame = 10;
      else if (this.frame == 10)
        this.frame = 0;
      // While stunned the idle frame blinks between 0 and 10, and when the count reaches zero the
      // frame is forced back to 0.
      stunTimer--;
      if (stunTimer == 0)
        this.frame = 0;

    } else {
      if (this.fireRequested) {
        this.frame = 5;
        this.fireRequested = false;
      } else if (this.frame == 1)
        this.frame = 2;
      else if (this.frame == 2)
        this.frame = 1;
      else if (this.frame == 3)
        this.frame = 4;
      else if (this.frame == 4)
        this.frame = 3;
      else if (this.frame == 5)
        this.frame = 6;
      else if (this.frame == 6)
        this.frame = 0;
      else if (this.frame == 7)
        this.frame = 8;
      else if (this.frame == 8)
        this.frame = 9;
      else if (this.frame == 9)
        this.frame = 8;
    }
    int result = 0;

    if (this.energy <= 0)
      return (result | 1);

    int nx = this.x + this.dx, ny = this.y + this.dy;
    // Clamps to the area and stops the hero: with areaX 0, areaWidth 100 and width 20, an nx of 90
    // becomes 80 and the velocity drops to 0.
    if (nx < this.areaX || nx > this.areaX + this.areaWidth - this.width) {
      nx = Math.max(this.areaX, Math.min(nx, this.areaX + this.areaWidth - this.width));

      this.setVelocity(0, 0);
      this.frame = 0;
    }
    this.setPosition(nx, ny);

    return result;
  }

}
