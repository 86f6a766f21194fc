import javax.microedition.lcdui.Image;

public class Shot extends Sprite {

  public static Image shotImage;

  public Shot() {}

  public Shot(int ax, int ay, int aAreaWidth, int aAreaHeight, int aFrameCount) {

    super(Shot.shotImage, 0, 1, 1, aFrameCount, ax, ay, 0, -20, 20, aAreaWidth, aAreaHeight, 3);

  }

  public static void loadImage() throws java.io.IOException {

    shotImage = Image.createImage("/Shoot.png");

  }

  public int move() {
    int result = 0;

    if (this.energy <= 0)
      return (result | 1);
    // A hit sets frame 2. The next move shows frame 3, and the move after that removes the shot.
    if (this.frame == 3)
      return (result | 1);
    if (this.frame < 2)
      this.frame = 1 - this.frame;
    else if (this.frame == 2)
      this.frame = 3;

    int nx = this.x + this.dx, ny = this.y + this.dy;
    if (ny <= 12)
      PlayCanvas.repaintHud = true;
    if (this.moveMode == 3) {
      // These bounds use areaWidth and areaHeight as absolute limits. Leaving the area gives one
      // shot back to shotsLeft, as a hit does in interact.
      if ((nx + this.width < this.areaX) || (nx > this.areaWidth)
          || (ny + this.height < this.areaY) || (ny > areaHeight)) {
        result = (result | 1);

        PlayCanvas.shotsLeft++;
        return result;
      }
    }

    this.setPosition(nx, ny);
    return result;
  }

}
