/*
 * Serves as both the loading screen and the start screen, and runs the asset loader on its own
 * thread. run loads images, builds PlayCanvas and InfoCanvas on the midlet, then moves state from
 * 0 to 1 and forces a repaint. paint draws the loading screen in state 0 and the start screen with
 * soft-key labels in state 1. keyPressed acts only in state 1, so the soft keys cannot open
 * screens that need the canvases before they exist.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Resources extends FullCanvas implements Runnable {
    
    public int halfWidth, halfHeight;
    /**
     * 0 means loading and 1 means start screen; it is written by the loader thread and read by
     * paint and keyPressed.
     */
    public int state;
    public Thread thread;
    public boolean running = false;
    public MainMidlet midlet;
    /**
     * Static and set by run; they stay null if loading fails, which paint checks before drawing
     * mainLogo.
     */
    public static Image backImage, mainLogo;
    
    public Resources(MainMidlet p) {
        midlet = p;
        state = 0;
        halfWidth = midlet.screenWidth / 2;
        halfHeight = midlet.screenHeight / 2;
    }
    
    /*
     * Draws the loading screen, then the start screen once loading is done.
     */
    public void paint(Graphics g) {
        if (state == 0) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, (halfWidth * 2), halfHeight * 2);
            
            if (midlet.logo != null) {
                // The bottom anchor at halfHeight plus half the logo height centres the logo
                // vertically; a 40-pixel logo on a 208-high area ends at 124 and starts at 84.
                g.drawImage(midlet.logo, halfWidth, halfHeight + midlet.logo.getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
            }
            
            TextUtil.setColor(255, 255, 255);
            // Anchored near the bottom-right corner, at x 173 and y 198 for 176x208.
            TextUtil.drawString(g, "Loading ...", 2 * halfWidth - 3, 2 * halfHeight - 10, 1, 2);
            
            g.setClip(0, 0, getWidth(), getHeight());
            
        } else {
            try {
                // Plays clip 0 on each start-screen paint with type 1, so NokiaSoundPlayer uses
                // gain 100; a null or unloaded player is ignored.
                PlayCanvas.soundPlayer.play(0, 255, 1, 1);
            } catch (Exception ex) {
            }
            
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, (halfWidth * 2), halfHeight * 2);
            
            if (mainLogo != null) {
                g.drawImage(mainLogo, halfWidth, halfHeight - 7, Graphics.HCENTER | Graphics.VCENTER);
            }
            
            g.setColor(255, 255, 255);
            // A 15-pixel bar for the soft-key labels starts at y 193 on a 208-high area, topped by
            // a separator line.
            g.fillRect(0, halfHeight * 2 - 15, halfWidth * 2, 15);
            g.setColor(0, 0, 0);
            g.drawLine(0, halfHeight * 2 - 15, halfWidth * 2, halfHeight * 2 - 15);
            
            TextUtil.setColor(255, 255, 255);
            TextUtil.drawString(g, "Options", 3, halfHeight * 2 - 11, 2, 0);
            TextUtil.drawString(g, "Exit", 2 * halfWidth - 3, halfHeight * 2 - 11, 2, 2);

            // Frees the company logo once the start screen is drawn; the null check in state 0
            // tolerates this.
            midlet.logo = null;        
            System.gc();
        }
        
        g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            // Whites out any device area beyond the fixed width and height, then draws a frame
            // just outside it.
            g.fillRect(halfWidth * 2, 0, 100, getHeight());
            g.fillRect(0, halfHeight * 2, getWidth(), 100);
            g.setColor(0, 0, 0);
            g.drawRect(-1, -1, 2 * halfWidth + 1, 2 * halfHeight + 1);
    }
    
    public void keyPressed(int key) {
        if (state == 1) {
            handleKey(key);
        }
    }
    
    /*
     * Processes keypad interaction, which performs the required
     * option on the game as indicated by the user.
     */
    
    public void handleKey(int key) {
        getGameAction(key);
        
        // -7: right soft key, -6: left soft key
        if(key == -7) {
            // The right soft key opens the info canvas in mode 2; the left one opens the main menu
            // with "Enter" preselected.
            midlet.infoCanvas.setMode(2);
            midlet.display.setCurrent(midlet.infoCanvas);
            
        } else if(key == -6) {
            midlet.mainMenu.setSelectedIndex(0, true); //first element-enter
            midlet.display.setCurrent(midlet.mainMenu);
        }
    }
    
    /*
     * Handles loading resources of the game.
     */
    public void run() {
        state = 0;
        
        try {
            mainLogo = Image.createImage("/MainLogo.png");
            backImage = Image.createImage("/Back.png");
        } catch(Exception ex) {
            System.out.println("Image not found\n" + ex);
        }
        
        // Built on this thread, so MainMidlet's commands that use these canvases work only after
        // this point.
        midlet.playCanvas = new PlayCanvas(midlet);
        midlet.playCanvas.loadResources();
        
        midlet.infoCanvas = new InfoCanvas(midlet);
        
        try {
            //short pause before showing the start screen
            Thread.sleep(500);
        } catch(Exception ex) {}
        
        // State changes before the repaint so paint takes the start-screen branch, and
        // serviceRepaints waits until that paint is done.
        state = 1; //start screen
        repaint();
        serviceRepaints();
        
        System.gc();
    }
}
