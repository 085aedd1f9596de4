// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Colours, font, padding, margin, border and background of a component. Padding and margin are
 * set in the order top, bottom, left, right; getInset/getMargin take a side 0 top, 1 left,
 * 2 bottom, 3 right.
 */
public class Style {
    private int bgColor = 0xFFFFFF;
    private int fgColor = 0x000000;
    private int transparency = 255;
    private Font font;
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];
    private Border border;
    private byte backgroundType;
    private int gradientStart = 0xFFFFFF;
    private int gradientEnd = 0x000000;

    public Style() {
        font = Font.getDefault();
    }

    public void setBgColor(int rgb) {
        bgColor = rgb;
        changed();
    }

    public int getBackground() {
        return bgColor;
    }

    public void setFgColor(int rgb) {
        fgColor = rgb;
        changed();
    }

    public int getForeground() {
        return fgColor;
    }

    public void setFont(Font f) {
        font = f;
        changed();
    }

    public Font getFont() {
        return font;
    }

    public void setPadding(int top, int bottom, int left, int right) {
        padding[0] = top;
        padding[1] = left;
        padding[2] = bottom;
        padding[3] = right;
        changed();
    }

    /** Padding of one side: 0 top, 1 left, 2 bottom, 3 right. */
    public int getInset(int side) {
        return padding[side];
    }

    public void setMargin(int top, int bottom, int left, int right) {
        margin[0] = top;
        margin[1] = left;
        margin[2] = bottom;
        margin[3] = right;
        changed();
    }

    int getMargin(int side) {
        return margin[side];
    }

    public void setBorder(Border b) {
        border = b;
        changed();
    }

    Border getBorder() {
        return border;
    }

    /** 0 = background not painted, 255 = opaque. */
    public void setBgTransparency(int alpha) {
        transparency = alpha & 255;
        changed();
    }

    int getBgTransparency() {
        return transparency;
    }

    /** 0 plain colour; 6 vertical linear gradient from the start to the end colour. */
    public void setBackgroundType(byte t) {
        backgroundType = t;
        changed();
    }

    byte getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundGradientStartColor(int rgb, boolean override) {
        gradientStart = rgb;
        changed();
    }

    public void setBackgroundGradientEndColor(int rgb, boolean override) {
        gradientEnd = rgb;
        changed();
    }

    int getGradientStart() {
        return gradientStart;
    }

    int getGradientEnd() {
        return gradientEnd;
    }

    private void changed() {
        AppContext.markDirty(true);
    }
}
