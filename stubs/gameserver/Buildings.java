// Game server stand-in (stubs/): construction, works, guard, repair and upgrade, storehouse and market, village, wall (buildings_j.php, works_j.php, buildings/guard_j.php, keeping_j.php, village_j.php, wall_j.php).
package gameserver;

final class Buildings implements Area {
    private final World world;

    Buildings(World world) {
        this.world = world;
    }

    public String answer(Request r) {
        return null;
    }
}
