/*
 * Draws a full-screen text page in one of two modes chosen by setMode: a paged help list built by
 * loadHelpText and scrolled with UP and DOWN, or a fixed farewell page whose first paint starts a
 * thread that quits the MIDlet two seconds later. Key presses go through keyPressed into
 * handleKey, which only records scroll and exit requests; paint then reads mode, scrollOffset and
 * exitRequested and acts on them. loadHelpText has to run before the canvas is shown or gets keys
 * in mode 1, since both paths read helpLines.length. Everything past the halfWidth*2 by
 * halfHeight*2 frame is painted white.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Info screen. Mode 1 pages through the help text, mode 2 shows the farewell screen and ends the
 * MIDlet after 2 s, and mode 3 is set nowhere.
 */
public class InfoCanvas extends FullCanvas implements Runnable {
    public int mode;
    /**
     * Halves of the MIDlet's screen size; for an odd width such as 177 the frame is 2*88 = 176
     * pixels and the extra column falls in the white strip painted at the end of paint.
     */
    public int halfWidth, halfHeight;
    public int lineHeight;
    public int scrollOffset;
    public int visibleLines;
    public MainMidlet midlet;
    public Thread creditsThread;
    public boolean unusedFlag = false;
    public boolean exitRequested = false;
    public String[] helpLines;

    public InfoCanvas(MainMidlet midlet) {
        super();
        this.midlet = midlet;
        this.halfWidth = midlet.screenWidth / 2;
        this.halfHeight = midlet.screenHeight / 2;
        this.lineHeight = 11;
        this.visibleLines = 16;
        setMode(1);
    }

    public void setMode(int mode) {
        // Each new mode starts on the first help page.
        scrollOffset = 0;
        this.mode = mode;
    }

