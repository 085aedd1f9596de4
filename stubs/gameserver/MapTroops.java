// Game server stand-in (stubs/): troops, the map, standing orders and artefacts (map_j.php, troups_j.php, commands_j.php, artinfo_j.php).
// Layouts: shared/protocol.md §3.5-§3.7 and §3.18, as the client's parsers read them (MapPage, LinkActionListener,
// ResponseHandler, TroopPage, LinkHandler, TroopOrdersScreen, ArtifactScreen). The world is one row of CELLS map
// cells; every state, colony, ruin, castle, fortress, gate, portal, fortification and troop stands on one cell.
// A troop action (troups_j.php?m=...) answers S|d|c|<status text>: LinkHandler shows the status, then opens the
// troop again, which shows what the action changed.
package gameserver;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

final class MapTroops implements Area {
    static final int CELLS = 60;
    /** How far (in cells) a state counts as a neighbour. */
    static final int NEIGHBOURHOOD = 4;
    /** The object kinds of the "Объект:" choice of a new standing order, in its order (TroopOrdersScreen). */
    private static final int[] ORDER_TARGETS = {0, 2, 3, 7, 9, 10, 12};
    /** The area of each world, so that the other areas (home screen, town hall, clans) can read the troops. */
    private static final Hashtable<World, MapTroops> AREAS = new Hashtable<>();

    /** A troop; also a band of bandits (kind 13, no owner) or an outpost (kind 4). */
    static final class Troop {
        final int id;
        String name;
        Country owner;
        /** Map kind: 1 troop, 4 outpost, 5 guarding its state, 6 attacking a state, 8 entrenched, 13 bandits,
         *  15 attacking a fortress, 16 defending a fortress, 17 defending a fortification. */
        int kind = 1;
        int cell;
        final int[] units = new int[10];
        int rams;
        int age = 30;
        int morale = 50;
        int exp = 10;
        int skill = 40;
        /** Unit type of the general's ability, -1 = none (the town hall's troop card names a type for any value). */
        int ability = -1;
        boolean destroyed;
        /** The troop's position is broken: its page offers the repair ("Починить"). */
        boolean misplaced;
        /** The castle it attacks, 0 = none. */
        int castle;
        int roadsWest;
        int roadsEast;
        long moved = now();
        long entered;
        long roadBuilt = now() - 86400;
        final Vector<Integer> artefacts = new Vector<>();
        /** Standing order {type, dest, counts, on, qid} as the client sent it, or null. */
        int[] order;

        Troop(int id, String name, Country owner, int kind, int cell) {
            this.id = id;
            this.name = name;
            this.owner = owner;
            this.kind = kind;
            this.cell = cell;
        }
    }

    /** A map object that is not a troop: 3 colony, 7 ruins, 9 castle, 10 fortress, 11 gate, 12 portal,
     *  14 fortification. */
    static final class Place {
        final int kind;
        final int id;
        final int cell;
        String name;
        Country owner;
        /** Level of a fortification; for a portal 1 = open, 0 = closed. */
        int level = 1;

        Place(int kind, int id, int cell, String name, Country owner) {
            this.kind = kind;
            this.id = id;
            this.cell = cell;
            this.name = name;
            this.owner = owner;
        }
    }

    private final World world;
    final Vector<Troop> troops = new Vector<>();
    final Vector<Place> places = new Vector<>();
    /** Artefacts by id: {type, quality, lifetime seconds, effect a, effect b, percent flag}. */
    final Hashtable<Integer, int[]> artefacts = new Hashtable<>();
    private int lastId = 100;

