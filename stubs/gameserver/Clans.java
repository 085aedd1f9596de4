// Game server stand-in (stubs/): clans, colonies, castles (clan_j.php, colonies_j.php, castle_j.php).
package gameserver;

final class Clans implements Area {
    private final World world;

    Clans(World world) {
        this.world = world;
    }

    public String answer(Request r) {
        return null;
    }
}
