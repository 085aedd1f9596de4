// Game server stand-in (stubs/): barracks and war house, university, mage tower, oil derrick, factory, arsenal (buildings/barracks_j.php, university_j.php, magictower_j.php, neftevxwka_j.php, fabrika_j.php, arsenal_j.php).
// Which variant a page shows (war house, scientific centre, mage city, plant, armoury) follows from the country's
// buildings. Trainings, productions, researches and the oil-field development run on the wall clock and are settled
// at every request of the country. Rams belong to the troops MapTroops keeps. The seeded account "general"/"secret"
// (country "Troy") holds every upgraded military building, units, two troops, a nearly exhausted oil field and an
// unexplored artefact. The head of each page (guard count, integrity, or a repair under way) is the Buildings area's.
package gameserver;

import java.util.Hashtable;
import java.util.Vector;

final class Military implements Area {
    /** Cost of one unit per unit type 0..9: money, stone, iron, wood, grain, oil. */
    static final int[][] UNIT_COST = {{10, 0, 5, 0, 5, 0}, {20, 0, 10, 0, 10, 0}, {15, 0, 5, 10, 0, 0},
        {100, 50, 100, 50, 0, 0}, {50, 0, 20, 0, 10, 10}, {300, 0, 200, 50, 0, 100}, {100, 0, 0, 0, 20, 0},
        {400, 0, 300, 0, 0, 150}, {200, 0, 150, 0, 0, 50}, {60, 0, 40, 0, 10, 0}};
    /** One level of a unit parameter (mages, vehicles, arsenal units): money, stone, wood, oil. */
    static final int[] PARAM_COST = {200, 50, 50, 10};
    /** Main researches (university) and extra researches (scientific centre, with the centre level they need). */
    static final String MAIN_RESEARCH = "ABCDEFGHIJ";
    static final String EXTRA_RESEARCH = "KLMNOQ";
    static final int[] EXTRA_LEVEL = {5, 1, 1, 2, 2, 3};
    static final String[] RESEARCH_KEYS = {"arbor_making", "grain_making", "stone_making", "iron_making",
        "oil_making", "forest_adding", "science", "plotn_people", "plotn_wariors", "people_adding", "atomic",
        "mountains_max", "forest_max", "demontaj", "artefakt", "art", "mount_adding"};
    static final int MAX_BATCH = 500;
    static final int MAX_SCIENTISTS_BATCH = 50;
    static final int MAX_PRODUCTION = 20;
    static final int MAX_FORT_LEVEL = 10;

    /** A training, production, research or development under way. */
    static final class Job {
        /** Unit type digit or "S" (trainings), research letter, artefact id, or "" (oil field, forts). */
        final String what;
        /** Units or scientists trained; the capacity of an oil field under development. */
        int count;
        int scientists;
        int workers;
        int gain;
        long end;
        int seconds;

        Job(String what, int count, int scientists, int workers, int seconds) {
            this.what = what;
            this.count = count;
            this.scientists = scientists;
            this.workers = workers;
            this.seconds = seconds;
            this.end = now() + seconds;
        }

        int left() {
            return (int) Math.max(0, end - now());
        }

        int percent() {
            return seconds == 0 ? 100 : 100 * (seconds - left()) / seconds;
        }

        /** Another number of scientists (or workers) on it: the time left changes in proportion. */
        void staff(int before, int after) {
            end = now() + (long) left() * before / after;
        }
    }

    /** The military state of one country. */
    static final class Army {
        int weapon;
        int armour;
        final int[] speed = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        final int[] force = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        final Vector<Job> teachings = new Vector<>();
        final Vector<Job> researches = new Vector<>();
        final Hashtable<String, Integer> researched = new Hashtable<>();
        boolean bomb;
        int centreLevel = 1;
        final Vector<String[]> artefacts = new Vector<>();
        Job artefactJob;
        int fieldLeft = -1;
        long lastCollect;
        Job development;
        int fortLevel;
        Job fortJob;
    }

    /** The area of each world, so that the shop's army page shares the weapon and armour kinds and unit parameters. */
    private static final Hashtable<World, Military> AREAS = new Hashtable<>();

    private final World world;
    private final Hashtable<Country, Army> armies = new Hashtable<>();
    /** Charges (0 fire, 1 stone) and protection of each troop's battering rams; the rams are the troop's own. */
    private final Hashtable<MapTroops.Troop, int[]> ramGear = new Hashtable<>();

