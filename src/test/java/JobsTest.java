/*
 * Drives the running MIDlet through Phone, one test for each job a player does: the start screen,
 * the main and pause menus, the help pages, a new game, moving, firing and losing lives, clearing
 * levels, the level-ten boss and its bats, game over with the best score, and sound on and off.
 * All tests share the MIDlet that Phone starts once per JVM, and they share PlayCanvas's static
 * game state. For that reason each playing test begins with Phone.newGame. Tests that step the
 * game by hand call Phone.hold first, so that the timer cannot move sprites between a setup and
 * its check.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * One test a job, through the running MIDlet.
 */
public class JobsTest {

    @Test
    public void startShowsTheStartScreenOnceLoaded() throws Exception {
        MainMidlet midlet = Phone.midlet();
        // The first screen Phone records is the resources canvas, and Phone records it only after
        // that canvas's state reaches 1; by then both other canvases exist.
        assertSame(midlet.resources, Phone.firstScreen);
        assertNotNull(midlet.playCanvas);
        assertNotNull(midlet.infoCanvas);
        assertTrue(PlayCanvas.soundPlayer instanceof NokiaSoundPlayer);
    }

    @Test
    public void optionsShowsTheMainMenuAndCancelGoesBack() throws Exception {
        MainMidlet midlet = Phone.midlet();
        // -6 is the left soft key; it opens the main menu with item 0 selected, and Phone.cancel
        // sends the menu's private cancel command, fetched by reflection.
        midlet.resources.keyPressed(-6);
        Phone.shows(midlet.mainMenu);
        assertEquals(0, midlet.mainMenu.getSelectedIndex());
        Phone.cancel(midlet.mainMenu);
        Phone.shows(midlet.resources);
    }

    @Test
    public void instructionsPageAndGoBack() throws Exception {
        MainMidlet midlet = Phone.midlet();
        InfoCanvas info = midlet.infoCanvas;
        // Game actions go through Phone.key, so the test uses the canvas's own key codes for UP
        // and DOWN rather than fixed ones.
        Phone.choose(midlet.mainMenu, 1);
        Phone.shows(info);
        assertEquals(1, info.mode);
        assertEquals("Instructions", info.helpLines[2]);
        // One DOWN moves the help text to offset -165 and one UP brings it back to 0; the right
        // soft key (-7) returns to the start screen.
        info.keyPressed(Phone.key(info, Canvas.DOWN));
        assertEquals(-165, info.scrollOffset);
        info.keyPressed(Phone.key(info, Canvas.UP));
        assertEquals(0, info.scrollOffset);
        info.keyPressed(-7);
        Phone.shows(midlet.resources);
    }

    @Test
    public void enterStartsANewGame() throws Exception {
        Phone.newGame();
        assertEquals(3, PlayCanvas.lives);
        assertEquals(0, PlayCanvas.score);
        assertEquals(1, PlayCanvas.level);
        assertTrue(PlayCanvas.sprites.contains(PlayCanvas.hero));
        // Phone.count compares exact classes, so these 30 are Ghost objects only and exclude any
        // subclass.
        assertEquals(30, Phone.count(Ghost.class));
    }

    @Test
    public void playMovesFiresScoresAndLosesALife() throws Exception {
        PlayCanvas play = Phone.newGame();
        Phone.hold();
        // Holding and then setting elapsedTicks to 31 puts the game at a known tick before it is
        // moved one tick at a time.
        PlayCanvas.elapsedTicks = 31;
        Hero hero = PlayCanvas.hero;
        int x = hero.getX();
        play.keyPressed(Phone.key(play, Canvas.RIGHT));
        Phone.ticks(1);
        play.keyReleased(Phone.key(play, Canvas.RIGHT));
        // One tick with RIGHT held moves the hero by 10 pixels, for example from x to x + 10.
        assertEquals(x + 10, hero.getX());

        Sprite ghost = Phone.first(Ghost.class);
        // The hero stands 2 pixels right of the first ghost, so the shot it fires reaches that
        // ghost within twelve ticks and scores 1.
        hero.setPosition(ghost.getX() + 2, hero.getY());
        play.keyPressed(Phone.key(play, Canvas.FIRE));
        Phone.ticks(12);
        assertEquals(1, PlayCanvas.score);

        ghost = Phone.first(Ghost.class);
        // A ghost placed on the hero costs a life after a single tick, taking lives from 3 to 2.
        ghost.setPosition(hero.getX(), hero.getY());
        Phone.ticks(1);
        assertEquals(2, PlayCanvas.lives);
    }

    @Test
    public void clearingALevelStartsTheNextAndVampiresCanBeShot() throws Exception {
        Phone.newGame();
        Phone.clearLevel(2);
        // Clearing level 1 adds a life (3 becomes 4) and brings 30 new ghosts with energy 2 each.
        assertEquals(4, PlayCanvas.lives);
        assertEquals(30, Phone.count(Ghost.class));
        assertEquals(2, Phone.first(Ghost.class).getEnergy());

        PlayCanvas.elapsedTicks = 199;
        Phone.midlet.playCanvas.paused = false;
        // The timer runs from tick 199 until exactly one vampire is present and lies within 60
        // pixels of x 78; the shot is then placed at it, and a vampire is worth 10 points.
        Phone.waitFor(() -> Phone.count(VampireSprite.class) == 1
                && Math.abs(Phone.first(VampireSprite.class).getX() - 78) < 60);
        Phone.hold();
        int score = PlayCanvas.score;
        Phone.shoot(Phone.first(VampireSprite.class));
        assertEquals(score + 10, PlayCanvas.score);
    }

