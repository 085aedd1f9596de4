// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** A font: wraps a MIDP system font (bitmap fonts are not rebuilt). */
public class Font {
    private static Font defaultFont;
    private final javax.microedition.lcdui.Font font;

    Font(javax.microedition.lcdui.Font font) {
        this.font = font;
    }

    /** MIDP values: face 0 system, 32 monospace, 64 proportional; style 0 plain, 1 bold, 2 italic, 4 underlined; size 0 medium, 8 small, 16 large. */
    public static Font createSystemFont(int face, int style, int size) {
        return new Font(javax.microedition.lcdui.Font.getFont(face, style, size));
    }

    /** System plain medium. */
    public static Font getDefault() {
        if (defaultFont == null) {
            defaultFont = createSystemFont(0, 0, 0);
        }
        return defaultFont;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return s == null ? 0 : font.stringWidth(s);
    }

    public int charWidth(char c) {
        return font.charWidth(c);
    }

    final javax.microedition.lcdui.Font getNative() {
        return font;
    }
}
