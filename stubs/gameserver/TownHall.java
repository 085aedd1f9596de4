// Game server stand-in (stubs/): the town hall and citadel (buildings/ratusha_j.php): the four skills, the neighbours
// with their diplomatic relation, spying and hostile actions against them, barter, diplomacy and the offers between
// states (answered from the message feed, §3.14), and the state's troops as the town hall lists, hires, raises and
// dismisses them (protocol.md §3.8). The troops are the MapTroops area's; the offers in the feed are the Messages
// area's entries, mirrored here. The page's repair/upgrade/abort links (m=repaire|upgraide|breaksure) are the
// Buildings area's.
package gameserver;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

final class TownHall implements Area {
    /** Skill order in {@link #skills}: the four "+" links of the page. */
    static final String[] SKILL_MODES = {"spyup", "sabotageup", "grabberup", "verbup"};
    private static final int SPY = 0, SABOTAGE = 1, GRAB = 2, VERB = 3;
    /** The resources of the barter pickers, by index (PageActionHandler: Железа, Дерева, Камня, Денег, Нефти). */
    static final String[] BARTER_RESOURCES = {"iron", "arbor", "stone", "money", "oil"};
    /** Seconds before a hostile action of the same kind can be used again. */
    static final int COOLDOWN = 3600;

    /** An offer from one state to another: 'U' alliance, 'P' truce, 'B' barter (give/take amounts of resources). */
    static final class Offer {
        final Country from;
        final Country to;
        final char kind;
        int give;
        String giveRes;
        int take;
        String takeRes;

        Offer(Country from, Country to, char kind) {
            this.from = from;
            this.to = to;
            this.kind = kind;
        }
    }

    /** The area of each world, so that the map and the home screen take the relations from here. */
    private static final Hashtable<World, TownHall> AREAS = new Hashtable<>();

    private final World world;
    /** Per country: spy, sabotage, grab, recruit levels (%). */
    private final Hashtable<Country, int[]> skills = new Hashtable<>();
    /** Relation of two states, keyed by their ids (smaller first): "E" war, "U" alliance; none = neutral. */
    private final Hashtable<String, String> relations = new Hashtable<>();
    /** Offers not yet answered. */
    private final Vector<Offer> offers = new Vector<>();
    /** Ids of the troops hired in the town hall (the troops themselves are the MapTroops area's). */
    private final Vector<Integer> hired = new Vector<>();
    /** Per country: the guard on its wall, t1..t10. */
    private final Hashtable<Country, int[]> wallGuards = new Hashtable<>();
    /** Per country: integrity of its wall, %. */
    private final Hashtable<Country, Integer> wallIntegrity = new Hashtable<>();
    /** Per country: its science level. */
    private final Hashtable<Country, Integer> science = new Hashtable<>();
    /** Per country: bombs it holds. */
    private final Hashtable<Country, Integer> bombs = new Hashtable<>();
    /** Time (ms) until which a hostile action of a country is not ready, keyed "countryId:mode". */
    private final Hashtable<String, Long> readyAt = new Hashtable<>();

