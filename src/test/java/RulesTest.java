/*
 * Tests the game rules directly, on a SpriteLayer built for each test instead of the running
 * game's list, while still using the MIDlet that Phone starts. Tests call update, interact or a
 * sprite's move one step at a time and check positions, frames, counters and return values after
 * each step. The PlayCanvas statics are shared with the running game and with other tests, so
 * freshLevel sets every one of them that these tests read.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the jobs rest on: the sprite layer's firing, removal, level clear and collisions, each
 * sprite's moves and frames, the hex tunes and their clips, the score store and the help's paging.
 */
public class RulesTest {

    /**
     * A fresh layer with a 176 by 193 play area, holding only the hero until a test adds sprites.
     */
    SpriteLayer layer;
    Hero hero;

    @Before
    public void freshLevel() throws Exception {
        // Phone.midlet starts the MIDlet only if no test has started it yet, so the shared MIDlet
        // is in place before any sprite is built.
        Phone.midlet();
        Ghost.loadGhostImage(1);
        PlayCanvas.lives = 3;
        PlayCanvas.score = 0;
        PlayCanvas.level = 1;
        PlayCanvas.shotsLeft = 1;
        PlayCanvas.bossEnergy = 50;
        // Tick 31 lies where the hero may fire and where a cleared level jumps ahead; at tick 20,
        // later tests show that neither happens.
        PlayCanvas.elapsedTicks = 31;
        PlayCanvas.gameOver = false;
        PlayCanvas.scanRequested = false;
        layer = new SpriteLayer(new Point(176, 193));
        hero = new Hero(80, 175, 176, 193, 9);
        // The same hero is both PlayCanvas.hero and a member of the layer.
        PlayCanvas.hero = hero;
        layer.insertSorted(hero);
    }

    Ghost ghost(int x, int y, int energy) {
        // Every ghost gets the same speed and size arguments and differs only in position and
        // energy; insertSorted keeps the layer ordered.
        Ghost ghost = new Ghost(x, y, 176, 193, 4, 0, 1, 3, energy);
        layer.insertSorted(ghost);
        return ghost;
    }

    /** Lets a at index a meet b, as update does after a collision. */
    void meet(Sprite a, Sprite b) {
        // interact takes indices, so meet looks each sprite up again, because insertions shift the
        // indices.
        layer.interact(layer.indexOf(a), layer.indexOf(b));
    }

    @Test
    public void heroFiresOnFrameSixWithAShotFreeInsideTheWindow() {
        ghost(10, 30, 1);
        // With the hero set to frame 5, update fires a shot only when shotsLeft is above 0, and
        // firing takes shotsLeft from 1 to 0.
        hero.setFrame(5);
        PlayCanvas.shotsLeft = 0;
        layer.update();
        assertEquals(0, Phone.count(layer, Shot.class));

        hero.setFrame(5);
        PlayCanvas.shotsLeft = 1;
        layer.update();
        assertEquals(1, Phone.count(layer, Shot.class));
        assertEquals(0, PlayCanvas.shotsLeft);

        hero.setFrame(5);
        PlayCanvas.shotsLeft = 1;
        // At tick 20 no second shot appears even though one shot is free.
        PlayCanvas.elapsedTicks = 20;
        layer.update();
        assertEquals(1, Phone.count(layer, Shot.class));
    }

    @Test
    public void finishedSpritesLeaveAndAClearedLevelJumpsToItsEnd() {
        Ghost ghost = ghost(10, 30, 1);
        layer.update();
        // A live ghost keeps the tick at 31; after its energy drops to 0, two updates remove it
        // and the empty level jumps to tick 970.
        assertEquals(31, PlayCanvas.elapsedTicks);
        ghost.setEnergy(0);
        layer.update();
        layer.update();
        assertFalse(layer.contains(ghost));
        assertEquals(970, PlayCanvas.elapsedTicks);

        PlayCanvas.elapsedTicks = 20;
        layer.update();
        assertEquals(20, PlayCanvas.elapsedTicks);
    }

