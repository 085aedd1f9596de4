// Game server stand-in (stubs/): construction, works, guard, repair and upgrade, storehouse and market, village, wall
// (buildings_j.php, works_j.php, buildings/guard_j.php, keeping_j.php, village_j.php, wall_j.php, and the modes
// m=repaire|upgraide|breaksure of every building page). Layouts: protocol.md §3.10-§3.13, as the client parses them.
// No time passes here: works, repairs and upgrades stay where they were started until the user changes them.
package gameserver;

import java.util.Hashtable;
import java.util.Vector;

final class Buildings implements Area {
    /** The page script of each building code (protocol.md §3.0). */
    static final String[] PAGES = {"", "ratusha", "ratusha", "barracks", "barracks", "keeping", "keeping", "village",
        "wall", "university", "university", "magictower", "magictower", "neftevxwka", "fabrika", "fabrika", "arsenal",
        "arsenal"};
    /** The building an upgrade of each code makes (0: none). */
    static final int[] UPGRADES = {0, 2, 0, 4, 0, 6, 0, 0, 0, 10, 0, 12, 0, 0, 15, 0, 17, 0};
    /** Resource keys of the market and their price limits. */
    static final String[] RESOURCES = {"iron", "arbor", "grain", "stone", "oil"};
    static final int[] MIN_PRICE = {2, 1, 1, 1, 5};
    static final int[] MAX_PRICE = {20, 10, 5, 10, 50};
    /** Village work letters (A arbor, B stone, C iron, D grain) by resource key. */
    static final String[] WORK_KEYS = {"arbor", "stone", "iron", "grain"};
    static final int MAX_GUARD = 1000;
    static final int STORAGE_PER_LAND = 50;
    static final int WORKERS_PER_VILLAGE_LAND = 4;

    /** What this area keeps for one country besides the Country fields. */
    static final class Estate {
        final int[] integrity = new int[18];
        /** Workers repairing each building; 0 while no repair is under way. */
        final int[] repairers = new int[18];
        final int[][] guard = new int[18][10];
        /** Workers on each construction (Country.works), by building code. */
        final Hashtable<Integer, Integer> builders = new Hashtable<>();
        int marketLand = 100;
        int villageLand = 50;
        int forest = 300;
        int mountains = 200;
        int tax = 10;
        int tension = 20;
        int sinceTax = 3600;
        /** Village works: {letter index 0..3, workers, seconds, yield}. */
        final Vector<int[]> villageWorks = new Vector<>();
        int wallLevel = 1;
        boolean stoneWall;

        Estate() {
            for (int i = 0; i < integrity.length; i++) {
                integrity[i] = 100;
            }
            integrity[8] = 60;
        }
    }

    /** One offer on the world market. */
    static final class Offer {
        final String seller;
        final String resource;
        int amount;
        int price;

        Offer(String seller, String resource, int amount, int price) {
            this.seller = seller;
            this.resource = resource;
            this.amount = amount;
            this.price = price;
        }
    }

    /** The area of each world, so that the town hall and the military pages can show a building's guard and state. */
    private static final Hashtable<World, Buildings> AREAS = new Hashtable<>();

    private final World world;
    private final Hashtable<Country, Estate> estates = new Hashtable<>();
    /** The world market, cheapest first within a resource. */
    private final Vector<Offer> offers = new Vector<>();

    Buildings(World world) {
        this.world = world;
        AREAS.put(world, this);
        for (Country c : world.countries) {
            if (c.building(8) == null) {
                c.buildings.addElement(new int[] {8, 1, -1});
            }
        }
        offers.addElement(new Offer("Carthage", "iron", 200, 5));
        offers.addElement(new Offer("Sparta", "iron", 100, 6));
        offers.addElement(new Offer("Carthage", "arbor", 300, 3));
        offers.addElement(new Offer("Sparta", "grain", 1000, 2));
        offers.addElement(new Offer("Carthage", "stone", 150, 4));
        offers.addElement(new Offer("Sparta", "oil", 50, 20));
    }

