// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import java.util.Hashtable;

/**
 * Theme, localisation bundle and the look-and-feel. Styles are built when a component first asks
 * for them: for kind K, "K.attr", else "attr"; selected state "sel#K.attr", "sel#attr", else the
 * unselected value; attributes bgColor, fgColor (Integer), transparency, padding, margin (String,
 * padding/margin "top,bottom,left,right") and font (Font). Without a theme, built-in defaults apply.
 */
public class UIManager {
    private static UIManager instance;
    private Hashtable theme = new Hashtable();
    private Hashtable bundle = new Hashtable();
    private Widget lookAndFeel;
    private int themeVersion;

    UIManager() {
    }

    public static UIManager getInstance() {
        if (instance == null) {
            instance = new UIManager();
        }
        return instance;
    }

    /** Installs a theme; styles created afterwards use it. */
    public void setThemeProps(Hashtable theme) {
        this.theme = theme == null ? new Hashtable() : theme;
        themeVersion++;
        AppContext.markDirty(true);
    }

    int getThemeVersion() {
        return themeVersion;
    }

    public void setResourceBundle(Hashtable bundle) {
        this.bundle = bundle == null ? new Hashtable() : bundle;
    }

    /** Bundle value of key, or defaultValue. */
    public String localize(String key, String defaultValue) {
        Object v = key == null ? null : bundle.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    /** The single FrameRenderer. */
    public Widget getLookAndFeel() {
        if (lookAndFeel == null) {
            lookAndFeel = new FrameRenderer();
        }
        return lookAndFeel;
    }

    private static boolean isFocusKind(String kind) {
        return "Cell".equals(kind) || "TextComponent".equals(kind) || "TextInput".equals(kind)
                || "ButtonItem".equals(kind) || "List".equals(kind) || "TabbedPane".equals(kind)
                || "Label".equals(kind);
    }

    private static boolean isOpaqueKind(String kind) {
        return "Form".equals(kind) || "Dialog".equals(kind) || "Title".equals(kind) || "SoftButton".equals(kind)
                || "Menu".equals(kind) || "TextInput".equals(kind) || "ButtonItem".equals(kind);
    }

    private Object lookup(String kind, String attr, boolean selected) {
        Object v = null;
        if (selected) {
            v = theme.get("sel#" + kind + "." + attr);
            if (v == null) {
                v = theme.get("sel#" + attr);
            }
        }
        if (v == null) {
            v = theme.get(kind + "." + attr);
        }
        if (v == null) {
            v = theme.get(attr);
        }
        return v;
    }

    private boolean hasSelected(String kind, String attr) {
        return theme.get("sel#" + kind + "." + attr) != null || theme.get("sel#" + attr) != null;
    }

    Style createStyle(String kind, boolean selected) {
        Style s = new Style();
        boolean focusLook = selected && isFocusKind(kind);
        // built-in defaults
        if ("Title".equals(kind) || "Menu".equals(kind)) {
            s.setBgColor(0xDDDDDD);
        } else if ("SoftButton".equals(kind)) {
            s.setBgColor(0x333333);
            s.setFgColor(0xFFFFFF);
        }
        s.setBgTransparency(isOpaqueKind(kind) ? 255 : 0);
        if (focusLook) {
            s.setBgColor(0x3366CC);
            s.setFgColor(0xFFFFFF);
            s.setBgTransparency(255);
        }
        if ("Cell".equals(kind) || "TextComponent".equals(kind) || "TextInput".equals(kind)
                || "ButtonItem".equals(kind) || "Dialog".equals(kind) || "Menu".equals(kind)) {
            s.setBorder(Border.createLine());
        }
        if ("Label".equals(kind) || "Cell".equals(kind) || "List".equals(kind) || "Title".equals(kind)
                || "SoftButton".equals(kind)) {
            s.setPadding(1, 1, 2, 2);
        } else if ("TextComponent".equals(kind) || "TextInput".equals(kind) || "ButtonItem".equals(kind)
                || "Form".equals(kind) || "Dialog".equals(kind) || "Menu".equals(kind) || "TabbedPane".equals(kind)) {
            s.setPadding(2, 2, 2, 2);
        }
        if ("TextInput".equals(kind) || "ButtonItem".equals(kind)) {
            s.setMargin(1, 1, 0, 0);
        }
        // theme values
        Object v = lookup(kind, "bgColor", selected);
        if (v instanceof Integer) {
            s.setBgColor(((Integer) v).intValue());
        }
        v = lookup(kind, "fgColor", selected);
        if (v instanceof Integer) {
            s.setFgColor(((Integer) v).intValue());
        }
        v = lookup(kind, "transparency", selected);
        if (selected && hasSelected(kind, "bgColor") && !hasSelected(kind, "transparency")) {
            v = null;
            s.setBgTransparency(255);
        }
        if (v != null) {
            s.setBgTransparency(parseInt(v.toString(), s.getBgTransparency()));
        }
        v = lookup(kind, "font", selected);
        if (v instanceof Font) {
            s.setFont((Font) v);
        }
        v = lookup(kind, "padding", selected);
        if (v != null) {
            int[] p = parseFour(v.toString());
            if (p != null) {
                s.setPadding(p[0], p[1], p[2], p[3]);
            }
        }
        v = lookup(kind, "margin", selected);
        if (v != null) {
            int[] p = parseFour(v.toString());
            if (p != null) {
                s.setMargin(p[0], p[1], p[2], p[3]);
            }
        }
        return s;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int[] parseFour(String s) {
        int[] out = new int[4];
        int start = 0;
        for (int i = 0; i < 4; i++) {
            int comma = s.indexOf(',', start);
            String part = comma < 0 ? s.substring(start) : s.substring(start, comma);
            out[i] = parseInt(part, 0);
            if (comma < 0) {
                for (int j = i + 1; j < 4; j++) {
                    out[j] = out[i];
                }
                return out;
            }
            start = comma + 1;
        }
        return out;
    }
}