    @Test
    public void shotsHitVampiresGhostsAndTheBoss() {
        VampireSprite vampire = new VampireSprite(50, 15, 176, 193, 8, -1, 4);
        Ghost ghost = ghost(10, 30, 2);
        PlayCanvas.boss = new Boss(73, 20, 9, 160, 193, 8, 6);
        Shot[] shots = new Shot[6];
        // All six shots start at (0, 100), and each one is used for a single meeting.
        for (int i = 0; i < shots.length; i++) layer.insertSorted(shots[i] = new Shot(0, 100, 176, 193, 4));
        layer.insertSorted(vampire);
        layer.insertSorted(PlayCanvas.boss);

        // A vampire hit shows vampire frame 6 and shot frame 2, scores 10 and returns a shot
        // (shotsLeft goes from 1 to 2); a second shot on the same vampire scores nothing.
        meet(shots[0], vampire);
        assertEquals(6, vampire.getFrame());
        assertEquals(2, shots[0].getFrame());
        assertEquals(10, PlayCanvas.score);
        assertEquals(2, PlayCanvas.shotsLeft);
        meet(shots[1], vampire);
        assertEquals(10, PlayCanvas.score);

        // A ghost with energy 2 drops to 1 and the score reaches 11; the second hit shows ghost
        // frame 2.
        meet(shots[2], ghost);
        assertEquals(1, ghost.getEnergy());
        assertEquals(11, PlayCanvas.score);
        meet(shots[3], ghost);
        assertEquals(2, ghost.getFrame());

        // The boss's energy falls from 2 to 1 and the score reaches 13.
        PlayCanvas.bossEnergy = 2;
        meet(shots[4], PlayCanvas.boss);
        assertEquals(1, PlayCanvas.bossEnergy);
        assertEquals(13, PlayCanvas.score);
        PlayCanvas.boss.setFrame(0);
        // The hit on the boss's last point enrages it, adds 100 points (13 becomes 113) and sets
        // the tick to 1000.
        meet(shots[5], PlayCanvas.boss);
        assertTrue(PlayCanvas.boss.enraged);
        assertEquals(113, PlayCanvas.score);
        assertEquals(1000, PlayCanvas.elapsedTicks);
    }

    @Test
    public void contactCostsALifeUnlessStunnedAndTheLastOneKills() {
        Ghost ghost = ghost(10, 30, 1);
        // Contact with a ghost costs a life (3 becomes 2), stuns the hero for 30 and empties the
        // ghost's energy.
        meet(hero, ghost);
        assertEquals(2, PlayCanvas.lives);
        assertEquals(30, Hero.stunTimer);
        assertEquals(0, ghost.getEnergy());

        Bat bat = new Bat(10, 30, 176, 193, 4, 5, 0);
        layer.insertSorted(bat);
        // While the hero is stunned, contact with a bat costs nothing; after the stun is cleared,
        // it costs a life and shows bat frame 2.
        meet(hero, bat);
        assertEquals(2, PlayCanvas.lives);

        Hero.stunTimer = 0;
        meet(hero, bat);
        assertEquals(1, PlayCanvas.lives);
        assertEquals(2, bat.getFrame());

        Hero.stunTimer = 0;
        PlayCanvas.boss = new Boss(73, 20, 9, 160, 193, 8, 6);
        layer.insertSorted(PlayCanvas.boss);
        // Contact with the boss takes the last life, and the hero shows frame 7.
        meet(hero, PlayCanvas.boss);
        assertEquals(0, PlayCanvas.lives);
        assertEquals(7, hero.getFrame());
    }

    @Test
    public void spriteMovesInItsFourModesAndWrapsItsFrames() {
        // The four sprites differ in their last constructor argument, and each one shows a
        // different edge rule.
        Sprite wrap = new Sprite(Hero.heroImage, 0, -1, 1, 4, -40, 50, -1, 0, 10, 176, 193, 1);
        // From x -40, move returns 0, puts the sprite at x 176 and shows frame 3.
        assertEquals(0, wrap.move());
        assertEquals(176, wrap.getX());
        assertEquals(3, wrap.getFrame());

        Sprite bounce = new Sprite(Hero.heroImage, 3, 2, 1, 4, 170, 50, 5, 0, 10, 176, 193, 2);
        // From x 170 with dx 5, the sprite stops at 176 minus its width, reverses to dx -5 and
        // shows frame 0.
        bounce.move();
        assertEquals(176 - bounce.getWidth(), bounce.getX());
        assertEquals(-5, bounce.getDx());
        assertEquals(0, bounce.getFrame());

        Sprite out = new Sprite(Hero.heroImage, 0, 1, 0, 4, 10, 190, 0, 5, 10, 176, 193, 3);
        // At y 190 with dy 5, move returns 1 and leaves y at 190.
        assertEquals(1, out.move());
        assertEquals(190, out.getY());

        Sprite clamp = new Sprite(Hero.heroImage, 0, 1, 0, 4, 5, 50, -10, 3, 10, 176, 193, 0);
        // From x 5 with dx -10, the sprite stops at x 0 and its dy is cleared.
        clamp.move();
        assertEquals(0, clamp.getX());
        assertEquals(0, clamp.getDy());

        clamp.setEnergy(0);
        // With energy 0, move returns 1 whatever the edge rule.
        assertEquals(1, clamp.move());
    }