    public String answer(Request r) {
        String s = r.script;
        boolean page = s.startsWith("buildings/") && s.endsWith("_j.php");
        String m = r.get("m");
        boolean generic = page && (m.equals("repaire") || m.equals("upgraide") || m.equals("breaksure"));
        if (!generic && !s.equals("buildings_j.php") && !s.equals("works_j.php") && !s.equals("buildings/guard_j.php")
                && !s.equals("buildings/keeping_j.php") && !s.equals("buildings/village_j.php")
                && !s.equals("buildings/wall_j.php")) {
            return null;
        }
        if (r.country() == null) {
            return null;
        }
        Country c = r.country();
        Estate e = estate(c);
        String h = r.header();
        if (generic) {
            int code = codeOfPage(c, s.substring("buildings/".length(), s.length() - "_j.php".length()));
            return h + (m.equals("repaire") ? repair(r, c, e, code)
                    : m.equals("upgraide") ? upgrade(r, c, e, code) : breakRepair(c, e, code));
        }
        switch (s) {
            case "buildings_j.php":
                return h + construct(r, c, e);
            case "works_j.php":
                return h + works(r, c, e);
            case "buildings/guard_j.php":
                return h + guard(r, c, e);
            case "buildings/keeping_j.php":
                return h + keeping(r, c, e);
            case "buildings/village_j.php":
                return h + village(r, c, e);
            default:
                return h + wall(r, c, e);
        }
    }

    static Buildings of(World world) {
        return AREAS.get(world);
    }

    /** The head of a building page the other areas answer: "REP|0" while it is repaired, else guard|integrity. */
    String condition(Country c, String page) {
        Estate e = estate(c);
        int code = codeOfPage(c, page);
        String rep = repairing(e, code);
        return rep != null ? rep : guardCount(e, code) + "|" + e.integrity[code];
    }

    Estate estate(Country c) {
        Estate e = estates.get(c);
        if (e == null) {
            e = new Estate();
            estates.put(c, e);
        }
        return e;
    }

    /** The code of the page's building the country has (the upgraded one first), else the page's first code. */
    static int codeOfPage(Country c, String page) {
        int first = 0;
        int had = 0;
        for (int i = 1; i < PAGES.length; i++) {
            if (PAGES[i].equals(page)) {
                first = first == 0 ? i : first;
                had = c.building(i) != null ? i : had;
            }
        }
        return had != 0 ? had : first;
    }

    /** The "REP|percent" head of a building page while a repair is under way, else null. */
    static String repairing(Estate e, int code) {
        return e.repairers[code] > 0 ? "REP|0" : null;
    }

    static int guardCount(Estate e, int code) {
        int n = 0;
        for (int t : e.guard[code]) {
            n += t;
        }
        return n;
    }

    static int stock(Country c, String res) {
        switch (res) {
            case "money": return c.money;
            case "stone": return c.stone;
            case "iron": return c.iron;
            case "arbor": return c.arbor;
            case "grain": return c.grain;
            default: return c.oil;
        }
    }

    static void add(Country c, String res, int n) {
        switch (res) {
            case "money": c.money += n; break;
            case "stone": c.stone += n; break;
            case "iron": c.iron += n; break;
            case "arbor": c.arbor += n; break;
            case "grain": c.grain += n; break;
            default: c.oil += n;
        }
    }

    /** The first missing resource of a cost {money, stone, iron, wood, oil} as the client's code, else null. */
    static String lacking(Country c, int money, int stone, int iron, int wood, int oil) {
        return c.arbor < wood ? "E6" : c.stone < stone ? "E7" : c.iron < iron ? "E8" : c.money < money ? "E11"
                : c.oil < oil ? "F75" : null;
    }

    static void pay(Country c, int money, int stone, int iron, int wood, int oil) {
        c.money -= money;
        c.stone -= stone;
        c.iron -= iron;
        c.arbor -= wood;
        c.oil -= oil;
    }

    // ---- repair, upgrade, abort (any building page) -------------------------------------------------------------

