// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import java.util.Vector;

/**
 * Multi-line text, word-wrapped to the width, optionally editable: FIRE on an editable one opens
 * the native editor (TextEditor); the confirmed text comes back through ScreenActionHandler.
 */
public class TextComponent extends Component {
    public static final int ANY = 0;
    public static final int NUMERIC = 2;
    public static final int PASSWORD = 0x10000;
    public static final int UNEDITABLE = 0x20000;

    private String text = "";
    private int rows;
    private int columns;
    private int constraint;
    private int maxSize = -1;
    private boolean editable = true;
    private boolean growByContent = true;
    private Vector lines;
    private String wrappedText;
    private int wrappedWidth = -1;
    private Font wrappedFont;

    /** Empty, editable; 1 row, 20 columns. */
    public TextComponent() {
        this("", 1, 20, ANY);
    }

    public TextComponent(int rows, int columns) {
        this("", rows, columns, ANY);
    }

    public TextComponent(String text, int rows, int columns) {
        this(text, rows, columns, ANY);
    }

    public TextComponent(int rows, int columns, int constraint) {
        this("", rows, columns, constraint);
    }

    private TextComponent(String text, int rows, int columns, int constraint) {
        this.text = text == null ? "" : text;
        this.rows = rows;
        this.columns = columns;
        this.constraint = constraint;
        setFocusable(true);
    }

    String getUIID() {
        return "TextComponent";
    }

    public void setText(String t) {
        text = t == null ? "" : t;
        invalidate();
    }

    public String getText() {
        return text;
    }

    /** Maximum length offered by the editor. */
    public void setMaxSize(int n) {
        maxSize = n;
    }

    int getMaxSize() {
        return maxSize;
    }

    /** NUMERIC 2, PASSWORD 0x10000, UNEDITABLE 0x20000. */
    public void setConstraint(int c) {
        constraint = c;
        repaint();
    }

    public int getConstraint() {
        return constraint;
    }

    /** false: FIRE does not open the editor. */
    public void setEditable(boolean b) {
        editable = b;
    }

    /** Height follows the number of wrapped lines. */
    public void setGrowByContent(boolean b) {
        growByContent = b;
        invalidate();
    }

    public boolean isGrowByContent() {
        return growByContent;
    }

    /** Rows given at construction (1 = one-line field). */
    public int getRows() {
        return rows;
    }

    /** Number of wrapped lines at the current width. */
    public int getItemCount() {
        return wrap().size();
    }

    /** Text of one wrapped line. */
    public String getItem(int line) {
        Vector v = wrap();
        return line >= 0 && line < v.size() ? (String) v.elementAt(line) : "";
    }

    public int getVisibleRows() {
        return isGrowByContent() ? Math.max(getRows(), getItemCount()) : getRows();
    }

    /** Columns. */
    public int getCharCount() {
        return columns;
    }

    /** Pixels between lines. */
    public int getRowSpacing() {
        return 2;
    }

    /** Widest sample character, for width estimates. */
    public static char getMaskChar() {
        return 'W';
    }

    public boolean isRevealLast() {
        return false;
    }

    public int getCaretPosition() {
        return text.length();
    }

    /** Input-mode label. */
    public String getSuffix() {
        return isNumeric() ? "123" : "Abc";
    }

    /** No input-mode box: editing goes through the native editor. */
    public boolean isSuffixHidden() {
        return true;
    }

    /** Input-mode order; none here. */
    public String[] getOptions() {
        return null;
    }

    public boolean isScrolling() {
        return true;
    }

    /** In-place editing is not used (the native editor is). */
    public boolean hasSuffixBox() {
        return false;
    }

    boolean isNumeric() {
        if ((getConstraint() & NUMERIC) != 0) {
            return true;
        }
        String[] modes = getOptions();
        return modes != null && modes.length == 1 && "123".equals(modes[0]);
    }

    boolean isEditorAllowed() {
        return editable && (getConstraint() & UNEDITABLE) == 0 && isEnabledFlag();
    }

    void fire() {
        if (isEditorAllowed()) {
            TextEditor.edit(this);
        }
    }

    /** The text wrapped at the current width (columns times the widest char before layout). */
    Vector wrap() {
        Style s = getStyle();
        Font f = s.getFont() == null ? Font.getDefault() : s.getFont();
        int w = getWidth();
        if (w <= 0) {
            w = f.charWidth(getMaskChar()) * getCharCount();
        } else {
            w -= s.getInset(1) + s.getInset(3);
        }
        if (lines != null && w == wrappedWidth && text.equals(wrappedText) && f == wrappedFont) {
            return lines;
        }
        lines = wrapText(text, f, w);
        wrappedText = text;
        wrappedWidth = w;
        wrappedFont = f;
        return lines;
    }

    static Vector wrapText(String text, Font f, int width) {
        Vector out = new Vector();
        if (text == null || text.length() == 0) {
            return out;
        }
        int start = 0;
        int len = text.length();
        while (start <= len) {
            int nl = text.indexOf('\n', start);
            String para = nl < 0 ? text.substring(start) : text.substring(start, nl);
            wrapParagraph(para, f, width, out);
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        return out;
    }

    private static void wrapParagraph(String para, Font f, int width, Vector out) {
        if (para.length() == 0 || width <= 0 || f.stringWidth(para) <= width) {
            out.addElement(para);
            return;
        }
        int pos = 0;
        int n = para.length();
        while (pos < n) {
            int end = pos;
            int lastSpace = -1;
            while (end < n && f.stringWidth(para.substring(pos, end + 1)) <= width) {
                if (para.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end >= n) {
                out.addElement(para.substring(pos));
                return;
            }
            if (lastSpace > pos) {
                out.addElement(para.substring(pos, lastSpace));
                pos = lastSpace + 1;
            } else {
                if (end == pos) {
                    end = pos + 1;
                }
                out.addElement(para.substring(pos, end));
                pos = end;
            }
        }
    }

    public void paint(RenderTarget g) {
        lf().drawText(g, this);
    }

    Size calcPreferredSize() {
        return lf().measureText(this);
    }
}
