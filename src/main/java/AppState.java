import javax.microedition.midlet.MIDlet;

/**
 * MainMidlet's lifecycle state: whether it was started, paused or asked to quit, and its flag.
 */
public class AppState {

    public static boolean flagged;
    private static MIDlet started;
    private static boolean paused, destroyRequested;

    /**
     * Says whether this MIDlet was started before and marks it started; a start clears paused.
     */
    public static boolean wasStarted(MIDlet midlet) {
        boolean was = (started == midlet);
        started = midlet;
        paused = false;
        return was;
    }

    public static boolean isPaused() {
        boolean was = paused;
        paused = true;
        return was;
    }

    public static boolean isDestroyRequested() {
        boolean was = destroyRequested;
        destroyRequested = true;
        return was;
    }

    public static void setProperty(String name, boolean value) {
        flagged = value;
    }
}