    private String repair(Request r, Country c, Estate e, int code) {
        int wood = 3;
        int stone = 2;
        int iron = 1;
        if (!r.params.containsKey("peopleto")) {
            return wood + "|" + stone + "|" + iron;
        }
        int n = r.number("peopleto");
        if (e.integrity[code] >= 100 || e.repairers[code] > 0) {
            return "E3";
        }
        if (c.workers < 15) {
            return "E4";
        }
        if (n < 15) {
            return "E9";
        }
        if (n > 50) {
            return "E5|50";
        }
        if (n > c.workers) {
            return "E10|" + c.workers;
        }
        if (c.arbor < wood * n) {
            return "E6|" + wood * n;
        }
        if (c.stone < stone * n) {
            return "E7|" + stone * n;
        }
        if (c.iron < iron * n) {
            return "E8|" + iron * n;
        }
        pay(c, 0, stone * n, iron * n, wood * n, 0);
        c.workers -= n;
        e.repairers[code] = n;
        return "OK|" + 18000 / n;
    }

    private String breakRepair(Country c, Estate e, int code) {
        c.workers += e.repairers[code];
        e.repairers[code] = 0;
        return "OK|" + e.integrity[code];
    }

    private String upgrade(Request r, Country c, Estate e, int code) {
        int target = UPGRADES[code];
        int[] b = c.building(code);
        if (b != null && b[2] >= 0) {
            return "F83";
        }
        if (target == 0 || c.building(target) != null) {
            return "F84";
        }
        if (e.integrity[code] <= 0) {
            return "F85";
        }
        if (c.workers <= 0) {
            return "F86";
        }
        int money = 500;
        int stone = 100;
        int iron = 100;
        int wood = 100;
        int oil = 0;
        if (!r.params.containsKey("peopleto")) {
            return c.workers + "|" + money + "|" + stone + "|" + iron + "|" + wood + "|" + oil;
        }
        int n = r.number("peopleto");
        if (n > 100) {
            return "F87|100";
        }
        String lack = lacking(c, money, stone, iron, wood, oil);
        if (lack != null) {
            return lack;
        }
        if (n > c.workers) {
            return "E10";
        }
        pay(c, money, stone, iron, wood, oil);
        c.workers -= n;
        if (b != null) {
            b[2] = 0;
        }
        return (72000 / n) + "";
    }

    // ---- construction (buildings_j.php) and works in progress (works_j.php) -------------------------------------

    /** Cost of a new building: {money, stone, iron, wood, grain, oil, land, max workers}. */
    static int[] cost(int code) {
        int oil = code >= 14 && code <= 17 ? 20 : 0;
        return new int[] {300, 100, 50, 100, 0, oil, 20, 50};
    }

    /** Whether the country has the building, or the building its upgrade makes. */
    private static boolean has(Country c, int code) {
        return c.building(code) != null || UPGRADES[code] != 0 && c.building(UPGRADES[code]) != null;
    }

    static int[] work(Country c, int code) {
        for (int[] w : c.works) {
            if (w[0] == code) {
                return w;
            }
        }
        return null;
    }

    private String construct(Request r, Country c, Estate e) {
        if (!r.params.containsKey("building")) {
            StringBuilder list = new StringBuilder();
            for (int code = 1; code < PAGES.length; code++) {
                boolean upgrade = code > 1 && UPGRADES[code - 1] == code;
                if (!upgrade && !has(c, code) && work(c, code) == null) {
                    list.append(list.length() > 0 ? "*" : "").append("B").append(code);
                }
            }
            return list.toString();
        }
        int code = Country.codeOf(r.get("building"));
        if ((code == 14 || code == 11) && c.building(10) == null) {
            return code == 14 ? "G45" : "G46";
        }
        int[] k = cost(code);
        if (!r.params.containsKey("peopleto")) {
            return "B" + code + "|" + k[0] + "|" + k[1] + "|" + k[2] + "|" + k[3] + "|" + k[4] + "|" + k[5] + "|" + k[6]
                    + "|" + k[7];
        }
        int n = r.number("peopleto");
        if (has(c, code) || work(c, code) != null) {
            return "G47";
        }
        if (c.workers <= 0) {
            return "F86";
        }
        if (n > k[7]) {
            return "G48|" + k[7];
        }
        String lack = lacking(c, k[0], k[1], k[2], k[3], k[5]);
        if (lack != null) {
            return lack;
        }
        if (c.freeLand < k[6]) {
            return "G49";
        }
        if (n > c.workers) {
            return "E10";
        }
        pay(c, k[0], k[1], k[2], k[3], k[5]);
        c.freeLand -= k[6];
        c.workers -= n;
        c.works.addElement(new int[] {code, 0});
        e.builders.put(code, n);
        return "B" + code + "|" + 36000 / n;
    }