    public void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, halfWidth * 2, halfHeight * 2);
        if (midlet.logo != null) {
            g.drawImage(midlet.logo, halfWidth, 0, Graphics.HCENTER | Graphics.TOP);
        }
        // Exit is acted on in the next paint: modes 1 and 3 go back to the start screen, and mode 2
        // stays.
        if (exitRequested) {
            exitRequested = false;
            if (mode == 1)
                midlet.display.setCurrent(midlet.resources);
            else if (mode == 3)
                midlet.display.setCurrent(midlet.resources);
        } else if (mode == 1) {
            int lastLine = (-scrollOffset / lineHeight) + visibleLines;
            if (lastLine > helpLines.length)
                lastLine = helpLines.length;
            for (int j = -scrollOffset / lineHeight; j < lastLine; j++) {
                // Index 0 is tested first, so helpLines[j - 1] is never read with j = 0; any line
                // after an empty one is drawn as a yellow heading.
                if (j == 0) {
                    TextUtil.setColor(255, 255, 0);
                    TextUtil.drawString(g, helpLines[j], halfWidth, 13 +
                            lineHeight * j + scrollOffset - 1, 3, 1);
                } else if (helpLines[j - 1].equals("")) {
                    TextUtil.setColor(255, 255, 0);
                    TextUtil.drawString(g, helpLines[j], halfWidth, 13 +
                            lineHeight * j + scrollOffset - 1, 2, 1);
                } else {
                    TextUtil.setColor(255, 255, 200);
                    TextUtil.drawString(g, helpLines[j], halfWidth, 13 +
                            lineHeight * j + scrollOffset, 1, 1);
                }
            }
            g.setClip(0, 0, this.getWidth(), this.getHeight());

            g.setColor(255, 255, 255);
            // The footer is painted after the text, so lines running past the page end up under
            // it.
            g.fillRect(0, halfHeight * 2 - 15, halfWidth * 2, 15);
            g.setColor(0, 0, 0);
            g.drawLine(0, halfHeight * 2 - 15, halfWidth * 2, halfHeight * 2 - 15);
            g.setColor(0, 0, 0);
            int x = halfWidth + 8;
            int y = halfHeight * 2 - 15;
            if (scrollOffset < 0) {
                g.drawLine(x - 10, y + 3, x - 7, y + 6);
                g.drawLine(x - 9, y + 3, x - 6, y + 6);
                g.drawLine(x - 9, y + 3, x - 12, y + 6);
                g.drawLine(x - 10, y + 3, x - 13, y + 6);
            }
            // At offset 0 this is 15 <= 17 and the down arrow shows; at -165 it is 30 <= 17 and it
            // hides.
            if ((visibleLines - 1) - (scrollOffset / lineHeight) <= helpLines.length) {
                g.drawLine(x - 7, y + 8, x - 10, y + 11);
                g.drawLine(x - 6, y + 8, x - 9, y + 11);
                g.drawLine(x - 12, y + 8, x - 9, y + 11);
                g.drawLine(x - 13, y + 8, x - 10, y + 11);
            }
            TextUtil.setColor(255, 255, 255);
            TextUtil.drawString(g, "Back", halfWidth * 2 - 3, halfHeight * 2 - 11, 2, 2);
            g.setClip(0, 0, this.getWidth(), this.getHeight());

        } else if (mode == 2) {
            // Each paint in mode 2 stops the sounds; the first starts run(), which ends the MIDlet.
            PlayCanvas.soundPlayer.stop(0, 0);
            PlayCanvas.soundPlayer.stop(1, 0);
            // Paint repeats in mode 2, so this check keeps it to one thread; nothing here sets the
            // field back to null.
            if (creditsThread == null) {
                creditsThread = new Thread(this);
                creditsThread.start();
            }
            TextUtil.setColor(255, 255, 255);
            TextUtil.drawString(g, "Thanks for playing", halfWidth - 1,
                    halfHeight - 30, 2, 1);
            TextUtil.setColor(0, 255, 255);
            TextUtil.drawString(g, "Ghost Hunter", halfWidth - 1,
                    halfHeight - 18, 3, 1);
            TextUtil.setColor(255, 255, 255);
            TextUtil.drawString(g, "Powered by Brightleaf", halfWidth, halfHeight +
                    lineHeight * 1 - 3, 1, 1);
            TextUtil.setColor(255, 153, 0);
            TextUtil.drawString(g, "www.brightleaf.example", halfWidth, halfHeight +
                    lineHeight * 2 - 4, 2, 1);
            g.setClip(0, 0, this.getWidth(), this.getHeight());

            g.setColor(255, 255, 255);
            g.fillRect(0, halfHeight * 2 - 15, halfWidth * 2, 15);
            g.setColor(0, 0, 0);
            g.drawLine(0, halfHeight * 2 - 15, halfWidth * 2, halfHeight * 2 - 15);
        }
        g.setColor(255, 255, 255);
        // The final rectangle's right and bottom edges fall at x = halfWidth*2 and y =
        // halfHeight*2, just outside the frame.
        g.fillRect(halfWidth * 2, 0, 100, this.getHeight());
        g.fillRect(0, halfHeight * 2, this.getWidth(), 100);
        g.setColor(0, 0, 0);
        g.drawRect(-1, -1, halfWidth * 2 + 1, halfHeight * 2 + 1);
        System.gc();
    }

    public void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    public void handleKey(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        // The -7 key code requests exit in any mode, but only mode 1 repaints below; in other
        // modes the request waits for the next paint.
        if (keyCode == -7)
            exitRequested = true;
        if (mode == 1) {
                switch (gameAction) {
                    case (Canvas.UP):
                        if (scrollOffset < 0) {
                            // A step is 15 lines, not 16, so the last line of one page repeats as
                            // the first line of the next.
                            scrollOffset += (visibleLines - 1) * lineHeight;
                        }
                        break;
                    case (Canvas.DOWN):
                        // At offset 0, 16 - 0 = 16 < 17 moves to -165; at -165, 16 + 15 = 31 is
                        // not below 17, so scrolling stops.
                        if (visibleLines - (scrollOffset / lineHeight) < helpLines.length) {
                            scrollOffset -= (visibleLines - 1) * lineHeight;
                        }
                        break;
                    default:
                        break;
                }
            // serviceRepaints makes the paint run before returning, so an exit request takes
            // effect at once.
            repaint();
            serviceRepaints();
        }
    }

    public void run() {
        try {
            // If the sleep is interrupted, it still goes on to quit.
            Thread.sleep(2000);
        } catch (Exception e) {}
        midlet.stopTimerSafely(false);
        midlet.quit();
    }

    public void loadHelpText() {
        helpLines = new String[] {
            "Ghost Hunter 1.0",
            "",
            "Instructions",
            "Oitar was born with a mission,",
            "to complete his form as a human.",
            "Been born half-human and half-",
            "ghost, he was blessed with a",
            "gift, a gift to exorcise. Help",
            "him by killing all the ghosts",
            "that get in his way. Control",
            "Oitar by using keypad 4(left),",
            "6(right) and keypad 5 to fire",
            "the magic talisman.",
            "",
            "Powered by:",
            "Brightleaf Studio",
            "www.brightleaf.example"
        };
    }
}
