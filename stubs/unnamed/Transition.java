// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** A screen transition: paints frames from the old to the new screen picture until it is finished. */
public abstract class Transition {
    /** Starts the transition between two pictures of the whole screen. */
    abstract void init(Picture from, Picture to);

    /** Paints the current frame; returns false once the transition has finished. */
    abstract boolean paintFrame(RenderTarget g);
}
