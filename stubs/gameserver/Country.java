// Game server stand-in (stubs/): one country with its resources, land, buildings, works and troops.
package gameserver;

import java.util.Vector;

final class Country {
    /** Building codes of the client (protocol.md §3.0): 1 ratusha ... 17 orujpalata. */
    static final String[] BUILDING_KEYS = {"", "ratusha", "citadel", "barracks", "warhouse", "keeping", "market",
        "village", "wall", "university", "scientificcenter", "magictower", "gorodmagov", "neftevxwka", "fabrika",
        "zavod", "arsenal", "orujpalata"};

    final int id;
    String name;
    int money = 1000;
    int stone = 500;
    int iron = 300;
    int arbor = 400;
    int grain = 800;
    int oil = 0;
    int land = 5000;
    int freeLand = 1200;
    int people = 900;
    int workers = 100;
    int scientists = 20;
    int days = 1;
    /** Troops at home per unit type 0..9. */
    final int[] troops = new int[10];
    /** Buildings: {code, level, progress} with progress -1 while none is under way. */
    final Vector<int[]> buildings = new Vector<>();
    /** Constructions under way: {code, percent}. */
    final Vector<int[]> works = new Vector<>();

    Country(int id, String name) {
        this.id = id;
        this.name = name;
        buildings.addElement(new int[] {1, 1, -1});
        buildings.addElement(new int[] {3, 1, -1});
        buildings.addElement(new int[] {5, 1, -1});
        buildings.addElement(new int[] {7, 1, -1});
        troops[0] = 50;
    }

    String year() {
        return days + " день";
    }

    int[] building(int code) {
        for (int[] b : buildings) {
            if (b[0] == code) {
                return b;
            }
        }
        return null;
    }

    static int codeOf(String key) {
        for (int i = 1; i < BUILDING_KEYS.length; i++) {
            if (BUILDING_KEYS[i].equals(key)) {
                return i;
            }
        }
        return 0;
    }
}