    MapTroops(World world) {
        this.world = world;
        AREAS.put(world, this);
        Country rome = world.country(1);
        Country carthage = world.country(2);
        Country sparta = world.country(3);
        artefacts.put(1, new int[] {1, 2, 259200, 10, 5, 1});
        artefacts.put(2, new int[] {10, 3, 86400, 15, 0, 1});
        artefacts.put(3, new int[] {9, 1, 172800, 20, 0, 1});
        places.add(new Place(12, 1, 8, "", null));
        places.add(new Place(9, 1, 9, "Aurum", null));
        places.add(new Place(7, 1, 10, "", null));
        places.add(new Place(3, 1, 11, "Ostia", rome));
        places.add(new Place(3, 2, 13, "Utica", carthage));
        places.add(new Place(10, 1, 13, "", rome));
        places.add(new Place(10, 2, 16, "", null));
        places.add(new Place(11, 1, 18, "", null));
        Troop guard = add(new Troop(1, "Guard", rome, 1, 12), 40, 10, 5);
        guard.ability = 0;
        guard.artefacts.add(1);
        Troop scouts = add(new Troop(2, "Scouts", rome, 1, 12));
        scouts.destroyed = true;
        scouts.ability = 0;
        Troop raiders = add(new Troop(3, "Raiders", carthage, 6, 12), 30, 20, 0, 2);
        raiders.entered = now() - 3600;
        raiders.ability = 1;
        raiders.artefacts.add(2);
        add(new Troop(4, "Bandits", null, 13, 10), 25);
        add(new Troop(5, "Hill", sparta, 4, 10), 15, 0, 10);
        add(new Troop(6, "Lancers", rome, 1, 14), 0, 30, 0, 0, 0, 0, 0, 0, 0, 5).ability = 1;
        Troop pioneers = add(new Troop(7, "Pioneers", rome, 1, 10), 10);
        pioneers.misplaced = true;
        pioneers.ability = 0;
    }

    static MapTroops of(World world) {
        return AREAS.get(world);
    }