    Military(World world) {
        this.world = world;
        AREAS.put(world, this);
        Account general = new Account("general", "secret");
        Country c = world.newCountry("Troy");
        general.country = c;
        world.accounts.put(general.login, general);
        c.buildings.removeAllElements();
        for (int code : new int[] {1, 4, 5, 7, 10, 12, 13, 15, 17}) {
            c.buildings.addElement(new int[] {code, 1, -1});
        }
        c.money = 50000;
        c.stone = 10000;
        c.iron = 10000;
        c.arbor = 10000;
        c.grain = 20000;
        c.oil = 2000;
        c.land = 15000;
        c.freeLand = 5000;
        c.workers = 500;
        c.scientists = 100;
        int[] troops = {100, 20, 20, 2, 3, 1, 5, 1, 2, 10};
        System.arraycopy(troops, 0, c.troops, 0, 10);
        Army a = army(c);
        a.centreLevel = 2;
        MapTroops map = MapTroops.of(world);
        MapTroops.Troop legion = new MapTroops.Troop(60, "Legion", c, 1, MapTroops.cellOf(c));
        legion.units[0] = 50;
        legion.units[1] = 10;
        legion.ability = 0;
        map.troops.add(legion);
        MapTroops.Troop archers = new MapTroops.Troop(61, "Archers", c, 1, MapTroops.cellOf(c));
        archers.units[2] = 30;
        archers.ability = 2;
        map.troops.add(archers);
        a.artefacts.addElement(new String[] {"7", "Legion"});
        a.fieldLeft = 300;
        a.lastCollect = now() - 3600;
    }

