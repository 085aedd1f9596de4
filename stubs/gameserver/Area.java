// Game server stand-in (stubs/): the scripts of one part of the game.
package gameserver;

interface Area {
    /** The reply to a request for one of this area's scripts, or null when the script is not this area's. */
    String answer(Request request);
}
