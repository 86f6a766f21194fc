import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws outlined text: a one-pixel black outline under the colour set by setColor.
 */
public class TextUtil {

    private static int color = 0xFFFFFF;
    // size 1, 2, 3 and align 0, 1, 2 index these
    private static final int[] SIZES = { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE };
    private static final int[] ANCHORS = { Graphics.LEFT, Graphics.HCENTER, Graphics.RIGHT };

    public static void setColor(int r, int g, int b) {
        color = (r << 16) | (g << 8) | b;
    }

    /**
     * y is the top of the text; align 0, 1, 2 puts its left edge, centre or right edge at x.
     */
    public static void drawString(Graphics g, String s, int x, int y, int size, int align) {
        int anchor = ANCHORS[align] | Graphics.TOP;
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, SIZES[size - 1]));
        g.setColor(0);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                g.drawString(s, x + dx, y + dy, anchor);
            }
        }
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }
}
