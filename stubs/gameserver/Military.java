// Game server stand-in (stubs/): barracks and war house, university, mage tower, oil derrick, factory, arsenal (buildings/barracks_j.php, university_j.php, magictower_j.php, neftevxwka_j.php, fabrika_j.php, arsenal_j.php).
package gameserver;

final class Military implements Area {
    private final World world;

    Military(World world) {
        this.world = world;
    }

    public String answer(Request r) {
        return null;
    }
}
