/*
 * Thin helpers over the M3G `Graphics3D` API: reading the texture size limit, rounding down to a
 * power of two, rendering a callback into a target, and turning a `Picture` into an `Image2D`.
 */
package unnamed;

import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;

public final class Gfx3D {
    static {
        try {
            Class.forName("javax.microedition.m3g.Graphics3D");
        } catch(Throwable th) {
            
        }
    }
    
    private static final Gfx3D instance = new Gfx3D();
    
    private Gfx3D() {
        
    }
    
    public final static int getMaxTextureDimension() {
        return ((Integer) Graphics3D.getProperties().get("maxTextureDimension")).intValue();
    }
    
    // Largest power of two that is smaller than the given value
    public final static int previousPowerOfTwo(int value) {
        // Worked example: 100 becomes 99, the shifts spread its high bit to give 127, and (127 +
        // 1) >> 1 returns 64. An exact power such as 16 gives 8, and 1 gives 0.
        value--;
        value |= value >> 1;
        value |= value >> 2;
        value |= value >> 4;
        value |= value >> 8;
        value |= value >> 16;
        return (value + 1) >> 1;
    }
    
    public final static void renderToTarget(RenderTarget target, boolean clear, int argb, Render3DCallback renderer) {
        Graphics3D gfx = Graphics3D.getInstance();
        // The target is bound without a depth buffer; the `finally` block releases it even if the
        // renderer throws, so the shared `Graphics3D` instance is not left bound.
        gfx.bindTarget(target.getTarget(), false, 2);
        try {
            if(clear) {
                Background bg = new Background();
                bg.setColor(argb);
                gfx.clear(bg);
            }
            renderer.render(gfx);
        } finally {
            gfx.releaseTarget();
        }
    }

    public static final Image2D createImage2D(int format, Picture picture) {
        // A picture without a backing image is first drawn into a new one
        if(picture.getImage() == null) {
            final int w = picture.getWidth(), h = picture.getHeight();
            // The copy has the same width and height, so the resulting `Image2D` matches the
            // picture's size.
            final Picture cached = Picture.createImage(w, h, -1);
            cached.getGraphics().drawImage(picture, 0, 0);
            picture = cached;
        }

        return new Image2D(format, picture.getImage());
    }
}
