// Game server stand-in (stubs/): the town hall and citadel (buildings/ratusha_j.php).
package gameserver;

final class TownHall implements Area {
    private final World world;

    TownHall(World world) {
        this.world = world;
    }

    public String answer(Request r) {
        return null;
    }
}