    private String works(Request r, Country c, Estate e) {
        int code = Country.codeOf(r.get("what"));
        int[] w = work(c, code);
        int busy = w == null ? 0 : e.builders.get(code);
        String m = r.get("m");
        int n = r.number("peopleto");
        if (m.equals("plus")) {
            if (w == null || busy + n > cost(code)[7]) {
                return "G48|" + cost(code)[7];
            }
            if (n > c.workers) {
                return "E10";
            }
            return moveBuilders(c, e, code, n);
        }
        if (m.equals("minus")) {
            if (w == null || n > busy) {
                return "G50|" + busy;
            }
            if (n == busy) {
                return "G51";
            }
            return moveBuilders(c, e, code, -n);
        }
        if (m.equals("break")) {
            if (w != null) {
                c.works.removeElement(w);
                e.builders.remove(code);
                c.workers += busy;
                c.freeLand += cost(code)[6];
            }
            return "OK";
        }
        return "B" + code + "|" + (w == null ? "F" : (36000 / busy) + "*" + busy + "*" + c.workers);
    }

    private String moveBuilders(Country c, Estate e, int code, int n) {
        int busy = e.builders.get(code) + n;
        e.builders.put(code, busy);
        c.workers -= n;
        return (36000 / busy) + "|" + busy;
    }

    // ---- guard (buildings/guard_j.php) --------------------------------------------------------------------------

    private String guard(Request r, Country c, Estate e) {
        int code = Country.codeOf(r.get("bld"));
        int[] guard = e.guard[code];
        String n = r.get("n");
        if (n.equals("plus") || n.equals("minus")) {
            int[] counts = new int[10];
            int sum = 0;
            for (int t = 0; t < 10; t++) {
                counts[t] = r.number(t == 0 ? "wariorsto" : "wariorsto_" + (t + 1));
                sum += counts[t];
            }
            if (n.equals("plus") && guardCount(e, code) + sum > MAX_GUARD) {
                return "G43|" + MAX_GUARD;
            }
            for (int t = 0; t < 10; t++) {
                if (n.equals("plus") && counts[t] > c.troops[t]) {
                    return "F5";
                }
                if (n.equals("minus") && counts[t] > guard[t]) {
                    return "G44";
                }
            }
            int sign = n.equals("plus") ? 1 : -1;
            for (int t = 0; t < 10; t++) {
                guard[t] += sign * counts[t];
                c.troops[t] -= sign * counts[t];
            }
            if (guardCount(e, code) == 0) {
                return "N";
            }
            return join(guard);
        }
        return "B" + code + "|" + join(guard) + "|" + join(c.troops);
    }

    static String join(int[] values) {
        StringBuilder b = new StringBuilder();
        for (int v : values) {
            b.append(b.length() > 0 ? "|" : "").append(v);
        }
        return b.toString();
    }

    // ---- storehouse and market (buildings/keeping_j.php) ---------------------------------------------------------

    private int storage(Country c, Estate e) {
        return e.marketLand * STORAGE_PER_LAND - (c.stone + c.iron + c.arbor + c.grain + c.oil);
    }

    private Offer own(Country c, String res) {
        for (Offer o : offers) {
            if (o.resource.equals(res) && o.seller.equals(c.name)) {
                return o;
            }
        }
        return null;
    }

