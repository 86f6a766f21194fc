import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteList extends Vector {

  // scene with background
  public Point scene;

  /**
   * Constructs a new sprite list with the given scene.
   */
  public SpriteList(Point scene) {
    // initial capacity of 20 sprites with an increment of 5
    super(20, 5);
    this.scene = scene;
  }

  /**
   * Paints all the sprites contained in this list onto the same scene.
   */
  public void paint(Graphics g) {
	// draw scene
    scene.paint(g);
    
    // draw all sprites
    for (int i = 0; i < size(); i++) {
      // Swallowing exceptions lets one bad element be skipped without stopping the rest. The scene
      // is drawn first, so sprites appear over it.
      try {
        Sprite s = (Sprite)elementAt(i);
        s.paint(g);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Inserts a sprite in a sorted position in this container, with sorting depending on
   * speed.
   */
  public int insertSorted(Sprite s) {
    int from = 0;
    int to = size();
    int place = 0;
    int sp1 = s.getSpeed();
    // Starting above sp1 makes an empty list insert at 0.
    int sp2 = sp1+1;
    while (to > from) {
      // binary search for the insert position
      place = (from + to)/2;
      sp2 = ((Sprite)elementAt(place)).getSpeed(); // speed of the sprite in the middle of the range
      if (sp1 < sp2) {
        to = place;
      } else {
        from = place + 1;
      }
      // The search stops at the first equal speed found. The new sprite goes right after that
      // element, not necessarily after all equal ones. The list stays ascending by speed.
      if (sp1 == sp2) break;
    }
    if (sp1 >= sp2) place = place + 1;
    insertElementAt(s, place); // shift up the rest of the sprites.
    return place;
  }

  // finds collision of the sprite with others in the list
  // returns index of the first colliding sprite in the list, or -1
  public int findCollision(Sprite s) {
    for (int i = 0; i < size(); i++) {
      try {
        Sprite candidate = (Sprite)elementAt(i);
        // first check whether sprite 's' has collided
        if (candidate != s && s.collidesWith(candidate)) {
          return i;
        }
      } catch (Exception e) {
      }
    }
    return -1;
  }
}