    @Test
    public void listKeepsSpeedOrderAndFindsTheFirstCollision() {
        SpriteList list = new SpriteList(new Point(0, 0));
        // Speeds are inserted out of order; the loop that follows checks that the list ends up in
        // non-decreasing speed order.
        int[] speeds = { 20, 10, 30, 10, 20 };
        for (int i = 0; i < speeds.length; i++) {
            list.insertSorted(new Sprite(Hero.heroImage, 0, 1, 0, 9, i * 40, 0, 0, 0, speeds[i], 176, 193, 0));
        }
        for (int i = 1; i < list.size(); i++) {
            assertTrue(((Sprite) list.elementAt(i - 1)).getSpeed() <= ((Sprite) list.elementAt(i)).getSpeed());
        }
        Sprite probe = new Sprite(Hero.heroImage, 0, 1, 0, 9, 85, 5, 0, 0, 10, 176, 193, 0);
        // Sprites stand at x 0, 40, 80, 120 and 160; a probe at (85, 5) finds the one at x 80, and
        // at (100, 100) it finds none (-1).
        assertEquals(80, ((Sprite) list.elementAt(list.findCollision(probe))).getX());
        probe.setPosition(100, 100);
        assertEquals(-1, list.findCollision(probe));
    }

    @Test
    public void heroStunsBlinksAndDies() {
        // A stun of 2 shows blink frame 10 on the first move, then frame 0 on the next move with
        // the stun at 0.
        Hero.stunTimer = 2;
        hero.move();
        assertEquals(10, hero.getFrame());
        hero.move();
        assertEquals(0, hero.getFrame());
        assertEquals(0, Hero.stunTimer);

        hero.fireRequested = true;
        // A fire request sets frame 5.
        hero.move();
        assertEquals(5, hero.getFrame());

        PlayCanvas.lives = 0;
        // With no lives left, the hero shows frame 8, ignores its dx of 10 (x stays 80) and keeps
        // frame 8 on later moves.
        hero.setVelocity(10, 0);
        hero.move();
        assertEquals(8, hero.getFrame());
        assertEquals(80, hero.getX());
        hero.move();
        hero.move();
        assertEquals(8, hero.getFrame());
    }

    @Test
    public void shotShowsItsHitAndGivesItselfBackOnLeaving() {
        Shot shot = new Shot(50, 100, 176, 193, 4);
        // Each move raises a shot by 20 pixels (y 100 becomes 80) and shows frame 1.
        shot.move();
        assertEquals(1, shot.getFrame());
        assertEquals(80, shot.getY());
        // Hit frame 2 advances to 3 while move returns 0, and the next move returns 1.
        shot.setFrame(2);
        assertEquals(0, shot.move());
        assertEquals(3, shot.getFrame());
        assertEquals(1, shot.move());

        Shot leaving = new Shot(50, 5, 176, 193, 4);
        // A shot that leaves the top gives its shot back: shotsLeft goes from 0 to 1.
        PlayCanvas.shotsLeft = 0;
        assertEquals(1, leaving.move());
        assertEquals(1, PlayCanvas.shotsLeft);
    }

    @Test
    public void ghostAsksForAScanAtTheEdgeDivesAndDiesAfterItsHitFrames() {
        Ghost edge = ghost(170, 30, 1);
        // A ghost at x 170 moving right by 3 sets PlayCanvas.scanRequested.
        edge.setVelocity(3, 0);
        edge.move();
        assertTrue(PlayCanvas.scanRequested);

        // At tick 30 on level 4, a ghost's move sets dx to 2; with dy 2, the next move takes y
        // from 30 to 32 and dx stays positive.
        PlayCanvas.elapsedTicks = 30;
        PlayCanvas.level = 4;
        Ghost diver = ghost(10, 30, 1);
        diver.move();
        assertEquals(2, diver.getDx());
        diver.setVelocity(0, 2);
        diver.move();
        assertTrue(diver.getDx() > 0);
        assertEquals(32, diver.getY());

        // From frame 2 with frameTimer 1, the ghost advances to frame 3, and the next such move
        // returns 1.
        diver.setFrame(2);
        diver.frameTimer = 1;
        diver.move();
        assertEquals(3, diver.getFrame());
        diver.frameTimer = 1;
        assertEquals(1, diver.move());
    }

