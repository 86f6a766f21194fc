/**
 * Runs one tick of the game's sprites and settles collisions between them. update() walks the list
 * by index, calls each sprite's move(), removes those reporting bit 1, launches a shot when the
 * hero shows frame 6 and shotsLeft allows, and hands any collision found for a shot or the hero to
 * interact(). interact() changes the shared PlayCanvas state (score, lives, shotsLeft, bossEnergy,
 * elapsedTicks, repaintHud) and sets frames and velocities on both sprites. Firing and collisions
 * happen only while elapsedTicks lies strictly between 30 and 970.
 */
public class SpriteLayer extends SpriteList {

  private int startX, startY;
  /**
   * Class objects for each sprite type, taken from throwaway instances, so interact and update can
   * test types by identity.
   */
  private Class ShotClass = new Shot().getClass(), VampireClass = new VampireSprite()
      .getClass(),GhostClass = new Ghost().getClass(), BatClass = new Bat()
      .getClass(),HeroClass = new Hero().getClass(), BossClass = new Boss().getClass();

  public SpriteLayer(Point scene) {
    super(scene);
    this.startX = scene.getX();
    this.startY = scene.getY();

  }

  /**
   * a is the moving sprite and b the one findCollision found; the first matching pair in the chain
   * applies and unmatched pairs change nothing. It returns false in every case.
   */
  public boolean interact(int a, int b) {
    Sprite sprite1, sprite2;
    sprite1 = (Sprite) this.elementAt(a);
    sprite2 = (Sprite) this.elementAt(b);
    Class ClassID1 = sprite1.getClass(), ClassID2 = sprite2.getClass();
    if (ClassID1 == ShotClass && ClassID2 == VampireClass && sprite1.getFrame() < 2
        && (sprite2.getFrame() < 2 || sprite2.getFrame() == 4 || sprite2.getFrame() == 5)) {
      PlayCanvas.score += 10;
      PlayCanvas.repaintHud = true;

      // Frame 2 marks a spent shot: Shot.move turns it into 3 on the next tick and reports expiry
      // the tick after, and the frame test above keeps it from scoring twice.
      sprite1.setFrame(2);
      sprite1.setVelocity(0, 0);
      sprite2.setVelocity(0, 0);
      // Firing in update spends one of shotsLeft, and a shot that hits gives it back here.
      PlayCanvas.shotsLeft++;
      // Vampire frames 0 and 1 go to 2, frames 4 and 5 go to 6; the condition above excludes any
      // other frame.
      if (sprite2.getFrame() < 2)
        sprite2.setFrame(2);
      else if (sprite2.getFrame() == 4 || sprite2.getFrame() == 5)
        sprite2.setFrame(6);
      try {
        if (!PlayCanvas.gameOver)
          PlayCanvas.soundPlayer.play(4, 255, 1, 1);
      } catch (Exception e) {
      }
    } else if (ClassID1 == ShotClass && ClassID2 == GhostClass && sprite1.getFrame() < 2
        && sprite2.getFrame() < 2) {
      PlayCanvas.score += 1;
      PlayCanvas.repaintHud = true;

      sprite1.setFrame(2);
      sprite1.setVelocity(0, 0);
      PlayCanvas.shotsLeft++;
      // Ghost energy is spent one hit at a time: from 3 it drops to 2 with sound 3, and at 1 the
      // ghost is stopped at frame 2 instead, its energy left as it was.
      if (sprite2.getEnergy() - 1 == 0) {
        sprite2.setFrame(2);
        sprite2.setVelocity(0, 0);
        try {
          if (!PlayCanvas.gameOver)
            PlayCanvas.soundPlayer.play(2, 255, 1, 1);
        } catch (Exception e) {
        }
      } else {
        sprite2.setEnergy(sprite2.getEnergy() - 1);
        try {
          if (!PlayCanvas.gameOver)
            PlayCanvas.soundPlayer.play(3, 255, 1, 1);
        } catch (Exception e) {
        }
      }
    } else if (ClassID1 == HeroClass && ClassID2 == GhostClass && Hero.stunTimer <= 0
        && PlayCanvas.hero.getFrame() < 7) {
      // Any life but the last costs one and starts a 30-tick stun, during which these hero
      // branches are skipped; losing the last sets death frame 7 and plays sound 1 even after
      // gameOver.
      if (PlayCanvas.lives > 1) {
        PlayCanvas.lives--;
        PlayCanvas.repaintHud = true;

        Hero.stunTimer = 30;
        try {
          if (!PlayCanvas.gameOver)
            PlayCanvas.soundPlayer.play(5, 255, 1, 1);
        } catch (Exception e) {
        }
      } else if (PlayCanvas.lives == 1) {
        PlayCanvas.repaintHud = true;
        PlayCanvas.lives--;
        PlayCanvas.hero.setFrame(7);
        try {
          PlayCanvas.soundPlayer.play(1, 255, 1, 1);
        } catch (Exception e) {
        }
      }// lives
      // The ghost loses all its energy on contact, even when no life was taken.
      sprite2.setEnergy(0);
    } else if (ClassID2 == BossClass && sprite2.getFrame() < 4 && ClassID1 == ShotClass
        && sprite1.getFrame() < 2) {
      sprite1.setFrame(2);
      sprite1.setVelocity(0, 0);
      PlayCanvas.shotsLeft++;
      // Frame 3 shows the hit; Boss.move replaces it on its next animation step.
      PlayCanvas.boss.setFrame(3);
      // Pre-decrement: the hit that takes bossEnergy to exactly 0 enrages the boss and sets
      // elapsedTicks to 1000, past the 970 window, so firing and collisions stop. From 0 or below
      // it keeps falling and never matches again.
      if (--(PlayCanvas.bossEnergy) == 0) {
        PlayCanvas.score += 100;
        PlayCanvas.repaintHud = true;

        PlayCanvas.boss.enraged = true;
        PlayCanvas.boss.setVelocity(0, 0);
        PlayCanvas.elapsedTicks = 1000;
        try {
          if (!PlayCanvas.gameOver)
            PlayCanvas.soundPlayer.play(8, 255, 1, 1);
        } catch (Exception e) {
        }
      } else {
        PlayCanvas.score += 1;
        PlayCanvas.repaintHud = true;

        try {
          if (!PlayCanvas.gameOver)
            PlayCanvas.soundPlayer.play(3, 255, 1, 1);
        } catch (Exception e) {
        }
      }
    } else if (ClassID2 == BatClass && sprite2.getFrame() < 2 && ClassID1 == HeroClass
        && Hero.stunTimer <= 0 && PlayCanvas.hero.getFrame() < 7) {
      // A bat in frame 0 or 1 is stopped and set to frame 2.
      sprite2.setFrame(2);
      sprite2.setVelocity(0, 0);

      if (PlayCanvas.lives > 1) {
        PlayCanvas.lives--;
        PlayCanvas.repaintHud = true;

        Hero.stunTimer = 30;
        try {
          if (!PlayCanvas.gameOver)
            PlayCanvas.soundPlayer.play(5, 255, 1, 1);
        } catch (Exception e) {
        }
      } else if (PlayCanvas.lives == 1) {
        PlayCanvas.lives--;
        PlayCanvas.repaintHud = true;
        PlayCanvas.hero.setFrame(7);
        try {
          PlayCanvas.soundPlayer.play(1, 255, 1, 1);
        } catch (Exception e) {
        }

      }// lives
    } else if (ClassID2 == BossClass && ClassID1 == HeroClass && Hero.stunTimer <= 0
        && PlayCanvas.hero.getFrame() < 7) {
      // The boss itself is left untouched, so only the 30-tick stun spaces out the lives lost to
      // repeated contact.
      if (PlayCanvas.lives > 1) {
        PlayCanvas.lives--;
        PlayCanvas.repaintHud = true;

        Hero.stunTimer = 30;
        try {
          if (!PlayCanvas.gameOver)
            PlayCanvas.soundPlayer.play(5, 255, 1, 1);
        } catch (Exception e) {
        }
      } else if (PlayCanvas.lives == 1) {
        PlayCanvas.lives--;
        PlayCanvas.repaintHud = true;
        PlayCanvas.hero.setFrame(7);
        try {
          PlayCanvas.soundPlayer.play(1, 255, 1, 1);
        } catch (Exception e) {
        }

      }// lives
    }
    return false;
  }