    static Military of(World world) {
        return AREAS.get(world);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    Army army(Country c) {
        Army a = armies.get(c);
        if (a == null) {
            a = new Army();
            armies.put(c, a);
        }
        return a;
    }

    public String answer(Request r) {
        Country c = r.country();
        String m = r.get("m");
        if (c == null || m.equals("repaire") || m.equals("upgraide") || m.equals("breaksure")) {
            return null;
        }
        Army a = army(c);
        settle(c, a);
        switch (r.script) {
            case "buildings/barracks_j.php":
                return r.header() + barracks(r, c, a);
            case "buildings/university_j.php":
                return r.header() + university(r, c, a);
            case "buildings/magictower_j.php":
                return r.header() + tower(r, c, a);
            case "buildings/neftevxwka_j.php":
                return r.header() + derrick(r, c, a);
            case "buildings/fabrika_j.php":
                return r.header() + factory(r, c, a);
            case "buildings/arsenal_j.php":
                return r.header() + arsenal(r, c, a);
            default:
                return null;
        }
    }

    /** Ends what has run its time: units join the troops, scientists and workers come back. */
    private void settle(Country c, Army a) {
        for (int i = a.teachings.size() - 1; i >= 0; i--) {
            Job j = a.teachings.elementAt(i);
            if (j.left() == 0) {
                if (j.what.equals("S")) {
                    c.scientists += j.count;
                } else {
                    c.troops[Integer.parseInt(j.what)] += j.count;
                }
                c.scientists += j.scientists;
                a.teachings.removeElementAt(i);
            }
        }
        for (int i = a.researches.size() - 1; i >= 0; i--) {
            Job j = a.researches.elementAt(i);
            if (j.left() == 0) {
                a.researched.put(j.what, Math.min(100, percent(a, j.what) + j.gain));
                a.bomb |= j.what.equals("K");
                a.centreLevel += j.what.equals("G") ? 1 : 0;
                c.scientists += j.scientists;
                a.researches.removeElementAt(i);
            }
        }
        if (a.artefactJob != null && a.artefactJob.left() == 0) {
            for (int i = a.artefacts.size() - 1; i >= 0; i--) {
                if (a.artefacts.elementAt(i)[0].equals(a.artefactJob.what)) {
                    a.artefacts.removeElementAt(i);
                }
            }
            c.scientists += a.artefactJob.scientists;
            a.artefactJob = null;
        }
        if (a.development != null && a.development.left() == 0) {
            a.fieldLeft = a.development.count;
            a.lastCollect = a.development.end;
            c.workers += a.development.workers;
            a.development = null;
        }
        if (a.fortJob != null && a.fortJob.left() == 0) {
            a.fortLevel++;
            c.scientists += a.fortJob.scientists;
            a.fortJob = null;
        }
    }

    // ---- barracks and war house ----

    private String barracks(Request r, Country c, Army a) {
        boolean warhouse = c.building(4) != null;
        String m = r.get("m");
        if (m.length() == 0) {
            return Buildings.of(world).condition(c, "barracks") + "|" + (warhouse ? "W" : "K");
        }
        if (m.equals("wariors")) {
            if (r.is("n", "plus")) {
                return train(r, c, a, warhouse);
            }
            if (r.is("n", "minus")) {
                return dismiss(r, c);
            }
            Job t = teaching(a, "012");
            return c.scientists + "|" + join(c.troops) + "|" + (warhouse ? level(c) : 1) + "|"
                    + (t == null ? "N" : t.what + "*" + t.percent() + "*" + t.left() + "*" + t.count + "*" + t.scientists)
                    + "|" + c.workers;
        }
        if (m.equals("weapon")) {
            if (r.params.containsKey("n")) {
                boolean weapon = r.is("n", "ch_w_kind");
                if (c.iron < kindCost(weapon ? a.weapon : a.armour)) {
                    return "E8";
                }
                if (teaching(a, "012") != null) {
                    return "F77";
                }
                c.iron -= kindCost(weapon ? a.weapon : a.armour);
                if (weapon) {
                    a.weapon = 1 - a.weapon;
                } else {
                    a.armour = 1 - a.armour;
                }
                return "OK";
            }
            return (warhouse ? "Y" : "N") + "|" + a.weapon + "|" + kindCost(a.weapon) + "|" + a.armour + "|"
                    + kindCost(a.armour) + "|" + a.speed[0] + "|" + a.force[0] + "|" + a.speed[1] + "|" + a.force[1]
                    + "|" + a.speed[2] + "|" + a.force[2];
        }
        if (m.startsWith("weapon_")) {
            int[] levels = m.startsWith("weapon_speed") ? a.speed : a.force;
            int l = Math.min(2, Math.max(0, r.number("l")));
            int n = r.number("levels");
            int iron = 20 * n;
            boolean sure = r.is("n", "sure");
            if (m.endsWith("up")) {
                if (!sure) {
                    return iron + "|" + c.iron;
                }
                if (c.iron < iron) {
                    return "E8";
                }
                c.iron -= iron;
                levels[l] += n;
                return "OK";
            }
            if (levels[l] - n < 0) {
                return "F78";
            }
            if (!sure) {
                return String.valueOf(iron / 2);
            }
            c.iron += iron / 2;
            levels[l] -= n;
            return "OK";
        }
        if (m.equals("wallboom")) {
            if (!warhouse) {
                return "F70";
            }
            if (!r.params.containsKey("tid")) {
                StringBuilder list = new StringBuilder();
                for (MapTroops.Troop t : MapTroops.of(world).troops) {
                    if (t.owner == c && !t.destroyed) {
                        list.append(list.length() > 0 ? "^" : "").append(t.id).append("*").append(t.name);
                    }
                }
                return list.length() == 0 ? "E82" : list.toString();
            }
            MapTroops.Troop t = troop(c, r.number("tid"));
            if (t == null) {
                return "E37";
            }
            int[] gear = ramGear.get(t);
            if (gear == null) {
                gear = new int[2];
                ramGear.put(t, gear);
            }
            String n = r.get("n");
            if (n.equals("make")) {
                if (!r.params.containsKey("countto")) {
                    return "20|10|30";
                }
                int count = r.number("countto");
                if (c.stone < 20 * count || c.iron < 10 * count || c.arbor < 30 * count) {
                    return "F80|" + 20 * count + "|" + 10 * count + "|" + 30 * count;
                }
                c.stone -= 20 * count;
                c.iron -= 10 * count;
                c.arbor -= 30 * count;
                t.rams += count;
                return "OK|" + t.id;
            }
            if (n.equals("ch_kind")) {
                if (c.stone < 50 || c.arbor < 50) {
                    return "F79";
                }
                c.stone -= 50;
                c.arbor -= 50;
                gear[0] = 1 - gear[0];
                return "OK|" + t.id;
            }
            if (n.equals("up_protection")) {
                if (c.iron < 40) {
                    return "F81";
                }
                c.iron -= 40;
                gear[1]++;
                return "OK|" + t.id;
            }
            if (n.equals("down_protection")) {
                if (gear[1] == 0) {
                    return "F78";
                }
                gear[1]--;
                return "OK|" + t.id;
            }
            return t.name + "|" + t.rams + "|" + gear[0] + "|" + gear[1] + "|50|50|40";
        }
        return "";
    }

    /** The kinds of troops the war house can train: infantry, cavalry from 8000 land, archers from 14000. */
    private static int level(Country c) {
        return c.land >= 14000 ? 3 : c.land >= 8000 ? 2 : 1;
    }

    private static int kindCost(int kind) {
        return kind == 0 ? 100 : 50;
    }

    private String train(Request r, Country c, Army a, boolean warhouse) {
        int type = Math.min(2, Math.max(0, r.number("l")));
        int count = r.number("peopleto");
        int scientists = r.number("scientiststo");
        if (!r.is("sure", "1")) {
            return resources(c) + "|" + cost(type, count);
        }
        if (teaching(a, "012") != null) {
            return "F82";
        }
        if (!warhouse && type > 0) {
            return "F71";
        }
        if (scientists > c.scientists) {
            return "F72";
        }
        if (type >= level(c)) {
            return "F73";
        }
        if (count > c.workers) {
            return "E10";
        }
        String lack = lack(c, type, count);
        if (lack != null) {
            return lack;
        }
        if (count > MAX_BATCH) {
            return "F74|" + MAX_BATCH;
        }
        return String.valueOf(start(c, a, type, count, scientists).seconds);
    }

    private String dismiss(Request r, Country c) {
        int type = Math.min(9, Math.max(0, r.number("l")));
        int count = r.number("peopleto");
        int total = 0;
        for (int t : c.troops) {
            total += t;
        }
        if (total == 0) {
            return "F4";
        }
        if (count > c.troops[type]) {
            return "F5";
        }
        c.troops[type] -= count;
        int[] k = UNIT_COST[type];
        c.money += k[0] * count / 2;
        c.stone += k[1] * count / 2;
        c.iron += k[2] * count / 2;
        c.arbor += k[3] * count / 2;
        c.grain += k[4] * count / 2;
        c.oil += k[5] * count / 2;
        boolean people = type <= 2 || type == 6 || type >= 8;
        if (people) {
            c.workers += count;
        }
        return (people ? "A" : "D") + "|" + k[0] * count / 2 + "|" + k[1] * count / 2 + "|" + k[2] * count / 2 + "|"
                + k[3] * count / 2 + "|" + k[4] * count / 2 + "|" + k[5] * count / 2;
    }

    /** The country's own troop (not destroyed) of this id, or null. */
    private MapTroops.Troop troop(Country c, int tid) {
        for (MapTroops.Troop t : MapTroops.of(world).troops) {
            if (t.id == tid && t.owner == c && !t.destroyed) {
                return t;
            }
        }
        return null;
    }

    // ---- trainings and productions (barracks, mage tower, factory, arsenal) ----

    /** The training or production of the building that trains these unit types, or null. */
    private static Job teaching(Army a, String types) {
        for (Job j : a.teachings) {
            if (types.indexOf(j.what) >= 0) {
                return j;
            }
        }
        return null;
    }

    private static Job teachingOf(Army a, String what) {
        for (Job j : a.teachings) {
            if (j.what.equals(what)) {
                return j;
            }
        }
        return null;
    }

    private static String cost(int type, int count) {
        int[] k = UNIT_COST[type];
        return k[0] * count + "|" + k[1] * count + "|" + k[2] * count + "|" + k[3] * count + "|" + k[4] * count + "|"
                + k[5] * count;
    }

    private static String resources(Country c) {
        return c.money + "|" + c.stone + "|" + c.iron + "|" + c.arbor + "|" + c.grain + "|" + c.oil;
    }

    /** The code of the first resource that does not cover count units, in the client's order, or null. */
    private static String lack(Country c, int type, int count) {
        int[] k = UNIT_COST[type];
        if (c.money < k[0] * count) {
            return "E11";
        }
        if (c.iron < k[2] * count) {
            return "E8";
        }
        if (c.grain < k[4] * count) {
            return "E12";
        }
        if (c.stone < k[1] * count) {
            return "E7";
        }
        if (c.arbor < k[3] * count) {
            return "E6";
        }
        return c.oil < k[5] * count ? "F75" : null;
    }

    /** Pays for count units and starts their training: the workers become trainees, the scientists teach. */
    private static Job start(Country c, Army a, int type, int count, int scientists) {
        int[] k = UNIT_COST[type];
        c.money -= k[0] * count;
        c.stone -= k[1] * count;
        c.iron -= k[2] * count;
        c.arbor -= k[3] * count;
        c.grain -= k[4] * count;
        c.oil -= k[5] * count;
        c.workers -= count;
        c.scientists -= scientists;
        Job j = new Job(String.valueOf(type), count, scientists, count, 60 + 600 * count / Math.max(1, scientists));
        a.teachings.addElement(j);
        return j;
    }

    /** m=add&n=..: the preview (resources, cost) and the confirmed start of a training or production. */
    private String produce(Request r, Country c, Army a, int type, String types, int max) {
        int count = r.number("peopleto");
        int scientists = r.number("scientiststo");
        if (!r.is("sure", "1")) {
            return resources(c) + "|" + cost(type, count);
        }
        if (teaching(a, types) != null) {
            return "F82";
        }
        if (scientists > c.scientists) {
            return "F72";
        }
        if (count > c.workers) {
            return "E10";
        }
        if (count > max) {
            return "G36|" + max;
        }
        String lack = lack(c, type, count);
        if (lack != null) {
            return lack;
        }
        return start(c, a, type, count, scientists).seconds + "|" + cost(type, count);
    }

    /** m=params: raise or lower one unit parameter by levels; preview and confirmed change alike give the amounts. */
    private String params(Request r, Country c, Army a, int type) {
        int[] values = r.is("k", "force") ? a.force : a.speed;
        int n = r.number("levels");
        boolean plus = r.is("l", "plus");
        int money = PARAM_COST[0] * n;
        int stone = PARAM_COST[1] * n;
        int wood = PARAM_COST[2] * n;
        int oil = PARAM_COST[3] * n;
        if (!plus) {
            money /= 2;
            stone /= 2;
            wood /= 2;
            oil /= 2;
        }
        String amounts = money + "|" + stone + "|" + wood + "|" + oil;
        if (!r.is("sure", "1")) {
            return amounts;
        }
        if (!plus) {
            if (values[type] - n < 0) {
                return "G23";
            }
            values[type] -= n;
            c.money += money;
            c.stone += stone;
            c.arbor += wood;
            c.oil += oil;
            return amounts;
        }
        if (c.money < money) {
            return "E11";
        }
        if (c.stone < stone) {
            return "E7";
        }
        if (c.arbor < wood) {
            return "E6";
        }
        if (c.oil < oil) {
            return "F75";
        }
        values[type] += n;
        c.money -= money;
        c.stone -= stone;
        c.arbor -= wood;
        c.oil -= oil;
        return amounts;
    }

    private static String production(Army a, String types) {
        Job j = teaching(a, types);
        return j == null ? "" : j.what + "*" + j.percent() + "*" + j.left() + "*" + j.count + "*" + j.scientists;
    }

    // ---- mage tower and city of mages ----

    private String tower(Request r, Country c, Army a) {
        boolean city = c.building(12) != null;
        String m = r.get("m");
        if (m.equals("add")) {
            if (r.params.containsKey("n")) {
                return produce(r, c, a, 6, "6", MAX_PRODUCTION);
            }
            return (city ? "G" : "M") + "|" + c.troops[6] + "|" + c.workers + "|" + c.scientists + "|"
                    + production(a, "6");
        }
        if (m.equals("params")) {
            return params(r, c, a, 6);
        }
        String head = Buildings.of(world).condition(c, "magictower");
        return head + "|" + (city ? "G" : "M") + "|" + a.speed[6] + "|" + a.force[6];
    }

    // ---- factory and plant ----

    /** The unit type of the factory's n: 0 cannons, 1 planes, 2 sappers, 3 tanks. */
    private static final int[] FACTORY_TYPES = {3, 5, 4, 7};

    private String factory(Request r, Country c, Army a) {
        boolean plant = c.building(15) != null;
        String m = r.get("m");
        int type = FACTORY_TYPES[Math.min(3, Math.max(0, r.number("n")))];
        if (m.equals("add")) {
            if (r.params.containsKey("n")) {
                return produce(r, c, a, type, "3457", MAX_PRODUCTION);
            }
            return (plant ? "Z" : "F") + "|" + c.troops[3] + "|" + c.troops[4] + "|" + c.troops[5] + "|" + c.troops[7]
                    + "|" + c.workers + "|" + c.scientists + "|" + production(a, "3457");
        }
        if (m.equals("params")) {
            return params(r, c, a, type);
        }
        String head = Buildings.of(world).condition(c, "fabrika");
        return head + "|" + (plant ? "Z" : "F") + "|" + a.speed[3] + "|" + a.force[3] + "|" + a.speed[4] + "|"
                + a.force[4] + "|" + a.speed[5] + "|" + a.force[5] + "|" + a.speed[7] + "|" + a.force[7];
    }

    // ---- arsenal and armoury ----

    private String arsenal(Request r, Country c, Army a) {
        boolean armoury = c.building(17) != null;
        String m = r.get("m");
        int type = r.is("n", "0") ? 8 : 9;
        if (m.equals("add")) {
            if (r.params.containsKey("n")) {
                return produce(r, c, a, type, "89", MAX_PRODUCTION * 5);
            }
            return (armoury ? "O" : "A") + "|" + c.troops[8] + "|" + c.troops[9] + "|" + c.workers + "|" + c.scientists
                    + "|" + production(a, "89");
        }
        if (m.equals("params")) {
            return params(r, c, a, type);
        }
        if (m.equals("forts")) {
            if (!r.params.containsKey("go")) {
                return a.fortLevel + "|" + (a.fortJob == null ? "N|" + c.scientists
                        : a.fortJob.left() + "|" + a.fortJob.scientists);
            }
            int scientists = r.number("peopleto");
            int money = r.number("moneyto");
            if (a.fortJob != null) {
                return "G38";
            }
            if (a.fortLevel >= MAX_FORT_LEVEL) {
                return "G39";
            }
            if (scientists > c.scientists) {
                return "F72";
            }
            if (money > c.money) {
                return "E11";
            }
            int seconds = 600 + 36000 / Math.max(1, scientists) + 36000 / Math.max(1, money);
            if (r.is("sure", "1")) {
                c.scientists -= scientists;
                c.money -= money;
                a.fortJob = new Job("", 1, scientists, 0, seconds);
            }
            return seconds + "|" + (a.fortLevel + 1);
        }
        if (m.equals("break") && a.fortJob != null) {
            c.scientists += a.fortJob.scientists;
            a.fortJob = null;
        }
        String head = Buildings.of(world).condition(c, "arsenal");
        return head + "|" + (armoury ? "O" : "A") + "|" + a.speed[9] + "|" + a.force[9] + "|" + a.speed[8] + "|"
                + a.force[8];
    }

    // ---- oil derrick ----

    private String derrick(Request r, Country c, Army a) {
        String m = r.get("m");
        Job d = a.development;
        if (m.equals("newplace")) {
            int workers = r.number("peopleto");
            int money = r.number("moneyto");
            if (d != null || a.fieldLeft > 0) {
                return "G33";
            }
            if (workers > c.workers) {
                return "E10";
            }
            if (money > c.money) {
                return "E11";
            }
            int seconds = 600 + 36000 / Math.max(1, workers);
            int capacity = 1000 + money;
            if (r.is("sure", "1")) {
                c.workers -= workers;
                c.money -= money;
                a.development = new Job("", capacity, 0, workers, seconds);
            }
            return seconds + "|" + capacity;
        }
        if (m.equals("plusplace") || m.equals("minusplace")) {
            int n = r.number("peopleto");
            if (d == null) {
                return "G29";
            }
            if (m.equals("plusplace")) {
                if (n > c.workers) {
                    return "E10";
                }
                d.staff(d.workers, d.workers + n);
                d.workers += n;
                c.workers -= n;
            } else {
                if (d.workers - n < 1) {
                    return "G30";
                }
                d.staff(d.workers, d.workers - n);
                d.workers -= n;
                c.workers += n;
            }
            return d.workers + "|" + d.left();
        }
        if (m.equals("break")) {
            if (d == null) {
                return "G32";
            }
            c.workers += d.workers;
            a.development = null;
            return String.valueOf(d.workers);
        }
        if (m.equals("oil")) {
            int since = (int) (now() - a.lastCollect);
            int collectable = Math.max(0, Math.min(a.fieldLeft, since / 10));
            if (!r.is("sure", "1")) {
                return (a.fieldLeft < 0 ? 0 : since) + "|" + Math.max(0, a.fieldLeft) + "|" + collectable;
            }
            if (a.fieldLeft <= 0) {
                return "G34";
            }
            c.oil += collectable;
            a.fieldLeft -= collectable;
            a.lastCollect = now();
            return collectable + "|" + (a.fieldLeft == 0 ? "A" : String.valueOf(a.fieldLeft));
        }
        String head = Buildings.of(world).condition(c, "neftevxwka");
        if (head.startsWith("REP")) {
            return head;
        }
        return (a.fieldLeft > 0 ? a.fieldLeft + "*" + (now() - a.lastCollect) : "N") + "|" + head + "|"
                + (d == null ? "N|" : "Y|" + d.left() + "*" + d.workers + "*" + c.workers) + "|" + c.workers;
    }

    // ---- university and scientific centre ----

    private static int percent(Army a, String letter) {
        Integer p = a.researched.get(letter);
        return p == null ? 0 : p.intValue();
    }

    private static String letterOf(String key) {
        for (int i = 0; i < RESEARCH_KEYS.length; i++) {
            if (RESEARCH_KEYS[i].equals(key)) {
                return String.valueOf((char) ('A' + i));
            }
        }
        return "";
    }

    private static Job research(Army a, String letter) {
        for (Job j : a.researches) {
            if (j.what.equals(letter)) {
                return j;
            }
        }
        return null;
    }

    /** The unit type digit (or "S") of a teaching key: wariors, wariors_2 .. wariors_10, scientists. */
    private static String teachingKind(String key) {
        if (key.equals("scientists")) {
            return "S";
        }
        if (key.equals("wariors")) {
            return "0";
        }
        return key.startsWith("wariors_") ? String.valueOf(Integer.parseInt(key.substring(8)) - 1) : "";
    }

    private String university(Request r, Country c, Army a) {
        boolean centre = c.building(10) != null;
        String m = r.get("m");
        if (m.length() == 0) {
            StringBuilder running = new StringBuilder();
            for (Job j : a.researches) {
                running.append(running.length() > 0 ? "^" : "").append(j.what).append("*").append(j.scientists)
                        .append("*").append(j.left());
            }
            StringBuilder teachings = new StringBuilder();
            for (Job j : a.teachings) {
                teachings.append(teachings.length() > 0 ? "^" : "").append(j.what).append("*").append(j.count)
                        .append("*").append(j.scientists).append("*").append(j.left());
            }
            String head = Buildings.of(world).condition(c, "university");
            if (head.startsWith("REP")) {
                return head;
            }
            return a.centreLevel + "|" + running + "|" + teachings + "|" + head + "|" + (centre ? "S" : "U") + "|"
                    + c.scientists + "|" + (a.artefacts.isEmpty() ? "N" : "Y") + "|";
        }
        if (m.equals("makings")) {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < MAIN_RESEARCH.length(); i++) {
                String letter = MAIN_RESEARCH.substring(i, i + 1);
                list.append(i > 0 ? "^" : "").append(letter).append("*").append(percent(a, letter));
            }
            return list + "|" + c.scientists;
        }
        if (m.equals("addings")) {
            if (!centre) {
                return "F88";
            }
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < EXTRA_RESEARCH.length(); i++) {
                String letter = EXTRA_RESEARCH.substring(i, i + 1);
                list.append(i > 0 ? "^" : "");
                if (a.centreLevel < EXTRA_LEVEL[i]) {
                    list.append("N*").append(RESEARCH_KEYS[letter.charAt(0) - 'A']).append("*").append(EXTRA_LEVEL[i]);
                } else if (letter.equals("K")) {
                    list.append("Y*K*").append(a.bomb ? "Y" : "N");
                } else {
                    list.append("Y*").append(letter).append("*").append(percent(a, letter));
                }
            }
            return list + "|" + c.scientists;
        }
        if (m.equals("research")) {
            String letter = letterOf(r.get("n"));
            int scientists = r.number("scientiststo");
            int money = r.number("moneyto");
            int extra = letter.length() == 0 ? -1 : EXTRA_RESEARCH.indexOf(letter);
            if (research(a, letter) != null) {
                return "F94";
            }
            if (extra >= 0 && a.centreLevel < EXTRA_LEVEL[extra]) {
                return "F95|" + EXTRA_LEVEL[extra];
            }
            if (scientists > c.scientists) {
                return "F72";
            }
            if (money > c.money) {
                return "E11";
            }
            if (letter.equals("K") && c.land < 35000) {
                return "F98";
            }
            int seconds = 600 + 36000 / Math.max(1, scientists);
            int gain = Math.min(100 - percent(a, letter), 1 + money / 100);
            if (r.is("sure", "1")) {
                c.scientists -= scientists;
                c.money -= money;
                Job j = new Job(letter, 1, scientists, 0, seconds);
                j.gain = gain;
                a.researches.addElement(j);
                return String.valueOf(seconds);
            }
            return letter + "|" + seconds + "|" + (letter.equals("K") ? "N" : String.valueOf(gain)) + "|"
                    + (letter.equals("G") ? 1 : 0);
        }
        if (m.endsWith("research")) {
            Job j = research(a, letterOf(r.get("what")));
            int n = r.number("peopleto");
            if (j == null) {
                return "F99";
            }
            if (m.equals("breakresearch")) {
                c.scientists += j.scientists;
                a.researches.removeElement(j);
                return String.valueOf(j.scientists);
            }
            if (m.equals("minusresearch")) {
                if (j.scientists - n < 1) {
                    return "G1";
                }
                j.staff(j.scientists, j.scientists - n);
                j.scientists -= n;
                c.scientists += n;
            } else {
                if (n > c.scientists) {
                    return "F72";
                }
                j.staff(j.scientists, j.scientists + n);
                j.scientists += n;
                c.scientists -= n;
            }
            return j.scientists + "|" + j.left();
        }
        if (m.endsWith("teaching")) {
            Job j = teachingOf(a, teachingKind(r.get("what")));
            int n = r.number("peopleto");
            if (j == null) {
                return "G2";
            }
            if (m.equals("breakteaching")) {
                c.scientists += j.scientists;
                c.workers += j.workers;
                a.teachings.removeElement(j);
                return j.scientists + "|" + j.workers;
            }
            if (m.equals("minusteaching")) {
                if (j.scientists - n < 1) {
                    return "G3";
                }
                j.staff(j.scientists, j.scientists - n);
                j.scientists -= n;
                c.scientists += n;
            } else {
                if (n > c.scientists) {
                    return "F72";
                }
                j.staff(j.scientists, j.scientists + n);
                j.scientists += n;
                c.scientists -= n;
            }
            return j.scientists + "|" + j.left();
        }
        if (m.equals("scientists")) {
            int n = r.number("peopleto");
            if (r.is("n", "plus")) {
                int scientists = r.number("scientiststo");
                if (!r.params.containsKey("peopleto")) {
                    return "50|10|" + c.workers;
                }
                if (teachingOf(a, "S") != null) {
                    return "F91";
                }
                if (scientists > c.scientists) {
                    return "F72";
                }
                if (n > c.workers) {
                    return "E10";
                }
                if (n > MAX_SCIENTISTS_BATCH) {
                    return "F74|" + MAX_SCIENTISTS_BATCH;
                }
                if (c.money < 50 * n || c.stone < 10 * n) {
                    return "F92";
                }
                c.money -= 50 * n;
                c.stone -= 10 * n;
                c.workers -= n;
                c.scientists -= scientists;
                Job j = new Job("S", n, scientists, n, 60 + 1200 * n / Math.max(1, scientists));
                a.teachings.addElement(j);
                return j.seconds + "|" + 50 * n + "|" + 10 * n;
            }
            if (!r.params.containsKey("peopleto")) {
                return "25|5";
            }
            if (n > c.scientists) {
                return "F72";
            }
            if (n == c.scientists) {
                return "F93";
            }
            c.scientists -= n;
            c.workers += n;
            c.money += 25 * n;
            c.stone += 5 * n;
            return 25 * n + "|" + 5 * n + "|N";
        }
        if (m.equals("arts")) {
            StringBuilder list = new StringBuilder();
            for (String[] art : a.artefacts) {
                list.append(list.length() > 0 ? "^" : "").append(art[0]).append("*").append(art[1]);
            }
            return list + "|" + c.scientists;
        }
        if (m.equals("arts_develop")) {
            if (a.artefactJob != null) {
                return "F90";
            }
            String aid = r.get("aid");
            boolean known = false;
            for (String[] art : a.artefacts) {
                known |= art[0].equals(aid);
            }
            if (!known) {
                return "F89";
            }
            if (!r.params.containsKey("scientiststo")) {
                return "500|100|100";
            }
            int scientists = r.number("scientiststo");
            if (scientists > c.scientists) {
                return "E72";
            }
            if (c.money < 500) {
                return "E11";
            }
            if (c.iron < 100) {
                return "E8";
            }
            if (c.stone < 100) {
                return "E7";
            }
            c.money -= 500;
            c.iron -= 100;
            c.stone -= 100;
            c.scientists -= scientists;
            a.artefactJob = new Job(aid, 1, scientists, 0, 600 + 36000 / Math.max(1, scientists));
            return String.valueOf(a.artefactJob.seconds);
        }
        return "";
    }

    private static String join(int[] values) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            s.append(i > 0 ? "|" : "").append(values[i]);
        }
        return s.toString();
    }
}