    private Vector<Offer> market(String res) {
        Vector<Offer> list = new Vector<>();
        for (Offer o : offers) {
            if (o.resource.equals(res) && o.amount > 0) {
                int i = 0;
                while (i < list.size() && list.elementAt(i).price <= o.price) {
                    i++;
                }
                list.insertElementAt(o, i);
            }
        }
        return list;
    }

    private String keeping(Request r, Country c, Estate e) {
        String m = r.get("m");
        String res = r.get("n");
        int ri = 0;
        while (ri < RESOURCES.length - 1 && !RESOURCES[ri].equals(res)) {
            ri++;
        }
        Offer own = own(c, res);
        int count = r.number("count");
        int price = r.number("price");
        switch (m) {
            case "market": {
                StringBuilder top = new StringBuilder();
                Vector<Offer> list = market(res);
                for (int i = 0; i < list.size() && i < 5; i++) {
                    top.append(i > 0 ? "^" : "").append(list.elementAt(i).amount).append("*").append(list.elementAt(i).price);
                }
                return res + "|" + top + "|" + (own == null ? "N" : own.amount + "*" + own.price) + "|" + stock(c, res);
            }
            case "more": {
                int from = r.number("pg");
                Vector<Offer> list = market(res);
                StringBuilder page = new StringBuilder();
                for (int i = from; i < list.size() && i < from + 9; i++) {
                    Offer o = list.elementAt(i);
                    page.append(i > from ? "^" : "").append(o.seller).append("*").append(o.amount).append("*").append(o.price);
                }
                return page + "|" + from + "|" + (list.size() > from + 9 ? "Y" : "N") + "|" + res;
            }
            case "sell":
                if (own != null) {
                    return res + "|G6";
                }
                if (!r.params.containsKey("count")) {
                    return res + "|" + MIN_PRICE[ri] + "|" + MAX_PRICE[ri];
                }
                if (count > stock(c, res)) {
                    return res + "|G7|" + stock(c, res);
                }
                if (price < MIN_PRICE[ri] || price > MAX_PRICE[ri]) {
                    return res + "|G20";
                }
                if (res.equals("grain") && c.grain - count < 10000) {
                    return res + "|G8";
                }
                add(c, res, -count);
                offers.addElement(new Offer(c.name, res, count, price));
                return res + "|OK";
            case "add":
                if (own == null) {
                    return res + "|G10";
                }
                if (count > stock(c, res)) {
                    return res + "|G7|" + stock(c, res);
                }
                if (res.equals("grain") && c.grain - count < 10000) {
                    return res + "|G8";
                }
                add(c, res, -count);
                own.amount += count;
                return res + "|OK|" + own.amount;
            case "chprice":
                if (own == null) {
                    return res + "|G10";
                }
                if (!r.params.containsKey("price")) {
                    return res + "|" + MIN_PRICE[ri] + "|" + MAX_PRICE[ri];
                }
                if (price < MIN_PRICE[ri] || price > MAX_PRICE[ri]) {
                    return res + "|G20";
                }
                own.price = price;
                return res + "|OK";
            case "takeoffpart":
                if (own == null) {
                    return res + "|G10";
                }
                if (count >= own.amount) {
                    return res + "|G12";
                }
                own.amount -= count;
                add(c, res, count);
                return res + "|" + own.amount;
            case "takeoff":
                if (own == null) {
                    return res + "|G10";
                }
                offers.removeElement(own);
                add(c, res, own.amount);
                return res + "|OK";
            case "buy":
                return buy(r, c, e, res, count);
            case "space":
                return marketSpace(r, c, e);
            default:
                String rep = repairing(e, 5);
                if (rep != null) {
                    return rep;
                }
                int code = codeOfPage(c, "keeping");
                return guardCount(e, code) + "|" + e.integrity[code] + "|" + (code == 6 ? "S" : "K") + "|N|" + storage(c, e)
                        + "|" + e.marketLand + "|" + c.money + "|" + c.stone + "|" + c.iron + "|" + c.arbor + "|" + c.grain
                        + "|" + c.oil + "|" + c.freeLand;
        }
    }