  public void update() {
    int count = 0;
    boolean clearGhosts = true;
    // Indexes rather than iterates, because inserting shots and removing expired sprites shift
    // later elements while the loop runs.
    while (count < size()) {
      try {
        Sprite sprite1 = (Sprite) elementAt(count);
        Class ClassID1 = sprite1.getClass();
        int x1 = sprite1.getX(), y1 = sprite1.getY(), status = sprite1.move();
        // clearGhosts stays true only if, past tick 30, no ghost, vampire or boss is left. Then
        // elapsedTicks jumps to 970, closing the firing and collision window and playing sound 7
        // once.
        if (PlayCanvas.elapsedTicks < 30 || ClassID1 == GhostClass || ClassID1 == VampireClass
            || ClassID1 == BossClass)
          clearGhosts = false;
        // Hero frame 6 lasts one tick after a fire request, so each request fires at most one
        // shot, 3 pixels right of the hero.
        if (PlayCanvas.elapsedTicks > 30 && PlayCanvas.elapsedTicks < 970 && ClassID1 == HeroClass
            && sprite1.getFrame() == 6) {
          if (PlayCanvas.shotsLeft > 0) {
            PlayCanvas.shotsLeft--;
            // insertSorted returns the shot's index; when it lands at or before count the current
            // sprite shifts right and count follows it. E.g. count 5 and index 3 make count 6, and
            // that shot is not moved this tick.
            if (insertSorted(new Shot((sprite1.getX() + 3), sprite1.getY(), sprite1
                .getAreaWidth(), sprite1.getAreaHeight(), 4)) <= count)
              count++;

            try {
              if (!PlayCanvas.gameOver)
                PlayCanvas.soundPlayer.play(6, 255, 1, 1);
            } catch (Exception e) {
            }
          }
        }// fire bullets
        else if ((status & 1) == 1) {// free up space
          // Continues without advancing count, because the next sprite now occupies this index.
          this.removeElementAt(count);
          continue;
        }
        if (PlayCanvas.elapsedTicks > 30 && PlayCanvas.elapsedTicks < 970
            && (ClassID1 == ShotClass || ClassID1 == HeroClass)) {
          // Only shots and the hero look for collisions, matching the mover-first pairs that
          // interact tests.
          int collisionSprite = findCollision(sprite1);
          if (collisionSprite >= 0) {
            if (interact(count, collisionSprite)) {
              sprite1.setPosition(x1, y1);
            }
          }
        }// collision detection
        count++;
      } catch (Exception e) {
        // A sprite that throws is skipped rather than ending the tick.
        count++;
      }
    }
    if (clearGhosts && PlayCanvas.elapsedTicks < 970) {
      PlayCanvas.elapsedTicks = 970;
      try {
        if (!PlayCanvas.gameOver)
          PlayCanvas.soundPlayer.play(7, 255, 1, 1);
      } catch (Exception e) {
      }
    }
  }

}
