// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * The five transitions of the settings screen as 2D approximations (no 3D renderer): cube =
 * horizontal push, vertical cube = vertical push, fly-in = the new screen grows from the centre,
 * rotation = the old screen is squeezed horizontally, then the new one expands, swing-in = the new
 * screen drops in from the top.
 */
public class Transition3D extends Transition {
    private static final int CUBE = 1;
    private static final int FLY_IN = 2;
    private static final int ROTATION = 3;
    private static final int SWING_IN = 4;
    private static final int VERTICAL_CUBE = 5;

    private final int type;
    private final int duration;
    private final boolean direction;
    private Picture from;
    private Picture to;
    private Animation animation;

    private Transition3D(int type, int duration, boolean direction) {
        this.type = type;
        this.duration = duration;
        this.direction = direction;
    }

    public static Transition createCube(int ms, boolean rotateRight) {
        return new Transition3D(CUBE, ms, rotateRight);
    }

    public static Transition createFlyIn(int ms) {
        return new Transition3D(FLY_IN, ms, false);
    }

    public static Transition createRotation(int ms, boolean dir) {
        return new Transition3D(ROTATION, ms, dir);
    }

    public static Transition createSwingIn(int ms) {
        return new Transition3D(SWING_IN, ms, false);
    }

    public static Transition createVerticalCube(int ms, boolean dir) {
        return new Transition3D(VERTICAL_CUBE, ms, dir);
    }

    void init(Picture from, Picture to) {
        this.from = from;
        this.to = to;
        animation = type == SWING_IN || type == FLY_IN ? Animation.linear(0, 1000, duration)
                : Animation.easeInOut(0, 1000, duration);
        animation.start();
    }

    boolean paintFrame(RenderTarget g) {
        boolean done = animation.isFinished();
        int p = done ? 1000 : Math.max(0, Math.min(1000, animation.currentValue()));
        int w = to.getWidth();
        int h = to.getHeight();
        g.setClip(0, 0, w, h);
        switch (type) {
            case CUBE: {
                int off = w * p / 1000;
                int sign = direction ? -1 : 1;
                g.drawImage(from, -sign * off, 0);
                g.drawImage(to, sign * (w - off), 0);
                break;
            }
            case VERTICAL_CUBE: {
                int off = h * p / 1000;
                int sign = direction ? -1 : 1;
                g.drawImage(from, 0, -sign * off);
                g.drawImage(to, 0, sign * (h - off));
                break;
            }
            case FLY_IN: {
                g.drawImage(from, 0, 0);
                int cw = w * p / 1000;
                int ch = h * p / 1000;
                g.clipRect((w - cw) / 2, (h - ch) / 2, cw, ch);
                g.drawImage(to, 0, 0);
                break;
            }
            case ROTATION: {
                g.setColor(0);
                g.fillRect(0, 0, w, h);
                if (p < 500) {
                    squeeze(g, from, w * (500 - p) / 500, w, h);
                } else {
                    squeeze(g, to, w * (p - 500) / 500, w, h);
                }
                break;
            }
            default: {
                g.drawImage(from, 0, 0);
                g.drawImage(to, 0, -h + h * p / 1000);
                break;
            }
        }
        g.setClip(0, 0, w, h);
        return !done;
    }

    /** Draws pic scaled horizontally to width sw, centred. */
    private static void squeeze(RenderTarget g, Picture pic, int sw, int w, int h) {
        int x0 = (w - sw) / 2;
        for (int x = 0; x < sw; x++) {
            int sx = x * pic.getWidth() / sw;
            g.drawRegion(pic, sx, 0, 1, h, x0 + x, 0);
        }
    }
}
