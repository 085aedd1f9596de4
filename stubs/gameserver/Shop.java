// Game server stand-in (stubs/): shop, work queue, game profile, army, wars, achievements (shop_j.php, works_query_j.php, profile_j.php, army_j.php, wars_j.php, aments_j.php).
package gameserver;

final class Shop implements Area {
    private final World world;

    Shop(World world) {
        this.world = world;
    }

    public String answer(Request r) {
        return null;
    }
}
