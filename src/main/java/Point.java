/*
 * Holds a fixed coordinate pair and paints Resources.backImage at the top-left corner; SpriteLayer
 * reads its x and y as the scene origin.
 */
import javax.microedition.lcdui.Graphics;

public class Point {

  public int x, y;

  public Point(int ax, int ay) {
    this.x = ax;
    this.y = ay;
  }

  public int getX() {
    return this.x;
  }

  public int getY() {
    return this.y;
  }

  public void paint(Graphics g) {
    g.drawImage(Resources.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

}