    private Troop add(Troop t, int... units) {
        System.arraycopy(units, 0, t.units, 0, units.length);
        troops.add(t);
        return t;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The cell of a state: Rome 12, Carthage 14, Sparta 4, later states every second cell from 20 on. */
    static int cellOf(Country c) {
        return c.id == 1 ? 12 : c.id == 2 ? 14 : c.id == 3 ? 4 : 20 + 2 * Math.floorMod(c.id - 4, 20);
    }

    public String answer(Request r) {
        String s = r.script;
        if (!s.equals("map_j.php") && !s.equals("troups_j.php") && !s.equals("commands_j.php")
                && !s.equals("artinfo_j.php")) {
            return null;
        }
        Country c = r.country();
        if (c == null) {
            return null;
        }
        String m = r.get("m");
        switch (s) {
            case "artinfo_j.php":
                return artefact(r);
            case "commands_j.php":
                return orders(r, c);
            case "map_j.php":
                if (m.equals("viewtroup")) {
                    return viewTroop(r, c);
                } else if (m.equals("viewcln")) {
                    return viewColony(r, c);
                }
                return map(r, c);
            default:
                if (m.equals("viewtroup")) {
                    return viewTroop(r, c);
                } else if (m.equals("viewcln")) {
                    return viewColony(r, c);
                } else if (m.equals("razved")) {
                    return reconnoitre(r, c);
                } else if (m.length() > 0) {
                    Troop t = own(c, r.number("tid"));
                    return r.header() + (t == null ? "Такого отряда не существует." : act(r, m, t));
                } else if (!r.params.containsKey("tid")) {
                    String list = troopList(c);
                    return r.header() + (list.length() == 0 ? "E82" : list);
                }
                return troopPage(r, c);
        }
    }

    // ---- for the other areas ------------------------------------------------------------------------------------

    /** The country's troops as "tid*name*0|1^..." (1 = destroyed), "" without troops. */
    String troopList(Country c) {
        StringBuilder list = new StringBuilder();
        for (Troop t : troops) {
            if (t.owner == c) {
                list.append(list.length() > 0 ? "^" : "").append(t.id).append("*").append(t.name)
                        .append(t.destroyed ? "*1" : "*0");
            }
        }
        return list.toString();
    }

    /** Number of the country's troops (home field [16]). */
    int troopCount(Country c) {
        int n = 0;
        for (Troop t : troops) {
            n += t.owner == c ? 1 : 0;
        }
        return n;
    }

    /** Foreign troops attacking the country (home field [14]): "stateName*troopId?...". */
    String invasions(Country c) {
        StringBuilder list = new StringBuilder();
        for (Troop t : troops) {
            if (t.kind == 6 && t.owner != c && t.cell == cellOf(c) && !t.destroyed) {
                list.append(list.length() > 0 ? "?" : "").append(t.owner.name).append("*").append(t.id);
            }
        }
        return list.toString();
    }

    /** States the country's troops attack (home field [12]): "id*name*ownTroopId?...". */
    String wars(Country c) {
        StringBuilder list = new StringBuilder();
        for (Troop t : troops) {
            Country target = stateAt(t.cell, c);
            if (t.owner == c && t.kind == 6 && target != null) {
                list.append(list.length() > 0 ? "?" : "").append(target.id).append("*").append(target.name)
                        .append("*").append(t.id);
            }
        }
        return list.toString();
    }

    /** States whose troops attack the country (home field [13]): "id*name[*ownTroopIdAtThatState]?...". */
    String aggressors(Country c) {
        StringBuilder list = new StringBuilder();
        for (Country other : world.countries) {
            if (other != c && relation(c, other).equals("E") && !attacks(c, other)) {
                list.append(list.length() > 0 ? "?" : "").append(other.id).append("*").append(other.name);
                for (Troop t : troops) {
                    if (t.owner == c && !t.destroyed && t.cell == cellOf(other)) {
                        list.append("*").append(t.id);
                        break;
                    }
                }
            }
        }
        return list.toString();
    }

    /** The five cells around a cell as the viewer sees them, e.g. for a castle page (castle_j.php?m=view). */
    String around(int cell, Country viewer) {
        return cells(cell, 2, viewer, null);
    }

    /** The country's colonies, in the order the map picker lists them. */
    Vector<Place> colonies(Country c) {
        Vector<Place> list = new Vector<>();
        for (Place p : places) {
            if (p.kind == 3 && p.owner == c) {
                list.add(p);
            }
        }
        return list;
    }

    // ---- relations ----------------------------------------------------------------------------------------------

    private boolean attacks(Country a, Country b) {
        for (Troop t : troops) {
            if (t.owner == a && t.kind == 6 && !t.destroyed && t.cell == cellOf(b)) {
                return true;
            }
        }
        return false;
    }

    /** E at war (the town hall's relation), N neighbour, O other. */
    private String relation(Country a, Country b) {
        if (TownHall.of(world).relation(a, b).equals("E")) {
            return "E";
        }
        return Math.abs(cellOf(a) - cellOf(b)) <= NEIGHBOURHOOD ? "N" : "O";
    }

    /** A state other than own on the cell, or null. */
    private Country stateAt(int cell, Country own) {
        for (Country c : world.countries) {
            if (c != own && cellOf(c) == cell) {
                return c;
            }
        }
        return null;
    }

    private Place place(int kind, int cell) {
        for (Place p : places) {
            if (p.kind == kind && p.cell == cell) {
                return p;
            }
        }
        return null;
    }

    private Place place(int kind, int id, Country owner) {
        for (Place p : places) {
            if (p.kind == kind && p.id == id && (owner == null || p.owner == owner)) {
                return p;
            }
        }
        return null;
    }

    private Troop troop(int id) {
        for (Troop t : troops) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private Troop own(Country c, int id) {
        Troop t = troop(id);
        return t != null && t.owner == c ? t : null;
    }

    // ---- map cells (protocol.md §3.5 "reports") -----------------------------------------------------------------

    /** The cells center-radius..center+radius joined by '^'; seen by the viewer, from its troop (or null). */
    private String cells(int center, int radius, Country viewer, Troop from) {
        StringBuilder all = new StringBuilder();
        for (int cell = center - radius; cell <= center + radius; cell++) {
            if (cell > center - radius) {
                all.append("^");
            }
            if (cell >= 0 && cell < CELLS) {
                String objects = cell(cell, viewer, from);
                all.append(objects.length() == 0 && from != null ? "E" : objects);
            }
        }
        return all.toString();
    }

    private String cell(int cell, Country viewer, Troop from) {
        Vector<String> objects = new Vector<>();
        boolean near = from != null && Math.abs(from.cell - cell) <= 2 && from.cell != cell;
        for (Country c : world.countries) {
            if (cellOf(c) == cell) {
                objects.add(c == viewer ? "2?" + c.id + "?Y?" + (near ? "Y" : "N")
                        : "2?" + c.id + "?N?" + c.name + "?" + (Math.abs(cellOf(viewer) - cell) <= NEIGHBOURHOOD ? "Y" : "N"));
            }
        }
        for (Place p : places) {
            if (p.cell != cell) {
                continue;
            }
            if (p.kind == 3) {
                objects.add("3?" + p.id + "?" + (p.owner == viewer ? "Y?" + p.name + "?" + (near ? "Y" : "N")
                        : "N?" + p.name));
            } else if (p.kind == 9) {
                objects.add("9?" + p.id + "?" + p.name);
            } else if (p.kind == 10) {
                objects.add("10?" + p.id + (p.owner == null ? "" : "?" + p.owner.name));
            } else if (p.kind == 12) {
                objects.add("12?" + p.id + "?" + (p.level > 0 ? "Y" : "N"));
            } else if (p.kind == 14) {
                objects.add("14?" + p.id + "?" + (p.owner == viewer ? "Y" : "N") + "?" + p.level);
            } else {
                objects.add(Integer.toString(p.kind));
            }
        }
        for (Troop t : troops) {
            if (t.cell == cell && !t.destroyed) {
                boolean mine = t.owner == viewer;
                objects.add(t.kind + "?" + t.id + "?" + (mine ? "Y" : "N") + "?" + t.name + "?"
                        + (mine && from != null && from != t && from.cell == cell ? "Y" : "N"));
            }
        }
        StringBuilder text = new StringBuilder();
        for (String o : objects) {
            text.append(text.length() > 0 ? "*" : "").append(o);
        }
        return text.toString();
    }

    // ---- map_j.php ----------------------------------------------------------------------------------------------

    private String map(Request r, Country c) {
        String m = r.get("m");
        int center;
        if (m.equals("country") || m.equals("colony")) {
            center = cellOf(c);
            if (m.equals("colony")) {
                Place colony = place(3, r.number("cid"), c);
                if (colony == null) {
                    return r.header() + "E77";
                }
                center = colony.cell;
            }
            return r.header() + "grass|" + cells(center, 2, c, null);
        }
        if (r.params.containsKey("pg")) {
            center = r.number("pg");
        } else if (r.params.containsKey("l")) {
            int l = r.number("l");
            if (l == 0 || l == 1) {
                center = l == 0 ? 0 : CELLS - 1;
            } else if (l == 2) {
                center = cellOf(c);
            } else if (l == 3) {
                Country other = world.countryNamed(r.get("cname").trim());
                if (other == null) {
                    return r.header() + "E76";
                }
                center = cellOf(other);
            } else {
                Vector<Place> own = colonies(c);
                if (l - 4 >= own.size()) {
                    return r.header() + "E77";
                }
                center = own.elementAt(l - 4).cell;
            }
        } else {
            StringBuilder names = new StringBuilder();
            for (Place p : colonies(c)) {
                names.append(names.length() > 0 ? "*" : "").append(p.name);
            }
            return r.header() + names;
        }
        center = Math.max(0, Math.min(CELLS - 1, center));
        int home = cellOf(c);
        return r.header() + home + "|" + Math.abs(center - home) + "|" + center + "|0|" + (center - 10) + "|"
                + cells(center, 10, c, null) + "|" + (CELLS - 1) + "|" + (center + 10) + "|" + CELLS;
    }

    /** A foreign troop in a dialog (map_j.php and troups_j.php m=viewtroup): troop or outpost layout. */
    private String viewTroop(Request r, Country c) {
        Troop t = troop(r.number("etid"));
        if (t == null || t.destroyed) {
            return r.header() + "E37";
        }
        if (t.owner == c) {
            return r.header() + "E79";
        }
        StringBuilder units = new StringBuilder();
        for (int u : t.units) {
            units.append("|").append(u);
        }
        String ability = t.ability < 0 ? "N" : Integer.toString(t.ability);
        if (t.kind == 4) {
            return r.header() + "80||" + t.name + units + "|" + t.age + "|" + t.morale + "|" + t.exp + "|" + t.skill
                    + "|" + ability;
        }
        String invasion = t.kind == 6 && t.cell == cellOf(c) ? Long.toString(now() - t.entered) : "N";
        return r.header() + "80||" + t.name + "||" + (t.owner == null ? "-" : t.owner.name) + "|"
                + (t.owner == null ? "E" : relation(c, t.owner)) + "|" + invasion + units + "|" + t.rams + "|" + t.age
                + "|" + t.morale + "|" + t.exp + "|" + t.skill + "|" + ability + "|" + artefactList(t) + "|"
                + (now() - t.moved);
    }

    /** A foreign colony in a dialog (map_j.php and troups_j.php m=viewcln). */
    private String viewColony(Request r, Country c) {
        Place p = place(3, r.number("ecid"), null);
        if (p == null) {
            return r.header() + "E77";
        }
        if (p.owner == c) {
            return r.header() + "E80";
        }
        return r.header() + "80|" + p.name + "|" + p.owner.name + "|" + relation(c, p.owner) + "|100|10|20|30|40|0";
    }

    // ---- troups_j.php -------------------------------------------------------------------------------------------

    private String troopPage(Request r, Country c) {
        Troop t = own(c, r.number("tid"));
        if (t == null) {
            return r.header() + "E37";
        }
        String head = r.header() + t.id + "|" + t.name + "||";
        if (t.destroyed) {
            return head + "1-" + (c.building(1) != null || c.building(2) != null ? "Y" : "N") + "|" + t.age + "|"
                    + t.morale + "|" + t.exp + "|" + t.skill + "|" + Math.max(t.ability, 0) + "|" + artefactList(t);
        }
        if (t.misplaced && r.params.containsKey("sure")) {
            t.misplaced = false;
            return head + "0|" + cell(t.cell, c, null).split("\\*").length;
        }
        if (t.misplaced) {
            return head + "0|B";
        }
        int home = cellOf(c);
        String distance = t.kind == 5 ? "-2" : Integer.toString(Math.abs(home - t.cell));
        StringBuilder units = new StringBuilder();
        for (int u : t.units) {
            units.append(u).append("|");
        }
        String moved = t.castle != 0 ? "AB" : Long.toString(now() - t.moved);
        // [32]: castles on the cell, the guard and unguard flags (at the own state)
        StringBuilder castles = new StringBuilder();
        for (Place p : places) {
            if (p.kind == 9 && p.cell == t.cell) {
                castles.append(castles.length() > 0 ? "^" : "").append(p.id).append("*").append(p.name);
            }
        }
        String guard = castles.length() == 0 && t.cell != home ? "N"
                : castles + "?" + (t.cell == home && t.kind == 1 ? "Y" : "N") + "?" + (t.kind == 5 ? "Y" : "N");
        // [33]: at a foreign state: near it (may attack) or inside it (attacking since)
        Country state = stateAt(t.cell, c);
        String at = state == null ? "N" : t.kind == 6 ? "I?" + state.name + "?" + state.id + "?" + (now() - t.entered)
                : "B?" + state.name + "?" + state.id + "?A";
        // [34]: a fortress on the cell: own (near B / inside D) or foreign and free (near X / attacking since)
        Place fortress = place(10, t.cell);
        String fort = fortress == null ? "N" : fortress.owner == c ? (t.kind == 16 ? "D" : "B")
                : t.kind == 15 ? Long.toString(now() - t.entered) : "X";
        // [35], [36]: entrenched, inside an own fortification, or next to one
        Place works = place(14, t.cell);
        String fortification = t.kind == 8 ? "A" : t.kind == 17 ? "B" : "N";
        String enter = works != null && works.owner == c && t.kind == 1 ? "Y" : "N";
        return head + "0|star|" + home + "|" + t.cell + "|" + distance + "|" + units + t.rams + "|"
                + (c.building(4) != null ? "Y" : "N") + "|" + t.age + "|" + t.morale + "|" + t.exp + "|" + t.skill + "|"
                + t.ability + "|" + artefactList(t) + "|" + moved + "|" + orderCode(t) + "|" + (t.kind == 1 ? "Y" : "N")
                + "|" + guard + "|" + at + "|" + fort + "|" + fortification + "|" + enter + "|"
                + cells(t.cell, 2, c, t) + "|" + (now() - t.roadBuilt) + "|" + (t.cell > 0 ? t.roadsWest + 1 : 0) + "|"
                + (t.cell < CELLS - 1 ? t.roadsEast + 1 : 0);
    }

    private String artefactList(Troop t) {
        StringBuilder list = new StringBuilder();
        for (int id : t.artefacts) {
            int[] a = artefacts.get(id);
            list.append(list.length() > 0 ? "?" : "").append(id).append("*").append(a[0]).append("*").append(a[1]);
        }
        return list.toString();
    }

    /**
     * Spy report on the state the troop attacks: its buildings with their guards, code alone while one is repaired or
     * upgraded; with n=attack|sabotage&bld=key, the troop strikes that building and the status is answered.
     */
    private String reconnoitre(Request r, Country c) {
        Troop t = own(c, r.number("tid"));
        if (t == null) {
            return r.header() + "E37";
        }
        Country state = world.country(r.number("cid"));
        String head = r.header() + t.id + "|||";
        if (state == null) {
            return head + "E76";
        }
        if (t.kind != 6 || t.cell != cellOf(state)) {
            return head + "F23";
        }
        Buildings.Estate e = Buildings.of(world).estate(state);
        if (r.params.containsKey("n")) {
            return r.header() + strike(t, e, state.building(Country.codeOf(r.get("bld"))), r.is("n", "attack"));
        }
        StringBuilder buildings = new StringBuilder();
        for (int[] b : state.buildings) {
            buildings.append(buildings.length() > 0 ? "^" : "").append("B").append(b[0]);
            if (b[2] < 0 && Buildings.repairing(e, b[0]) == null) {
                for (int n : e.guard[b[0]]) {
                    buildings.append("*").append(n);
                }
            }
        }
        return head + state.id + "|80|" + buildings;
    }

    /**
     * An attack: the troop fights the building's guard; stronger, it kills the guard and the building loses 20%, else
     * it loses a tenth of its units. A sabotage: the building loses 10%, the guard stays.
     */
    private static String strike(Troop t, Buildings.Estate e, int[] b, boolean attack) {
        if (b == null || b[2] >= 0 || Buildings.repairing(e, b[0]) != null) {
            return "Это здание нельзя атаковать.";
        }
        int code = b[0];
        if (attack) {
            int strength = 0;
            for (int n : t.units) {
                strength += n;
            }
            if (strength <= Buildings.guardCount(e, code)) {
                for (int i = 0; i < t.units.length; i++) {
                    t.units[i] -= t.units[i] / 10;
                }
                return "Охрана отбила атаку, отряд понес потери.";
            }
            Arrays.fill(e.guard[code], 0);
        }
        e.integrity[code] = Math.max(0, e.integrity[code] - (attack ? 20 : 10));
        return (attack ? "Охрана разбита, здание" : "Здание") + " повреждено, целостность " + e.integrity[code] + "%.";
    }

    /** A troop action: changes the state and answers the status text LinkHandler shows. */
    private String act(Request r, String m, Troop t) {
        Country c = t.owner;
        if (t.destroyed != m.equals("recover")) {
            return t.destroyed ? "Отряд разгромлен." : "Отряд не разгромлен.";
        }
        Country state = stateAt(t.cell, c);
        Place fortress = place(10, t.cell);
        switch (m) {
            case "gowest":
            case "goeast":
                int to = t.cell + (m.equals("gowest") ? -1 : 1);
                if (t.kind != 1 || t.castle != 0) {
                    return "Отряд занят и не может двигаться.";
                }
                if (to < 0 || to >= CELLS) {
                    return "Дальше идти некуда.";
                }
                t.cell = to;
                t.moved = now();
                return "Отряд перешел " + (m.equals("gowest") ? "на запад." : "на восток.");
            case "move":
                for (int d = 1; d <= 2; d++) {
                    for (int cell : new int[] {t.cell - d, t.cell + d}) {
                        Place colony = place(3, cell);
                        if (cellOf(c) == cell || colony != null && colony.owner == c) {
                            t.cell = cell;
                            t.kind = 1;
                            t.moved = now();
                            return "Отряд перемещен.";
                        }
                    }
                }
                return "Рядом нет вашего государства или колонии.";
            case "dig":
                Place ruins = place(7, t.cell);
                if (ruins != null && !carried(3)) {
                    t.artefacts.add(3);
                    return "Найден артефакт!";
                }
                return "Ничего не найдено.";
            case "stay":
                return change(t, 1, 8, "Отряд окопался.");
            case "unstay":
                return change(t, 8, 1, "Отряд снялся с позиции.");
            case "dofort":
                if (t.kind != 8 || place(14, t.cell) != null) {
                    return "Укрепление можно строить только окопавшимся отрядом на пустом месте.";
                }
                places.add(new Place(14, ++lastId, t.cell, "", c));
                t.kind = 17;
                return "Укрепление построено.";
            case "upfort":
                Place works = place(14, t.cell);
                if (t.kind != 17 || works == null) {
                    return "Отряд не в укреплении.";
                }
                works.level++;
                return "Уровень укрепления: " + works.level + ".";
            case "offfort":
                return change(t, 17, 1, "Отряд вышел из укрепления.");
            case "onfort":
                Place own = place(14, t.cell);
                return own == null || own.owner != c ? "Здесь нет вашего укрепления." : change(t, 1, 17, "Отряд в охране укрепления.");
            case "buildwest":
            case "buildeast":
                t.roadBuilt = now();
                if (m.equals("buildwest")) {
                    t.roadsWest++;
                } else {
                    t.roadsEast++;
                }
                return "Дорога построена.";
            case "attack":
                if (state == null || state.id != r.number("cid")) {
                    return "Рядом нет этого государства.";
                }
                if (t.kind != 1) {
                    return "Отряд занят.";
                }
                t.kind = 6;
                t.entered = now();
                TownHall.of(world).setRelation(c, state, "E");
                return "Отряд атакует государство " + state.name + ".";
            case "out":
                return change(t, 6, 1, "Отряд выведен с территории.");
            case "take":
                if (t.kind != 6 || state == null) {
                    return "Отряд не в атаке государства.";
                }
                for (int u : state.troops) {
                    if (u > 0) {
                        return "Государство еще защищают его войска.";
                    }
                }
                return "Государство захвачено.";
            case "defend":
                return t.cell != cellOf(c) ? "Отряд не у вашего государства." : change(t, 1, 5, "Отряд охраняет государство.");
            case "undefend":
                return change(t, 5, 1, "Отряд выведен из охраны.");
            case "support":
            case "unsupport":
                boolean in = m.equals("support");
                for (int i = 0; i < 10; i++) {
                    int n = in ? c.troops[i] : t.units[i];
                    t.units[i] += in ? n : -n;
                    c.troops[i] += in ? -n : n;
                }
                return in ? "Войска государства влились в отряд." : "Войска отряда вернулись в государство.";
            case "castleattack":
                Place castle = place(9, r.number("cid"), null);
                if (castle == null || castle.cell != t.cell) {
                    return "Рядом нет этого замка.";
                }
                t.castle = castle.id;
                return "Отряд атакует замок " + castle.name + ".";
            case "castleoff":
                t.castle = 0;
                return "Отряд выведен из атаки замка.";
            case "defence_opl":
                return fortress == null || fortress.owner != c ? "Рядом нет вашей крепости." : change(t, 1, 16, "Отряд в охране крепости.");
            case "undefence_opl":
                return change(t, 16, 1, "Отряд выведен из крепости.");
            case "attack_opl":
                if (fortress == null || fortress.owner == c || t.kind != 1) {
                    return "Рядом нет чужой крепости.";
                }
                t.kind = 15;
                t.entered = now();
                return "Отряд атакует крепость.";
            case "attack_offopl":
                return change(t, 15, 1, "Отряд выведен из атаки крепости.");
            case "take_opl":
                if (t.kind != 15 || fortress == null) {
                    return "Отряд не в атаке крепости.";
                }
                for (Troop other : troops) {
                    if (other.cell == t.cell && other.kind == 16 && other.owner != c) {
                        return "Крепость еще защищают.";
                    }
                }
                fortress.owner = c;
                t.kind = 16;
                return "Крепость захвачена.";
            case "recover":
                t.destroyed = false;
                t.units[0] = 10;
                t.moved = now();
                return "Отряд восстановлен.";
            case "ability":
                if (t.ability >= 0) {
                    return "Способность уже задана.";
                }
                t.ability = 0;
                for (int i = 1; i < 10; i++) {
                    t.ability = t.units[i] > t.units[t.ability] ? i : t.ability;
                }
                return "Способность задана.";
            case "give":
                Troop other = own(c, r.number("etid"));
                if (other == null || other.cell != t.cell || other == t || other.destroyed) {
                    return "Рядом нет такого отряда.";
                }
                for (int i = 0; i < 10; i++) {
                    other.units[i] += t.units[i];
                    t.units[i] = 0;
                }
                return "Войска переданы отряду " + other.name + ".";
            case "makecolony":
                Place site = place(7, t.cell);
                if (site == null) {
                    return "Здесь нет руин.";
                }
                places.remove(site);
                Place colony = new Place(3, ++lastId, t.cell, "Colonia" + lastId, c);
                places.add(colony);
                return "Основана колония " + colony.name + ".";
            case "portal":
            case "portal_att":
                Place portal = place(12, t.cell);
                if (portal == null || portal.level == 0) {
                    return "Здесь нет открытого портала.";
                }
                if (m.equals("portal_att")) {
                    portal.level = 0;
                    return "Портал атакован и закрыт.";
                }
                Place gate = null;
                for (Place p : places) {
                    gate = p.kind == 11 ? p : gate;
                }
                t.cell = gate.cell;
                t.moved = now();
                return "Отряд прошел через портал.";
            default:
                return "Неизвестное действие.";
        }
    }

    private boolean carried(int artefact) {
        for (Troop t : troops) {
            if (t.artefacts.contains(artefact)) {
                return true;
            }
        }
        return false;
    }

    /** Changes the troop's kind from one to another, or answers that it is not in that position. */
    private static String change(Troop t, int from, int to, String done) {
        if (t.kind != from) {
            return "Отряд не может этого сейчас.";
        }
        t.kind = to;
        t.entered = now();
        return done;
    }

    // ---- commands_j.php (protocol.md §3.7) ----------------------------------------------------------------------

    private String orders(Request r, Country c) {
        Troop t = own(c, r.number("tid"));
        if (t == null) {
            return r.header() + "E37";
        }
        String m = r.get("m");
        if (m.equals("new")) {
            t.order = new int[] {r.number("type"), r.number("dest"), r.number("counts"), 1, ++lastId};
            return r.header() + "OK";
        }
        if (m.length() > 0) {
            if (t.order == null || t.order[4] != r.number("qid")) {
                return r.header() + "H10";
            }
            if (m.equals("del")) {
                t.order = null;
            } else {
                t.order[3] = m.equals("on") ? 1 : 0;
            }
            return r.header() + "OK";
        }
        if (t.order == null) {
            return r.header() + t.id + "|" + t.name + "|H9";
        }
        int[] o = t.order;
        return r.header() + t.id + "|" + t.name + "|" + orderTarget(o) + "*" + (o[0] == 0 ? 1 : 0) + "*" + o[1] + "*"
                + o[3] + "*" + o[4];
    }

    /** To an object: the map kind of the chosen object; by steps: the number of steps. */
    private static int orderTarget(int[] o) {
        return o[0] == 0 ? ORDER_TARGETS[Math.max(0, Math.min(6, o[2]))] : o[2];
    }

    /** The troop page's order field [30]: the number TroopOrdersScreen builds from the order list item. */
    private static String orderCode(Troop t) {
        int[] o = t.order;
        return o == null ? "0" : Integer.toString(Integer.parseInt(orderTarget(o) + "" + (o[0] == 0 ? 1 : 0) + "0"
                + (1 - o[3]) + o[1]));
    }

    // ---- artinfo_j.php ------------------------------------------------------------------------------------------

    private String artefact(Request r) {
        int[] a = artefacts.get(r.number("id"));
        if (a == null) {
            return r.header() + "G53";
        }
        return r.header() + a[0] + "|" + a[1] + "|" + a[2] + "|" + a[3] + "|" + a[4] + "|" + a[5];
    }
}
