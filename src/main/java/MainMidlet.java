/*
 * Entry point that owns the display, the two option menus and the shared screens, and routes every
 * menu command. startApp begins loading once, which runs Resources on its own thread and shows it.
 * Resources later assigns playCanvas and infoCanvas, so any command that touches them depends on
 * loading having finished. Menu selections are dispatched by list index to start a game, show
 * instructions, or toggle the static sound player's enabled flag. Exit and destroyApp both go
 * through stopTimerSafely to cancel the game timer.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMidlet extends MIDlet implements CommandListener {
    
    /**
     * cancelCommand and selectCommand are the instances attached to both menus, and commandAction
     * matches commands by reference, so these exact objects must be the ones added.
     */
    private Command exitCommand, newCommand, aboutCommand, cancelCommand, selectCommand;
    public Display display;
    /**
     * Null until Resources.run assigns them on the loading thread.
     */
    public PlayCanvas playCanvas;
    public InfoCanvas infoCanvas;
    public List mainMenu, pauseMenu;
    public Resources resources;
    
    public Image logo;
    
    public int screenWidth, screenHeight;
    /**
     * Static, so it can be reached without a MainMidlet reference; it is replaced each time a
     * MainMidlet is constructed.
     */
    public static ScoreStore scoreStore;
    
    public MainMidlet() {
        // Fixed size rather than queried from the device; Resources fills and borders everything
        // outside this area.
        screenWidth = 176; screenHeight = 208;
        
        display = Display.getDisplay(this);
        exitCommand = new Command("Exit", Command.EXIT, 2);
        newCommand = new Command("New", Command.OK, 2);
        aboutCommand = new Command("About", Command.OK, 2);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        selectCommand = new Command("Select", Command.OK, 1);
        // Must follow the screenWidth/screenHeight assignment, since Resources halves them here,
        // e.g. 176x208 gives 88x104.
        resources = new Resources(this);
        
        // If loading fails, logo stays null, and Resources.paint checks for null before drawing
        // it.
        try {
            logo = Image.createImage("/CompanyLogo.png");
        } catch(IOException ex) {
            System.out.println("logo image not found\n" + ex);
        }
        
        // IMPLICIT list, so picking an item also delivers List.SELECT_COMMAND; the item order must
        // match the index checks 0 to 2 in commandAction.
        mainMenu = new List("Options:", List.IMPLICIT, new String[]{"Enter", "Instructions", "Sound On/Off" }, null);
        mainMenu.addCommand(selectCommand);
        mainMenu.addCommand(cancelCommand);
        mainMenu.setCommandListener(this);
        
        pauseMenu = new List("Options:", List.IMPLICIT, new String[]{"New", "Sound On/Off", "Back" }, null);
        pauseMenu.addCommand(selectCommand);
        pauseMenu.addCommand(cancelCommand);
        pauseMenu.setCommandListener(this);
        
        scoreStore = new ScoreStore();
    }
    
    /**
     * The loader thread starts before the canvas is shown, so the canvas paints its loading screen
     * while state is still 0.
     */
    public void startLoading() throws MIDletStateChangeException {
        resources.thread = new Thread(resources);
        resources.thread.start();
        display.setCurrent(resources);
    }
    
    public void pauseGame() {
    }
    
    /**
     * The swallowed exception covers a playCanvas or gameTimer that is still null, for example
     * when exiting before loading ends.
     */
    public void stopTimer(boolean destroy) throws MIDletStateChangeException {
        try { playCanvas.gameTimer.cancel(); }
        catch(Exception ex) {}
        
        System.gc();
    }
    
    public void commandAction(Command c, Displayable d) {
        if(c == exitCommand) {
            stopTimerSafely(false);
            quit();
            
        } else if(c == newCommand) {
            playCanvas.startGame();
            
        } else if(c == cancelCommand) {
            // From the main menu this returns to the start screen; from the pause menu it resumes
            // the play canvas.
            if(d == mainMenu) display.setCurrent(resources);
            else if(d == pauseMenu) display.setCurrent(playCanvas);
            
            
        } else if(c == selectCommand || c == List.SELECT_COMMAND) {
            if(d == mainMenu) {
                if (mainMenu.getSelectedIndex() == 0) {
                    playCanvas.startGame();
                    display.setCurrent(playCanvas);
                    
                } else if (mainMenu.getSelectedIndex() == 1) {
                    infoCanvas.setMode(1);
                    infoCanvas.loadHelpText();
                    display.setCurrent(infoCanvas);
                    
                } else if (mainMenu.getSelectedIndex() == 2) {
                    // Toggles sound; sound 0 is stopped before disabling. A null player is
                    // ignored through the catch.
                    try {
                        // Sound 0 is stopped with type 0, which NokiaSoundPlayer maps to its
                        // sample clips.
                        if(PlayCanvas.soundPlayer.enabled) {
                            PlayCanvas.soundPlayer.stop(0, 0);
                            PlayCanvas.soundPlayer.enabled = false;
                        } else if (!PlayCanvas.soundPlayer.enabled) {
                            PlayCanvas.soundPlayer.enabled = true;
                        }
                    } catch(Exception ex) {}
                    
                    display.setCurrent(resources);
                }
            } else if (d == pauseMenu) {
                if(pauseMenu.getSelectedIndex() == 0) {
                    playCanvas.startGame();
                    display.setCurrent(playCanvas);
                    
                } else if (pauseMenu.getSelectedIndex() == 1) {
                    try {
                        if(PlayCanvas.soundPlayer.enabled) {
                            PlayCanvas.soundPlayer.stop(0, 0);
                            PlayCanvas.soundPlayer.enabled = false;
                        } else if (!PlayCanvas.soundPlayer.enabled) {
                            PlayCanvas.soundPlayer.enabled = true;
                        }
                    } catch(Exception ex) {}
                    
                    // Unlike the main menu toggle, this one returns to the game rather than the
                    // start screen.
                    display.setCurrent(playCanvas);
                    
                } else if (pauseMenu.getSelectedIndex() == 2) {
                    display.setCurrent(resources);
                }
            }
        }
    }
    
    public final void startApp() throws MIDletStateChangeException {
        // Loading runs only when AppState.wasStarted returns false, so a resume after pauseApp
        // does not rebuild the canvases.
        if (!AppState.wasStarted(this)) startLoading();
    }
    
    public final void pauseApp() {
        if (!AppState.isPaused()) pauseGame();
    }
    
    protected final void destroyApp(boolean unconditional) {
        stopTimerSafely(unconditional);
    }
    
    public final void stopTimerSafely(boolean unconditional) {
        // Wraps the checked exception so that commandAction and destroyApp need no handler of
        // their own.
        try {
            stopTimer(unconditional);
        } catch (MIDletStateChangeException ex) {
        }
    }
    
    public final void quit() {
        // notifyDestroyed is skipped while AppState.isDestroyRequested returns true.
        if (!AppState.isDestroyRequested()) notifyDestroyed();
    }
    
    public final void setFlag(String s, boolean value) {
        AppState.setProperty(s, value);
    }
    
    public final boolean isFlagSet() {
        return AppState.flagged;
    }
}
