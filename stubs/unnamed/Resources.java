// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
// Reads the project's own UTF-8 text format of theme.res:
//   # comment line
//   [theme NAME]            then key=value lines; keys "attr", "Kind.attr", "sel#attr", "sel#Kind.attr";
//                           values: *Color hex (e.g. FFFF99) -> Integer, font -> Font ("system,plain,medium"
//                           or the name of a [font] section), others -> String (e.g. padding=1,1,2,2);
//                           in theme lines, whitespace followed by '#' starts a comment
//   [font NAME]             one line: face,style,size (system|monospace|proportional, plain|bold|italic|
//                           underlined joined by '+', small|medium|large)
//   [bundle ID LOCALE]      then key=value lines, the value taken literally to the end of the line
//                           (the two-character sequence \n stands for a line break)
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/** Themes, fonts and localisation bundles read from theme.res. */
public class Resources {
    private final Hashtable themes = new Hashtable();
    private final Hashtable fonts = new Hashtable();
    private final Hashtable bundles = new Hashtable();

    private Resources() {
    }

    /** Reads a resource of the jar, e.g. "/ru/obritec/wap/theme.res". */
    public static Resources open(String path) throws IOException {
        InputStream in = Resources.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("resource not found: " + path);
        }
        try {
            byte[] buf = new byte[4096];
            byte[] data = new byte[0];
            int n;
            while ((n = in.read(buf)) > 0) {
                byte[] grown = new byte[data.length + n];
                System.arraycopy(data, 0, grown, 0, data.length);
                System.arraycopy(buf, 0, grown, data.length, n);
                data = grown;
            }
            Resources r = new Resources();
            r.parse(new String(data, "UTF-8"));
            return r;
        } finally {
            in.close();
        }
    }

    private void parse(String text) {
        Hashtable section = null;
        int kind = 0; // 1 theme, 2 font, 3 bundle
        String fontName = null;
        int pos = 0;
        int len = text.length();
        if (len > 0 && text.charAt(0) == '\uFEFF') {
            pos = 1;
        }
        while (pos < len) {
            int nl = text.indexOf('\n', pos);
            String line = nl < 0 ? text.substring(pos) : text.substring(pos, nl);
            pos = nl < 0 ? len : nl + 1;
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            String trimmed = line.trim();
            if (trimmed.length() == 0 || trimmed.startsWith("#")) {
                continue;
            }
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                String head = trimmed.substring(1, trimmed.length() - 1).trim();
                int sp = head.indexOf(' ');
                String type = sp < 0 ? head : head.substring(0, sp);
                String name = sp < 0 ? "" : head.substring(sp + 1).trim();
                section = new Hashtable();
                if ("theme".equals(type)) {
                    kind = 1;
                    themes.put(name, section);
                } else if ("font".equals(type)) {
                    kind = 2;
                    fontName = name;
                } else if ("bundle".equals(type)) {
                    kind = 3;
                    bundles.put(name, section);
                } else {
                    kind = 0;
                }
                continue;
            }
            if (kind == 2) {
                fonts.put(fontName, parseFont(trimmed));
                continue;
            }
            int eq = line.indexOf('=');
            if (section == null || eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1);
            if (kind == 1) {
                value = stripComment(value).trim();
                section.put(key, value);
            } else if (kind == 3) {
                section.put(key, unescape(value));
            }
        }
        // theme values get their types once all fonts are known
        for (Enumeration e = themes.keys(); e.hasMoreElements();) {
            Object name = e.nextElement();
            Hashtable t = (Hashtable) themes.get(name);
            Hashtable typed = new Hashtable();
            for (Enumeration k = t.keys(); k.hasMoreElements();) {
                String key = (String) k.nextElement();
                String value = (String) t.get(key);
                String attr = key.substring(key.lastIndexOf('.') + 1);
                if (attr.startsWith("sel#")) {
                    attr = attr.substring(4);
                }
                if (attr.endsWith("Color")) {
                    try {
                        typed.put(key, new Integer(Integer.parseInt(value, 16)));
                    } catch (NumberFormatException ex) {
                        // a colour that is not hex is left out
                    }
                } else if ("font".equals(attr)) {
                    Font f = (Font) fonts.get(value);
                    typed.put(key, f != null ? f : parseFont(value));
                } else {
                    typed.put(key, value);
                }
            }
            themes.put(name, typed);
        }
    }

    private static String stripComment(String v) {
        for (int i = 1; i < v.length(); i++) {
            if (v.charAt(i) == '#' && (v.charAt(i - 1) == ' ' || v.charAt(i - 1) == '\t')) {
                return v.substring(0, i);
            }
        }
        return v;
    }

    private static String unescape(String v) {
        if (v.indexOf('\\') < 0) {
            return v;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '\\' && i + 1 < v.length() && v.charAt(i + 1) == 'n') {
                sb.append('\n');
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static Font parseFont(String spec) {
        int face = 0;
        int style = 0;
        int size = 0;
        String rest = spec.toLowerCase();
        int start = 0;
        while (start <= rest.length()) {
            int comma = rest.indexOf(',', start);
            String part = (comma < 0 ? rest.substring(start) : rest.substring(start, comma)).trim();
            if ("monospace".equals(part)) {
                face = 32;
            } else if ("proportional".equals(part)) {
                face = 64;
            } else if ("small".equals(part)) {
                size = 8;
            } else if ("large".equals(part)) {
                size = 16;
            } else {
                if (part.indexOf("bold") >= 0) {
                    style |= 1;
                }
                if (part.indexOf("italic") >= 0) {
                    style |= 2;
                }
                if (part.indexOf("underlined") >= 0) {
                    style |= 4;
                }
            }
            if (comma < 0) {
                break;
            }
            start = comma + 1;
        }
        return Font.createSystemFont(face, style, size);
    }

    /** A fresh copy of the theme table (empty if unknown). */
    public Hashtable getTheme(String name) {
        return copy((Hashtable) themes.get(name));
    }

    /** A font section ("Font 1".."Font 4"); the default font if unknown. */
    public Font getFont(String name) {
        Font f = (Font) fonts.get(name);
        return f != null ? f : Font.getDefault();
    }

    /** Localisation bundle, e.g. getL10N("localize", "ru") (empty if unknown). */
    public Hashtable getL10N(String id, String locale) {
        return copy((Hashtable) bundles.get(id + " " + locale));
    }

    private static Hashtable copy(Hashtable t) {
        Hashtable out = new Hashtable();
        if (t != null) {
            for (Enumeration k = t.keys(); k.hasMoreElements();) {
                Object key = k.nextElement();
                out.put(key, t.get(key));
            }
        }
        return out;
    }
}