    private String buy(Request r, Country c, Estate e, String res, int count) {
        int left = count;
        int total = 0;
        for (Offer o : market(res)) {
            if (!o.seller.equals(c.name) && left > 0) {
                int take = Math.min(left, o.amount);
                total += take * o.price;
                left -= take;
            }
        }
        if (left > 0) {
            return res + "|G13";
        }
        if (res.equals("grain") && c.grain + count > 500000) {
            return res + "|G14";
        }
        if (res.equals("arbor") && c.arbor + count > 150000) {
            return res + "|G15";
        }
        if (!r.params.containsKey("sure")) {
            return res + "|" + total / count + "|" + total;
        }
        if (c.money < total) {
            return res + "|E11";
        }
        if (storage(c, e) < count) {
            return res + "|G16|" + Math.max(storage(c, e), 0);
        }
        left = count;
        for (Offer o : market(res)) {
            if (!o.seller.equals(c.name) && left > 0) {
                int take = Math.min(left, o.amount);
                o.amount -= take;
                left -= take;
                Country seller = world.countryNamed(o.seller);
                if (seller != null) {
                    seller.money += take * o.price;
                }
            }
        }
        c.money -= total;
        add(c, res, count);
        return res + "|OK|" + total;
    }

    private String marketSpace(Request r, Country c, Estate e) {
        int n = r.number("spaceto");
        if (r.is("n", "plus")) {
            if (c.freeLand == 0) {
                return "G17";
            }
            if (n > c.freeLand) {
                return "G18|" + c.freeLand;
            }
            e.marketLand += n;
            c.freeLand -= n;
            return "OK";
        }
        int max = Math.min(storage(c, e) / STORAGE_PER_LAND, e.marketLand);
        if (n > max) {
            return "G19|" + max;
        }
        e.marketLand -= n;
        c.freeLand += n;
        return "OK";
    }

    // ---- village (buildings/village_j.php) ----------------------------------------------------------------------