    TownHall(World world) {
        this.world = world;
        AREAS.put(world, this);
        Country rome = world.countryNamed("Rome");
        Country carthage = world.countryNamed("Carthage");
        Country sparta = world.countryNamed("Sparta");
        Country dacia = world.countryNamed("Dacia");
        Country athens = world.countryNamed("Athens");
        if (athens == null) {
            athens = world.newCountry("Athens");
        }
        // The offers below are those the Messages area seeds into the player's feed (F, I and M entries).
        // Carthage: rich, a scientific centre and a stone wall.
        carthage.money = 2000;
        carthage.troops[1] = 20;
        carthage.buildings.addElement(new int[] {10, 10, -1});
        carthage.buildings.addElement(new int[] {8, 12, -1});
        wallGuards.put(carthage, new int[] {30, 0, 10, 0, 0, 0, 0, 0, 0, 0});
        science.put(carthage, 10);
        skills.put(carthage, new int[] {5, 5, 5, 5});
        // Sparta: at war with the player, a university, a wooden wall, skilled spies; offers the player a truce.
        sparta.buildings.addElement(new int[] {9, 1, -1});
        sparta.buildings.addElement(new int[] {8, 4, -1});
        wallGuards.put(sparta, new int[] {10, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        skills.put(sparta, new int[] {50, 50, 50, 50});
        science.put(sparta, 8);
        // Athens: the player's ally, at war with Sparta. Dacia: neutral; offers the player an alliance and a barter.
        setRelation(athens, sparta, "E");
        if (rome != null) {
            setRelation(rome, sparta, "E");
            // Carthage's troop Raiders invades Rome (MapTroops): at war
            setRelation(rome, carthage, "E");
            setRelation(rome, athens, "U");
            bombs.put(rome, 1);
            science.put(rome, 3);
            offers.addElement(new Offer(dacia, rome, 'U'));
            offers.addElement(new Offer(sparta, rome, 'P'));
            Offer barter = new Offer(dacia, rome, 'B');
            barter.give = 100;
            barter.giveRes = "stone";
            barter.take = 50;
            barter.takeRes = "iron";
            offers.addElement(barter);
        }
    }

    static TownHall of(World world) {
        return AREAS.get(world);
    }

    public String answer(Request r) {
        if (!r.script.equals("buildings/ratusha_j.php") || r.country() == null) {
            return null;
        }
        String m = r.get("m");
        switch (m) {
            case "":
                return page(r);
            case "spyup":
            case "sabotageup":
            case "grabberup":
            case "verbup":
                return skillUp(r, m);
            case "neighbours":
                return neighbours(r);
            case "troups":
                return troops(r);
            case "barter":
                return barter(r);
            case "okbarter":
            case "nobarter":
                return answerBarter(r, m);
            case "grab":
            case "sabotage":
            case "atomic":
            case "verb":
            case "sciencespy":
                return hostile(r, m);
            default:
                return null;
        }
    }

    /** The town hall page: guard, the four skills, integrity (the Buildings area's), town hall or citadel. */
    private String page(Request r) {
        Country c = r.country();
        int[] s = skills(c);
        String[] head = Buildings.of(world).condition(c, "ratusha").split("\\|");
        if (head[0].equals("REP")) {
            return r.header() + head[0] + "|" + head[1];
        }
        return r.header() + head[0] + "|" + s[SPY] + "|" + s[SABOTAGE] + "|" + s[GRAB] + "|" + s[VERB] + "|" + head[1]
                + "|" + (c.building(2) != null ? "C" : "R");
    }

    /** Raising a skill: cost of n levels (n=notsure), then the raise (n=sure). */
    private String skillUp(Request r, String mode) {
        Country c = r.country();
        int levels = Math.max(0, r.number("lvls"));
        int money = 100 * levels, stone = 20 * levels, iron = 10 * levels, arbor = 20 * levels, grain = 10 * levels;
        if (!r.is("n", "sure")) {
            return r.header() + money + "|" + stone + "|" + iron + "|" + arbor + "|" + grain + "|0|" + resources(c);
        }
        String lack = c.money < money ? "E11" : c.arbor < arbor ? "E6" : c.stone < stone ? "E7" : c.iron < iron ? "E8"
                : c.grain < grain ? "E12" : null;
        if (lack != null) {
            return r.header() + lack;
        }
        c.money -= money;
        c.stone -= stone;
        c.iron -= iron;
        c.arbor -= arbor;
        c.grain -= grain;
        int[] s = skills(c);
        int k = Arrays.asList(SKILL_MODES).indexOf(mode);
        s[k] += levels;
        return r.header() + s[k];
    }

    // ---- neighbours, spying, diplomacy ----

    private String neighbours(Request r) {
        Country me = r.country();
        String n = r.get("n");
        if (n.length() == 0) {
            StringBuilder list = new StringBuilder();
            for (Country c : world.countries) {
                if (c != me) {
                    Clans.Clan clan = Clans.of(world).clanOf(c);
                    list.append(list.length() > 0 ? "*" : "").append(c.id).append("?").append(c.name).append("?")
                            .append(clan == null ? "" : clan.id + "?" + clan.name + "?").append(relation(me, c));
                }
            }
            return r.header() + list;
        }
        Country c = neighbour(r, r.get("neighbour"));
        if (c == null) {
            // no such neighbour: a reply of three fields, which the page shows as it is
            return r.header().substring(0, r.header().length() - 1);
        }
        String head = r.header() + c.id + "|" + c.name + "|";
        int accuracy = Math.min(100, skills(me)[SPY]);
        switch (n) {
            case "info":
                return head + relation(me, c) + "|" + wars(c);
            case "resourses":
                return head + relation(me, c) + "|" + accuracy + "|" + resources(c);
            case "wariors":
                StringBuilder army = new StringBuilder(head + relation(me, c) + "|" + accuracy);
                for (int t : c.troops) {
                    army.append("|").append(t);
                }
                army.append("|L|L");
                for (int i = 0; i < 20; i++) {
                    army.append("|1");
                }
                return army.toString();
            case "science":
                int level = science(c);
                return head + relation(me, c) + "|" + accuracy + "|" + scienceBuilding(c) + "|" + (100 + level) + "|"
                        + (80 + level) + "|" + (60 + level) + "|" + (50 + level) + "|" + level + "|" + level + "|"
                        + level + "|" + level + "|" + level + "|" + level + "|" + level + "|" + level + "|" + level
                        + "|" + (bombs(c) > 0 ? "Y" : "N") + "|" + level;
            case "guard":
                int[] wall = c.building(8);
                StringBuilder guard = new StringBuilder(head + relation(me, c) + "|" + accuracy + "|");
                if (wall == null) {
                    guard.append("N|0|0");
                } else {
                    guard.append(wall[1] <= 5 ? "A" : "S").append("|").append(wall[1]).append("|")
                            .append(integrity(c));
                }
                for (int t : wallGuard(c)) {
                    guard.append("|").append(t);
                }
                return guard.append("|").append(bombs(me) > 0 ? "Y" : "N").toString();
            default:
                String code = diplomacy(r, n, me, c);
                return head + relation(me, c) + "|" + code + "|0";
        }
    }

    /** Declaring war, offering, closing and making alliances and truces: the result code (field [6]). */
    private String diplomacy(Request r, String n, Country me, Country c) {
        String rel = relation(me, c);
        boolean sure = r.is("sure", "1");
        switch (n) {
            case "attack":
                if (rel.equals("E")) {
                    return "E30";
                }
                if (count(me, "E") >= 3) {
                    return "E33";
                }
                if (!sure) {
                    return "N";
                }
                setRelation(me, c, "E");
                dropOffers(me, c);
                return rel.equals("U") ? "S" : "W";
            case "offerunite":
                if (rel.equals("E")) {
                    return "E15";
                }
                if (rel.equals("U")) {
                    return "E16";
                }
                if (count(me, "U") >= 2) {
                    return "E20";
                }
                if (offer(me, c, 'U') != null) {
                    return "E22";
                }
                for (Offer o : offers) {
                    if (o.from == me && o.kind == 'U') {
                        return "E18";
                    }
                }
                if (sure) {
                    offers.addElement(new Offer(me, c, 'U'));
                }
                return "OK";
            case "closeunite":
                if (!rel.equals("U")) {
                    return "E14";
                }
                if (sure) {
                    setRelation(me, c, "");
                }
                return "OK";
            case "offerpeace":
                if (!rel.equals("E")) {
                    return "E26";
                }
                if (offer(c, me, 'P') != null) {
                    return "E27";
                }
                if (offer(me, c, 'P') != null) {
                    return "E28";
                }
                if (sure) {
                    offers.addElement(new Offer(me, c, 'P'));
                }
                return "OK";
            case "mkunite":
                if (rel.equals("E")) {
                    return "E15";
                }
                if (rel.equals("U")) {
                    return "E16";
                }
                if (count(me, "U") >= 2) {
                    return "E20";
                }
                if (offer(c, me, 'U') == null) {
                    return "E24";
                }
                if (sure) {
                    offers.removeElement(offer(c, me, 'U'));
                    setRelation(me, c, "U");
                }
                return "OK";
            case "nounite":
                if (offer(c, me, 'U') == null) {
                    return "E24";
                }
                offers.removeElement(offer(c, me, 'U'));
                return "OK";
            case "mkpeace":
                if (!rel.equals("E")) {
                    return "E26";
                }
                if (offer(c, me, 'P') == null) {
                    return "E29";
                }
                if (sure) {
                    offers.removeElement(offer(c, me, 'P'));
                    setRelation(me, c, "");
                }
                return "OK";
            case "nopeace":
                if (offer(c, me, 'P') == null) {
                    return "E29";
                }
                offers.removeElement(offer(c, me, 'P'));
                return "OK";
            default:
                return "N";
        }
    }

    // ---- barter ----

    /** A barter offer to an ally: [4] ally, [5] result code, [6] the amount that is short. */
    private String barter(Request r) {
        Country me = r.country();
        Country c = neighbour(r, r.get("neighbour"));
        if (c == null) {
            return r.header() + r.get("neighbour") + "||E47|0";
        }
        String head = r.header() + c.id + "|" + c.name + "|";
        int give = r.number("resgive");
        int take = r.number("restake");
        int res = r.number("res");
        int hisRes = r.number("hisres");
        if (!relation(me, c).equals("U")) {
            return head + "E47|0";
        }
        if (give <= 0 || take <= 0 || res < 0 || res > 4 || hisRes < 0 || hisRes > 4) {
            return head + "E54|0";
        }
        if (amount(me, BARTER_RESOURCES[res]) < give) {
            return head + "E55|" + give;
        }
        if (amount(c, BARTER_RESOURCES[hisRes]) < take) {
            return head + "E56|" + take;
        }
        Offer o = new Offer(me, c, 'B');
        o.give = give;
        o.giveRes = BARTER_RESOURCES[res];
        o.take = take;
        o.takeRes = BARTER_RESOURCES[hisRes];
        offers.addElement(o);
        return head + "OK|0";
    }

    /** Answering a barter offer from the message feed: [4] the offering state, [5] result code. */
    private String answerBarter(Request r, String mode) {
        Country me = r.country();
        String id = r.get("neighbour");
        Country c = neighbour(r, id);
        if (c == null) {
            return r.header() + id + "||E48";
        }
        String head = r.header() + c.id + "|" + c.name + "|";
        Offer o = offer(c, me, 'B');
        if (mode.equals("nobarter")) {
            if (o == null) {
                return head + "E48";
            }
            offers.removeElement(o);
            return head + "OK";
        }
        if (!relation(me, c).equals("U")) {
            return head + "E47";
        }
        if (o == null) {
            return head + "E48";
        }
        if (amount(c, o.giveRes) < o.give) {
            return head + "E49";
        }
        if (amount(me, o.takeRes) < o.take) {
            return head + "E50";
        }
        add(c, o.giveRes, -o.give);
        add(me, o.giveRes, o.give);
        add(me, o.takeRes, -o.take);
        add(c, o.takeRes, o.take);
        offers.removeElement(o);
        return head + "OK";
    }

    // ---- hostile actions ----

    private String hostile(Request r, String mode) {
        Country me = r.country();
        Country c = neighbour(r, r.get("neighbour"));
        String[] notNeighbour = {"grab", "E61", "sabotage", "E65", "atomic", "E67", "verb", "E68", "sciencespy", "E69"};
        if (c == null) {
            for (int i = 0; i < notNeighbour.length; i += 2) {
                if (notNeighbour[i].equals(mode)) {
                    return r.header() + notNeighbour[i + 1];
                }
            }
        }
        if (relation(me, c).equals("U")) {
            return r.header() + "E62";
        }
        if (mode.equals("atomic")) {
            if (bombs(me) <= 0) {
                return r.header() + "E66";
            }
            int[] wall = c.building(8);
            if (wall == null) {
                return r.header() + "W|" + c.name;
            }
            bombs.put(me, bombs(me) - 1);
            if (wall[1] <= 10) {
                c.buildings.removeElement(wall);
                wallGuards.put(c, new int[10]);
                return r.header() + "OK|" + c.name;
            }
            wall[1] -= 10;
            return r.header() + "L|" + c.name;
        }
        String key = me.id + ":" + mode;
        Long ready = readyAt.get(key);
        if (ready != null && ready > System.currentTimeMillis()) {
            String code = mode.equals("grab") ? "E57" : mode.equals("sabotage") ? "E58" : mode.equals("verb") ? "E59"
                    : "E60";
            return r.header() + code + "|" + ((ready - System.currentTimeMillis()) / 1000 + 1);
        }
        readyAt.put(key, System.currentTimeMillis() + COOLDOWN * 1000L);
        int skill = mode.equals("grab") ? GRAB : mode.equals("sabotage") ? SABOTAGE : mode.equals("verb") ? VERB : SPY;
        int[] mine = skills(me);
        if (skills(c)[SPY] > mine[skill]) {
            mine[skill] = Math.max(0, mine[skill] - 1);
            return r.header() + "F|" + c.name;
        }
        switch (mode) {
            case "grab":
                // a tenth of each resource, in the order of the reply's fields [3..8]; nothing from the market
                StringBuilder stolen = new StringBuilder(r.header());
                for (String res : new String[] {"money", "iron", "arbor", "grain", "stone", "oil"}) {
                    int n = amount(c, res) / 10;
                    add(c, res, -n);
                    add(me, res, n);
                    stolen.append(n).append("|");
                }
                mine[skill]++;
                return stolen.append("0|0|0|0|0|Y|").append(c.name).toString();
            case "sabotage":
                // the wall (the building the defence dialog offers to sabotage) loses 20% and a tenth of its guard
                int left = Math.max(0, integrity(c) - 20);
                wallIntegrity.put(c, left);
                int[] guard = wallGuard(c);
                for (int i = 0; i < guard.length; i++) {
                    guard[i] -= guard[i] / 10;
                }
                mine[skill]++;
                return r.header() + left + "|10|B8|Y";
            case "verb":
                StringBuilder reply = new StringBuilder(r.header());
                for (int i = 0; i < 10; i++) {
                    int n = c.troops[i] / 10;
                    c.troops[i] -= n;
                    me.troops[i] += n;
                    reply.append(n).append("|");
                }
                mine[skill]++;
                return reply.append("Y|").append(c.name).toString();
            default:
                if (science(c) <= science(me)) {
                    return r.header() + "P|" + c.name;
                }
                science.put(me, science(me) + 1);
                mine[skill]++;
                return r.header() + "S|Y|" + c.name;
        }
    }

    // ---- troops (the MapTroops area's troops of the state) ----

    private String troops(Request r) {
        Country me = r.country();
        MapTroops map = MapTroops.of(world);
        String n = r.get("n");
        if (n.length() == 0) {
            StringBuilder items = new StringBuilder();
            for (MapTroops.Troop t : map.troops) {
                if (t.owner == me) {
                    items.append(items.length() > 0 ? "?" : "").append(t.id).append("*").append(t.name)
                            .append(t.destroyed ? "*1" : "*0");
                }
            }
            return r.header() + items;
        }
        if (n.equals("newtroup")) {
            return hire(r, me, map);
        }
        MapTroops.Troop t = null;
        for (MapTroops.Troop each : map.troops) {
            if (each.id == r.number("tid") && each.owner == me) {
                t = each;
            }
        }
        if (t == null) {
            return r.header() + "E37";
        }
        int levels = Math.max(0, r.number("lvls"));
        switch (n) {
            case "view":
                int home = MapTroops.cellOf(me);
                String place = t.kind == 5 ? "G" : t.cell == home ? "N" : t.cell < home ? "W*" + (home - t.cell)
                        : "E*" + (t.cell - home);
                StringBuilder card = new StringBuilder(r.header() + t.id + "|" + t.name + "|" + place);
                for (int u : t.units) {
                    card.append("|").append(u);
                }
                card.append("|").append(me.building(4) != null ? "Y" : "N").append("|").append(t.rams).append("|S|0|")
                        .append(t.age).append("|").append(t.morale).append("|").append(t.exp).append("|")
                        .append(t.skill).append("|").append(t.ability).append("|");
                String separator = "";
                for (int id : t.artefacts) {
                    int[] a = map.artefacts.get(id);
                    card.append(separator).append(id).append("*").append(a[0]).append("*").append(a[1]);
                    separator = "?";
                }
                return card.append("|").append(System.currentTimeMillis() / 1000 - t.moved).toString();
            case "moralup":
                if (!r.is("sure", "1")) {
                    return r.header() + 50 * levels + "|" + 5 * levels + "|" + resources(me);
                }
                if (me.money < 50 * levels) {
                    return r.header() + "E11";
                }
                if (me.iron < 5 * levels) {
                    return r.header() + "E8";
                }
                me.money -= 50 * levels;
                me.iron -= 5 * levels;
                t.morale += levels;
                return r.header() + t.morale;
            case "studyup":
                if (!r.is("sure", "1")) {
                    return r.header() + 80 * levels + "|" + resources(me);
                }
                if (me.money < 80 * levels) {
                    return r.header() + "E11";
                }
                me.money -= 80 * levels;
                t.skill += levels;
                return r.header() + t.skill;
            case "dismiss":
                if (r.is("sure", "1")) {
                    map.troops.removeElement(t);
                    hired.removeElement(t.id);
                }
                return r.header() + "OK";
            default:
                return null;
        }
    }

    /**
     * Hiring: the checks (a reply of exactly four fields), the cost, then with sure2=1 the hire. A town hall hires one
     * troop (E38), a citadel up to five troops in all (E39).
     */
    private String hire(Request r, Country me, MapTroops map) {
        int age = r.number("age"), study = r.number("study"), moral = r.number("moral"), ability = r.number("ablt");
        String name = r.get("name");
        int own = 0, hiredHere = 0, lastId = 0;
        boolean taken = false;
        for (MapTroops.Troop t : map.troops) {
            own += t.owner == me ? 1 : 0;
            hiredHere += t.owner == me && hired.contains(t.id) ? 1 : 0;
            lastId = Math.max(lastId, t.id);
            taken |= t.name.equalsIgnoreCase(name);
        }
        String error = me.building(2) == null && hiredHere >= 1 ? "E38" : own >= 5 ? "E39" : age < 20 ? "E40"
                : age > 119 ? "E41" : study < 1 || moral < 1 ? "E42" : study > 500 || moral > 500 ? "E43"
                : name.length() < 3 || name.length() > 15 ? "E44" : !validName(name) ? "E45" : taken ? "E46" : null;
        if (error != null) {
            return r.header() + error;
        }
        int money = 2 * (study + moral), iron = study + moral;
        if (!r.is("sure2", "1")) {
            return r.header() + money + "|" + iron + "|" + resources(me);
        }
        if (me.money < money) {
            return r.header() + "E11";
        }
        if (me.iron < iron) {
            return r.header() + "E8";
        }
        me.money -= money;
        me.iron -= iron;
        // a new troop stands at the walls of its state, with no army yet
        MapTroops.Troop t = new MapTroops.Troop(lastId + 1, name, me, 1, MapTroops.cellOf(me));
        t.age = age;
        t.skill = study;
        t.morale = moral;
        t.exp = 0;
        t.ability = Math.max(0, Math.min(9, ability - 1));
        map.troops.addElement(t);
        hired.addElement(t.id);
        return r.header() + t.id;
    }

    /** Only Russian or only Latin letters, digits but 0, '!' and '-'. */
    private static boolean validName(String name) {
        boolean latin = false, russian = false;
        for (char ch : name.toCharArray()) {
            if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z') {
                latin = true;
            } else if (ch >= 'А' && ch <= 'я' || ch == 'Ё' || ch == 'ё') {
                russian = true;
            } else if (!(ch >= '1' && ch <= '9' || ch == '!' || ch == '-')) {
                return false;
            }
        }
        return !(latin && russian);
    }

    // ---- state helpers ----

    /** The relation of a to b: "E" war, "U" alliance, "N" neutral. */
    String relation(Country a, Country b) {
        String rel = relations.get(key(a, b));
        return rel == null || rel.length() == 0 ? "N" : rel;
    }

    void setRelation(Country a, Country b, String rel) {
        relations.put(key(a, b), rel);
    }

    private static String key(Country a, Country b) {
        return Math.min(a.id, b.id) + ":" + Math.max(a.id, b.id);
    }

    int count(Country c, String rel) {
        int n = 0;
        for (Country other : world.countries) {
            n += other != c && relation(c, other).equals(rel) ? 1 : 0;
        }
        return n;
    }

    /** The names of the states this one is at war with, '*'-separated. */
    private String wars(Country c) {
        StringBuilder names = new StringBuilder();
        for (Country other : world.countries) {
            if (other != c && relation(c, other).equals("E")) {
                names.append(names.length() > 0 ? "*" : "").append(other.name);
            }
        }
        return names.toString();
    }

    /** The state of this id if it is a neighbour of the player (every other state is), or null. */
    private Country neighbour(Request r, String id) {
        Country c;
        try {
            c = world.country(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        return c == r.country() ? null : c;
    }

    /** The pairs of states in this relation, each {a, b} once. */
    Vector<Country[]> pairs(String rel) {
        Vector<Country[]> list = new Vector<>();
        for (Country a : world.countries) {
            for (Country b : world.countries) {
                if (a.id < b.id && relation(a, b).equals(rel)) {
                    list.add(new Country[] {a, b});
                }
            }
        }
        return list;
    }

    /** Minutes until each hostile action (spying, grab, sabotage, verb) is ready again, R when ready: home [21..24]. */
    String timers(Country c) {
        StringBuilder s = new StringBuilder();
        for (String mode : new String[] {"sciencespy", "grab", "sabotage", "verb"}) {
            Long ready = readyAt.get(c.id + ":" + mode);
            long left = ready == null ? 0 : ready - System.currentTimeMillis();
            s.append(left > 0 ? Long.toString((left + 59999) / 60000) : "R").append("|");
        }
        return s.toString();
    }

    /** Declines every open offer to the state, without telling the other side (marking the whole feed read). */
    void decline(Country c) {
        offers.removeIf(o -> o.to == c);
    }

    /** The unanswered offer of this kind from one state to another, or null. */
    Offer offer(Country from, Country to, char kind) {
        for (Offer o : offers) {
            if (o.from == from && o.to == to && o.kind == kind) {
                return o;
            }
        }
        return null;
    }

    private void dropOffers(Country a, Country b) {
        for (int i = offers.size() - 1; i >= 0; i--) {
            Offer o = offers.elementAt(i);
            if (o.from == a && o.to == b || o.from == b && o.to == a) {
                offers.removeElementAt(i);
            }
        }
    }

    private int[] skills(Country c) {
        int[] s = skills.get(c);
        if (s == null) {
            s = new int[] {10, 10, 10, 10};
            skills.put(c, s);
        }
        return s;
    }

    private int[] wallGuard(Country c) {
        int[] g = wallGuards.get(c);
        if (g == null) {
            g = new int[10];
            wallGuards.put(c, g);
        }
        return g;
    }

    private int integrity(Country c) {
        Integer i = wallIntegrity.get(c);
        return i == null ? 100 : i;
    }

    private int science(Country c) {
        Integer s = science.get(c);
        return s == null ? 1 : s;
    }

    private int bombs(Country c) {
        Integer b = bombs.get(c);
        return b == null ? 0 : b;
    }

    /** N no science building, U university, C*level scientific centre. */
    private static String scienceBuilding(Country c) {
        int[] centre = c.building(10);
        return centre != null ? "C*" + centre[1] : c.building(9) != null ? "U" : "N";
    }

    /** money|stone|iron|arbor|grain|oil, the order of the client's resource rows. */
    private static String resources(Country c) {
        return c.money + "|" + c.stone + "|" + c.iron + "|" + c.arbor + "|" + c.grain + "|" + c.oil;
    }

    private static int amount(Country c, String res) {
        switch (res) {
            case "money":
                return c.money;
            case "stone":
                return c.stone;
            case "iron":
                return c.iron;
            case "arbor":
                return c.arbor;
            case "grain":
                return c.grain;
            default:
                return c.oil;
        }
    }

    private static void add(Country c, String res, int n) {
        switch (res) {
            case "money":
                c.money += n;
                break;
            case "stone":
                c.stone += n;
                break;
            case "iron":
                c.iron += n;
                break;
            case "arbor":
                c.arbor += n;
                break;
            case "grain":
                c.grain += n;
                break;
            default:
                c.oil += n;
        }
    }
}
