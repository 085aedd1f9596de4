// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import javax.microedition.m3g.Graphics3D;

/** Paint callback of Gfx3D.renderToTarget, called between bind and release. */
public interface Render3DCallback {
    void render(Graphics3D g3d);
}