    static int workIndex(String key) {
        for (int i = 0; i < WORK_KEYS.length; i++) {
            if (WORK_KEYS[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    static String letter(int index) {
        return "ABCD".substring(index, index + 1);
    }

    private int[] villageWork(Estate e, int index) {
        for (int[] w : e.villageWorks) {
            if (w[0] == index) {
                return w;
            }
        }
        return null;
    }

    private String village(Request r, Country c, Estate e) {
        String m = r.get("m");
        int maxWorkers = e.villageLand * WORKERS_PER_VILLAGE_LAND;
        switch (m) {
            case "nalog":
                return tax(r, c, e);
            case "space":
                return villageSpace(r, c, e);
            case "work":
                return villageWorkPage(r, c, e);
            case "pluswork":
            case "minuswork":
            case "stopwork": {
                int[] w = villageWork(e, workIndex(r.get("what")));
                int n = r.number("peopleto");
                if (w == null) {
                    return "G29";
                }
                if (m.equals("stopwork")) {
                    e.villageWorks.removeElement(w);
                    c.workers += w[1];
                    return w[1] + "";
                }
                if (m.equals("minuswork") && n >= w[1]) {
                    return "G30";
                }
                if (m.equals("pluswork") && n > c.workers) {
                    return "E10";
                }
                int delta = m.equals("pluswork") ? n : -n;
                w[1] += delta;
                c.workers -= delta;
                w[2] = 360000 / w[1];
                return w[1] + "|" + w[2];
            }
            default:
                String rep = repairing(e, 7);
                if (rep != null) {
                    return rep;
                }
                StringBuilder works = new StringBuilder();
                for (int[] w : e.villageWorks) {
                    works.append(works.length() > 0 ? "^" : "").append(letter(w[0])).append("*").append(w[1]).append("*")
                            .append(w[2]);
                }
                return works + "|" + c.workers + "|" + maxWorkers + "|" + (c.workers > maxWorkers ? "Y" : "N") + "|"
                        + e.villageLand + "|" + guardCount(e, 7) + "|" + e.integrity[7];
        }
    }

    private String tax(Request r, Country c, Estate e) {
        String n = r.get("n");
        int rise = Math.max(e.tax / 2, 1);
        int income = e.tax * 10;
        if (n.equals("ch_nalog")) {
            e.tax = r.number("newNal");
            return "OK";
        }
        if (n.equals("tk_nalog") || n.equals("tk_nalogsure")) {
            if (e.tension + rise > 100) {
                return "G21";
            }
            if (n.equals("tk_nalog")) {
                return rise + "";
            }
            c.money += income;
            e.tension += rise;
            e.sinceTax = 0;
            return income + "|" + rise;
        }
        return e.tax + "|" + e.tension + "|" + e.sinceTax;
    }

    private String villageSpace(Request r, Country c, Estate e) {
        int n = r.number("spaceto");
        if (r.is("n", "plus")) {
            if (c.freeLand == 0) {
                return "G17";
            }
            if (n > c.freeLand) {
                return "G18|" + c.freeLand;
            }
            e.villageLand += n;
            c.freeLand -= n;
            return "OK";
        }
        if (e.villageLand <= 10) {
            return "G23";
        }
        if (n > e.villageLand - 10) {
            return "G24|" + (e.villageLand - 10);
        }
        int fled = c.workers - (e.villageLand - n) * WORKERS_PER_VILLAGE_LAND;
        if (fled > 0 && !r.params.containsKey("sure")) {
            return "G25|" + fled;
        }
        e.villageLand -= n;
        c.freeLand += n;
        if (fled > 0) {
            c.workers -= fled;
            return "OK|" + fled;
        }
        return "OK|N";
    }

    private String villageWorkPage(Request r, Country c, Estate e) {
        String key = r.get("n");
        int index = Math.max(workIndex(key), 0);
        int[] running = villageWork(e, index);
        if (!r.params.containsKey("go")) {
            String limits = index == 0 ? e.forest + "*" + e.forest * 2 / 3
                    : index == 3 ? c.freeLand + "*" + c.freeLand : e.mountains + "*" + e.mountains * 2 / 3;
            return letter(index) + "|" + c.workers + "|" + c.money + "|" + limits + "|" + (running != null ? "W" : "N")
                    + "|" + (running != null ? running[2] : 0);
        }
        int people = r.number("peopleto");
        int money = r.number("moneyto");
        if (running != null) {
            return "G31";
        }
        if (index == 0 && e.forest == 0) {
            return "G26";
        }
        if ((index == 1 || index == 2) && e.mountains == 0) {
            return "G27";
        }
        if (index == 3 && c.freeLand == 0) {
            return "G28";
        }
        if (people > c.workers) {
            return "E10";
        }
        if (money > c.money) {
            return "E11";
        }
        int secs = 360000 / Math.max(people, 1);
        int yield = people * 20 + money / 10;
        if (!r.params.containsKey("sure")) {
            return secs + "|" + yield + "|" + money;
        }
        c.workers -= people;
        c.money -= money;
        e.villageWorks.addElement(new int[] {index, people, secs, yield});
        return secs + "|" + yield;
    }

    // ---- wall (buildings/wall_j.php) ----------------------------------------------------------------------------

    private String wall(Request r, Country c, Estate e) {
        int stone = 20;
        int wood = 30;
        if (r.is("m", "forcing")) {
            if (!r.is("n", "up")) {
                return stone + "|" + wood;
            }
            int levels = r.number("lvls");
            if (!r.params.containsKey("sure")) {
                return levels + "|" + stone * levels + "|" + wood * levels;
            }
            if (c.stone < stone * levels || c.arbor < wood * levels) {
                return "E91";
            }
            pay(c, 0, stone * levels, 0, wood * levels, 0);
            e.wallLevel += levels;
            boolean becameStone = !e.stoneWall && e.wallLevel >= 5;
            e.stoneWall = e.stoneWall || becameStone;
            return (becameStone ? "A" : "OK") + "|" + levels;
        }
        String rep = repairing(e, 8);
        if (rep != null) {
            return rep;
        }
        return e.wallLevel + "|" + (e.stoneWall ? "1" : "0") + "|" + guardCount(e, 8) + "|" + e.integrity[8];
    }
}