    @Test
    public void levelTenBringsTheBossItsBatsAndTheWin() throws Exception {
        Phone.newGame();
        PlayCanvas.level = 9;
        Phone.clearLevel(10);
        // Starting from level 9, clearing the level reaches level 10, where the boss joins the
        // sprites; one hit takes its energy from 50 to 49.
        assertTrue(PlayCanvas.sprites.contains(PlayCanvas.boss));
        PlayCanvas.elapsedTicks = 31;
        Phone.shoot(PlayCanvas.boss);
        assertEquals(49, PlayCanvas.bossEnergy);

        PlayCanvas.elapsedTicks = 39;
        Phone.midlet.playCanvas.paused = false;
        // Starting from tick 39, the running timer is expected to bring three bats onto the
        // screen.
        Phone.waitFor(() -> Phone.count(Bat.class) == 3);
        Phone.hold();
        PlayCanvas.bossEnergy = 1;
        // The score is set 500 above the stored best, so the game over that follows the enraging
        // last hit must store it as the new best; a fresh ScoreStore reads that value back.
        PlayCanvas.score = MainMidlet.scoreStore.getHighScore() + 500;
        PlayCanvas.elapsedTicks = 41;
        Phone.shoot(PlayCanvas.boss);
        assertTrue(PlayCanvas.boss.enraged);
        Phone.midlet.playCanvas.paused = false;
        Phone.waitFor(() -> PlayCanvas.gameOver && Phone.midlet.playCanvas.hiScore == PlayCanvas.score);
        assertEquals(PlayCanvas.score, new ScoreStore().getHighScore());
    }

    @Test
    public void losingTheLastLifeEndsTheGameAndKeepsTheBest() throws Exception {
        PlayCanvas play = Phone.newGame();
        Phone.hold();
        PlayCanvas.elapsedTicks = 31;
        PlayCanvas.lives = 1;
        int best = MainMidlet.scoreStore.getHighScore() + 7;
        PlayCanvas.score = best;
        // With one life left, contact takes lives to 0 and the hero shows frame 7; once the timer
        // runs again, hiScore becomes the new best, 7 above the old one.
        Phone.first(Ghost.class).setPosition(PlayCanvas.hero.getX(), PlayCanvas.hero.getY());
        Phone.ticks(1);
        assertEquals(0, PlayCanvas.lives);
        assertEquals(7, PlayCanvas.hero.getFrame());
        play.paused = false;
        Phone.waitFor(() -> play.hiScore == best);
        assertTrue(PlayCanvas.gameOver);
        assertEquals(best, new ScoreStore().getHighScore());
        // A following new game still shows that best as hiScore.
        Phone.newGame();
        assertEquals(best, play.hiScore);
    }

    @Test
    public void optionsInAGamePausesAndThePauseMenuActs() throws Exception {
        MainMidlet midlet = Phone.midlet();
        PlayCanvas play = Phone.newGame();
        // In a game, the left soft key pauses and opens the pause menu; cancel returns to the game
        // still paused, and pressing the soft key again resumes it.
        play.keyPressed(-6);
        Phone.shows(midlet.pauseMenu);
        assertTrue(play.paused);
        Phone.cancel(midlet.pauseMenu);
        Phone.shows(play);
        assertTrue(play.paused);
        play.keyPressed(-6);
        assertFalse(play.paused);

        PlayCanvas.score = 5;
        play.keyPressed(-6);
        Phone.waitFor(() -> play.paused);
        // Pause item 0 starts the game over: the score of 5 goes back to 0 and the game runs
        // again.
        Phone.choose(midlet.pauseMenu, 0);
        Phone.shows(play);
        assertEquals(0, PlayCanvas.score);
        assertFalse(play.paused);

        play.keyPressed(-6);
        // Pause item 2 leaves the game for the start screen.
        Phone.choose(midlet.pauseMenu, 2);
        Phone.shows(midlet.resources);
    }

    @Test
    public void soundOnOffFromEitherMenu() throws Exception {
        MainMidlet midlet = Phone.midlet();
        SoundPlayer player = PlayCanvas.soundPlayer;
        // NokiaSoundPlayer's private ready flag is read by reflection to see whether play started
        // a sound.
        Field ready = NokiaSoundPlayer.class.getDeclaredField("ready");
        ready.setAccessible(true);
        Phone.choose(midlet.mainMenu, 2);
        Phone.shows(midlet.resources);
        // Main-menu item 2 turns sound off, and play then leaves ready true; pause item 1 turns
        // sound back on, and play then clears ready.
        assertFalse(player.enabled);
        player.play(4, 255, 1, 1);
        assertTrue(ready.getBoolean(player));

        Phone.newGame();
        Phone.choose(midlet.pauseMenu, 1);
        Phone.shows(midlet.playCanvas);
        assertTrue(player.enabled);
        player.play(4, 255, 1, 1);
        assertFalse(ready.getBoolean(player));
    }
}
