// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import java.util.Vector;

/** Tabs: a focusable tab row (LEFT/RIGHT switch tabs) above the content of the selected tab. */
public class TabbedPane extends Container {
    private final Vector titles = new Vector();
    private final Vector contents = new Vector();
    private final TabRow row = new TabRow();
    private int selected = -1;

    public TabbedPane() {
        super.addComponent(null, row);
    }

    String getUIID() {
        return "TabbedPane";
    }

    /** Appends a tab. */
    public void addTab(String title, Component content) {
        titles.addElement(title == null ? "" : title);
        contents.addElement(content);
        if (selected < 0) {
            selectTab(0);
        }
        invalidate();
    }

    void selectTab(int i) {
        if (i < 0 || i >= contents.size() || i == selected) {
            return;
        }
        if (selected >= 0) {
            removeComponent((Component) contents.elementAt(selected));
        }
        selected = i;
        super.addComponent(null, (Component) contents.elementAt(i));
    }

    /** The tab titles, painted in one row; the selected one inverted. */
    final class TabRow extends Component {
        TabRow() {
            setFocusable(true);
        }

        String getUIID() {
            return "TabbedPane";
        }

        boolean keyAction(int gameAction) {
            if (gameAction == javax.microedition.lcdui.Canvas.LEFT && selected > 0) {
                selectTab(selected - 1);
                return true;
            }
            if (gameAction == javax.microedition.lcdui.Canvas.RIGHT && selected < contents.size() - 1) {
                selectTab(selected + 1);
                return true;
            }
            return false;
        }

        Size calcPreferredSize() {
            Style s = getStyle();
            Font f = s.getFont() == null ? Font.getDefault() : s.getFont();
            int w = 0;
            for (int i = 0; i < titles.size(); i++) {
                w += f.stringWidth((String) titles.elementAt(i)) + 8;
            }
            return new Size(w + s.getInset(1) + s.getInset(3), f.getHeight() + 4 + s.getInset(0) + s.getInset(2));
        }

        public void paint(RenderTarget g) {
            Style s = getStyle();
            Font f = s.getFont() == null ? Font.getDefault() : s.getFont();
            lf().drawComponent(g, this);
            int x = getX() + s.getInset(1);
            int y = getY() + s.getInset(0);
            int h = f.getHeight() + 4;
            for (int i = 0; i < titles.size(); i++) {
                String t = (String) titles.elementAt(i);
                int tw = f.stringWidth(t) + 8;
                if (i == selected) {
                    g.setColor(s.getForeground());
                    g.fillRect(x, y, tw, h);
                    g.setColor(s.getBackground());
                    g.drawString(t, x + 4, y + 2);
                    g.setColor(s.getForeground());
                } else {
                    g.drawRect(x, y, tw - 1, h - 1);
                    g.drawString(t, x + 4, y + 2);
                }
                x += tw;
            }
        }
    }
}
