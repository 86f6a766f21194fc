import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per test JVM, headless, as the phone would, and acts on it.
 */
public class Phone {

    static MainMidlet midlet;
    static Object firstScreen;

    static synchronized MainMidlet midlet() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--appclassloader", "system", "MainMidlet"});
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
            midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
            waitFor(() -> midlet.resources.state == 1);
            firstScreen = midlet.display.getCurrent();
        }
        return midlet;
    }

    /** Starts a new game from the start screen's main menu. */
    static PlayCanvas newGame() throws Exception {
        midlet().resources.keyPressed(-6);
        choose(midlet.mainMenu, 0);
        shows(midlet.playCanvas);
        return midlet.playCanvas;
    }

    /** Pauses the game timer, so that the test moves the game on with ticks(n). */
    static void hold() throws InterruptedException {
        midlet.playCanvas.paused = true;
        Thread.sleep(150);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) PlayCanvas.sprites.update();
    }

    static int count(Class kind) {
        return count(PlayCanvas.sprites, kind);
    }

    static int count(SpriteList sprites, Class kind) {
        int n = 0;
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.elementAt(i).getClass() == kind) n++;
        }
        return n;
    }

    static Sprite first(Class kind) {
        for (int i = 0; i < PlayCanvas.sprites.size(); i++) {
            if (PlayCanvas.sprites.elementAt(i).getClass() == kind) return (Sprite) PlayCanvas.sprites.elementAt(i);
        }
        return null;
    }

    /** Clears the level's ghosts, then lets the timer finish the level. */
    static void clearLevel(int nextLevel) throws Exception {
        hold();
        for (int i = 0; i < PlayCanvas.sprites.size(); i++) {
            if (PlayCanvas.sprites.elementAt(i) instanceof Ghost) ((Sprite) PlayCanvas.sprites.elementAt(i)).setEnergy(0);
        }
        PlayCanvas.elapsedTicks = 31;
        midlet.playCanvas.paused = false;
        waitFor(() -> PlayCanvas.elapsedTicks >= 970);
        PlayCanvas.elapsedTicks = 998;
        waitFor(() -> PlayCanvas.level == nextLevel);
        hold();
    }

    /** A shot that reaches the target on the next tick, the target moving first. */
    static void shoot(Sprite target) {
        PlayCanvas.sprites.insertSorted(new Shot(target.getX() + 6, target.getY() + 20, 176, 193, 4));
        ticks(1);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(25);
        assertTrue(condition.getAsBoolean());
    }

    static void shows(Object screen) throws InterruptedException {
        waitFor(() -> midlet.display.getCurrent() == screen);
    }

    static int key(Canvas canvas, int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    /** Selects an item of a list and sends the list's Select command, as the phone does. */
    static void choose(List list, int index) {
        list.setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    static void cancel(List list) throws Exception {
        java.lang.reflect.Field f = MainMidlet.class.getDeclaredField("cancelCommand");
        f.setAccessible(true);
        midlet.commandAction((Command) f.get(midlet), list);
    }
}