    @Test
    public void vampireAndBatStepThroughTheirFrames() {
        VampireSprite vampire = new VampireSprite(50, 15, 176, 193, 8, 2, 4);
        // A vampire's frames alternate between 4 and 5 whenever frameTimer is 1; from frame 6 it
        // goes to 7, and the next move returns 1.
        vampire.frameTimer = 1;
        vampire.move();
        assertEquals(5, vampire.getFrame());
        vampire.frameTimer = 1;
        vampire.move();
        assertEquals(4, vampire.getFrame());
        vampire.setFrame(6);
        vampire.frameTimer = 1;
        vampire.move();
        assertEquals(7, vampire.getFrame());
        vampire.frameTimer = 1;
        assertEquals(1, vampire.move());

        Bat bat = new Bat(50, 25, 176, 193, 4, 5, 0);
        // A bat advances from frame 0 to 1, falls by its dy of 5 (y 25 becomes 30) and keeps x 50;
        // at y 190 move returns 1.
        bat.frameTimer = 1;
        bat.move();
        assertEquals(1, bat.getFrame());
        assertEquals(30, bat.getY());
        assertEquals(50, bat.getX());
        bat.setPosition(50, 190);
        assertEquals(1, bat.move());
    }

    @Test
    public void bossTurnsBouncesChasesAndResets() {
        Boss boss = new Boss(12, 20, 9, 160, 193, -8, 6);
        // A turn request shows frame 2 and flips dx from -8 to 8, with x going from 12 to 9.
        boss.turnRequested = true;
        boss.move();
        assertEquals(2, boss.getFrame());
        assertEquals(9, boss.getX());
        assertEquals(8, boss.getDx());

        // A chasing boss gets dy 22 and a positive dx.
        boss.chasing = true;
        boss.move();
        assertEquals(22, boss.getDy());
        assertTrue(boss.getDx() > 0);

        // At y 190 with 8 spawns counted, the boss goes back to (73, 20), the spawn count returns
        // to 0 and chasing stops.
        PlayCanvas.bossSpawns = 8;
        boss.setPosition(100, 190);
        boss.move();
        assertEquals(73, boss.getX());
        assertEquals(20, boss.getY());
        assertEquals(0, PlayCanvas.bossSpawns);
        assertFalse(boss.chasing);
    }

    @Test
    public void hexTunesRejectOddLengthSignsAndBadDigits() throws Exception {
        // Each pair of hex digits becomes one signed byte, so FF becomes -1; odd length, a sign or
        // a non-hex digit each throws.
        assertArrayEquals(new byte[] { 2, 0x4A, -1 }, SoundPlayer.hexToBytes("024AFF"));
        String[] bad = { "ABC", "-1", "0G" };
        for (int i = 0; i < bad.length; i++) {
            try {
                SoundPlayer.hexToBytes(bad[i]);
                throw new AssertionError(bad[i]);
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void loadedTunesPlayAndStopAsType5Too() throws Exception {
        java.lang.reflect.Field ready = NokiaSoundPlayer.class.getDeclaredField("ready");
        ready.setAccessible(true);
        // Type 5 play clears ready, and stop with type 5 sets it again.
        PlayCanvas.soundPlayer.play(0, 255, 5, 1);
        assertFalse(ready.getBoolean(PlayCanvas.soundPlayer));
        PlayCanvas.soundPlayer.stop(0, 5);
        assertTrue(ready.getBoolean(PlayCanvas.soundPlayer));
    }

    @Test
    public void scoreStoreStartsAtZeroAndKeepsOnlyTheBest() {
        // Every new ScoreStore reads the same stored best; saving 30 after 40 leaves the best at
        // 40.
        assertEquals(0, new ScoreStore().getHighScore());
        new ScoreStore().saveScore(40);
        new ScoreStore().saveScore(30);
        assertEquals(40, new ScoreStore().getHighScore());
    }

    @Test
    public void helpPagesStopAtBothEnds() {
        InfoCanvas info = Phone.midlet.infoCanvas;
        info.setMode(1);
        info.loadHelpText();
        // UP at the top stays at 0, and a second DOWN stays at -165, the same as a single DOWN.
        info.keyPressed(Phone.key(info, Canvas.UP));
        assertEquals(0, info.scrollOffset);
        info.keyPressed(Phone.key(info, Canvas.DOWN));
        info.keyPressed(Phone.key(info, Canvas.DOWN));
        assertEquals(-165, info.scrollOffset);
    }
}
