/*
 * Runs the boss sprite each tick: move() steps its animation, steers toward the hero while
 * chasing, bounces off the sides of its area and reports expiry in bit 1 of the result. Other code
 * raises the public flags, and move() reads them on its next call, clearing turn and flip requests
 * once shown.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public class Boss extends Sprite {
  public static Image bossImage;
  public boolean turnRequested = false;
  public boolean enraged = false;
  public boolean flipRequested = false;
  public boolean chasing = false;

  public Boss() {}

  public Boss(int ax, int ay, int aAreaX, int aAreaWidth, int aAreaHeight, int aDx, int aFrameCount) {

    super(Boss.bossImage, 0, 1, 1, aFrameCount, ax, ay, aDx, 0, 10, aAreaWidth, aAreaHeight, 2);
    this.areaX = aAreaX;
    this.enraged = false;
    this.turnRequested = false;
    this.flipRequested = false;
  }

  public static void loadImage() throws java.io.IOException {
    bossImage = Image.createImage("/GhostBoss.png");
  }

  public int move() {
    int result = 0;

    // check for expiration
    if (this.energy <= 0)
      return result | 1;
    if ((this.frameDelay > 0) && (--this.frameTimer <= 0)) {
      this.frameTimer = this.frameDelay;
      // Frames 5 and 6 form a closed loop that no flag leaves. While enraged, the frame climbs by
      // one every 3 ticks until it enters that loop, e.g. 3, 4, 5, 6, 5.
      if (this.frame == 6)
        this.frame = 5;
      else if (this.frame == 5)
        this.frame = 6;
      else if (this.enraged) {
        this.frameDelay = 3;
        ++this.frame;
      } else if (this.turnRequested) {
        this.frame = 2;
        this.turnRequested = false;
      } else if (this.flipRequested) {
        this.frame = 3;
        this.flipRequested = false;
      } else {
        if (frame == 2 || frame == 3)
          this.frame = 0;
        else
          this.frame = 1 - this.frame;
      }
    }

    // Steers by a third of the horizontal gap between hero and boss, less 3, while the boss falls
    // 22 pixels a tick.
    if (this.chasing) {
      this.dy = 22;
      this.dx = ((PlayCanvas.hero.getX() + Hero.heroImage.getWidth() / 18) - (this.x + this.width
          / 12)) / 3 - 3;

    }
    int nx, ny;
    // compute new position
    nx = this.x + this.dx;
    ny = this.y + this.dy;

    // check for bouncing
    if (this.moveMode == 2) {

      boolean bounceRequested = false;
      int rdx = this.dx, rdy = this.dy;

      if (nx <= this.areaX) {
        bounceRequested = true;
        nx = this.areaX;
        rdx = -rdx;
      } else if (nx + this.width >= this.areaX + this.areaWidth) {
        bounceRequested = true;
        nx = this.areaX + this.areaWidth - this.width;
        rdx = -rdx;
      }

      if (bounceRequested) {
        this.setVelocity(rdx, rdy);
      }
    }
    // change position
    this.setPosition(nx, ny);

    // Falling past areaHeight ends the chase and puts the boss back at the top with speed 8.
    if (this.y > areaHeight) {
      this.setPosition(73, 20);
      this.setVelocity(8, 0);
      PlayCanvas.bossSpawns = 0;
      this.chasing = false;
    }

    // At x equal to 9 plus a multiple of 32, except 9 and 137, a fresh Random reverses dx about
    // half the time; e.g. x of 41 gives 1 and may turn.
    if (((this.x - 9) % 32 == 0) && (((this.x - 9) / 32) != 0) && (((this.x - 9) / 32) != 4)) {
      Random r = new Random();
      if ((Math.abs(r.nextInt()) % 2) == 1)
        this.dx = -(this.dx);

    }

    // return status
    return result;
  }// move()

}// class
