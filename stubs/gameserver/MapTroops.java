// Game server stand-in (stubs/): troops, the map, standing orders and artefacts (map_j.php, troups_j.php, commands_j.php, artinfo_j.php).
package gameserver;

final class MapTroops implements Area {
    private final World world;

    MapTroops(World world) {
        this.world = world;
    }

    public String answer(Request r) {
        return null;
    }
}
