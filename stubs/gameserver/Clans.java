// Game server stand-in (stubs/): clans, colonies, castles (clan_j.php, colonies_j.php, castle_j.php).
// Layouts: shared/protocol.md §3.17, as the client's parsers read them (ClanMenu, ClanActionListener, ColonyScreen,
// ColonyActionListener, CastleListForm, TroopInfoListener). The colonies, fortresses, castles and troops are the
// MapTroops area's places and troops; the clan invitations and clan letters are entries of the Messages area's feed.
// A clan's members are profiles: an account (its country may be gone), or a seeded state with a login and no account.
package gameserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

final class Clans implements Area {
    /** The prefixes of the founding form, in its order when both kinds may be founded; the last one is "Умники". */
    static final String[] PREFIXES = {"Клан", "Содружество", "Альянс", "Организация", "Империя", "Союз", "Гвардия",
        "Объединение", "Умники"};
    static final int SMART = 8;
    /** Money an ordinary clan costs (the founding form's text). */
    static final int FOUNDING_MONEY = 300000;
    static final int MAX_LEVEL = 5;
    static final long DAY = 86400000L;
    private static final Hashtable<World, Clans> AREAS = new Hashtable<>();

    /** One profile in a clan. */
    static final class Member {
        final int id;
        final String login;
        final Account account;
        /** The state of a seeded profile without an account; an account's state is its own. */
        final Country state;
        long joined;

        Member(int id, String login, Account account, Country state, long joined) {
            this.id = id;
            this.login = login;
            this.account = account;
            this.state = state;
            this.joined = joined;
        }

        Country country() {
            return account != null ? account.country : state;
        }
    }

    static final class Clan {
        final int id;
        String name;
        int type;
        int level = 1;
        String founded;
        /** Logo file of the lists, "" = none; the full logo: 'G' gif, 'J' jpg, 'N' none. */
        String logo = "";
        char fullLogo = 'N';
        String motto = "";
        String info = "";
        int destroyed;
        final Vector<Member> members = new Vector<>();
        Member founder;
        /** The member the management was handed over to, or null (the founder manages). */
        Member manager;

        Clan(int id, String name, int type, String founded) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.founded = founded;
        }
    }

    private final World world;
    final Vector<Clan> clans = new Vector<>();
    private int lastClan;
    private int lastMember;
    /** Per castle id: the clan owning it. */
    private final Hashtable<Integer, Clan> castleOwners = new Hashtable<>();
    /** Per castle id: last attack (ms, 0 = never), next attack (ms), the highest bid money..oil. */
    private final Hashtable<Integer, long[]> castleState = new Hashtable<>();
    /** Per colony: founded (ms), last collection (ms). */
    private final Hashtable<MapTroops.Place, long[]> colonyTimes = new Hashtable<>();
    /** Per fortress: the army it raises in a day (t1..t10) and when it was last mobilised (ms). */
    private final Hashtable<MapTroops.Place, int[]> fortressArmies = new Hashtable<>();
    private final Hashtable<MapTroops.Place, Long> mobilised = new Hashtable<>();

    Clans(World world) {
        this.world = world;
        AREAS.put(world, this);
        long now = System.currentTimeMillis();
        // Lions (id 1, the clan of the invitation in the player's feed): founded by hannibal (Carthage), with
        // brutus, a profile without a state, and leonidas (Sparta); it owns the castle Aurum.
        Account hannibal = account("hannibal", world.countryNamed("Carthage"));
        hannibal.credits = 500;
        Account leonidas = account("leonidas", world.countryNamed("Sparta"));
        Clan lions = clan("Львы", 0, 2, "12.03.2010");
        lions.logo = "lions.png";
        lions.fullLogo = 'G';
        lions.motto = "Сила и честь";
        lions.info = "Клан сильнейших государств.";
        lions.destroyed = 3;
        lions.founder = join(lions, hannibal.login, hannibal, null, now - 60 * DAY);
        join(lions, "brutus", null, null, now - 20 * DAY);
        join(lions, leonidas.login, leonidas, null, now - 30 * DAY);
        // Eagles (id 2): no logo.
        Clan eagles = clan("Орлы", 2, 3, "05.06.2010");
        eagles.motto = "Выше всех";
        eagles.founder = join(eagles, "blocked", world.accounts.get("blocked"), null, now - 40 * DAY);
        join(eagles, "flaky", world.accounts.get("flaky"), null, now - 15 * DAY);
        castleOwners.put(1, lions);
        castleState.put(1, new long[] {now - 2 * DAY, now + 5 * 3600000L, 5000, 100, 200, 300, 400, 0});
        // The player's colony Ostia was last taxed 10 hours ago; the player's fortress raises an army.
        MapTroops map = MapTroops.of(world);
        if (map != null) {
            for (MapTroops.Place p : map.places) {
                if (p.kind == 3) {
                    colonyTimes.put(p, new long[] {now - 30 * DAY, now - 10 * 3600000L});
                } else if (p.kind == 10) {
                    fortressArmies.put(p, new int[] {20, 10, 5, 0, 0, 0, 0, 0, 0, 0});
                }
            }
        }
    }

    static Clans of(World world) {
        return AREAS.get(world);
    }

    private Account account(String login, Country country) {
        Account a = new Account(login, "secret");
        a.country = country;
        world.accounts.put(login, a);
        return a;
    }

    private Clan clan(String name, int type, int level, String founded) {
        Clan clan = new Clan(++lastClan, name, type, founded);
        clan.level = level;
        clans.add(clan);
        return clan;
    }

    private Member join(Clan clan, String login, Account account, Country state, long joined) {
        Member m = new Member(++lastMember, login, account, state, joined);
        clan.members.add(m);
        return m;
    }

    public String answer(Request r) {
        String s = r.script;
        if (!s.equals("clan_j.php") && !s.equals("colonies_j.php") && !s.equals("castle_j.php")) {
            return null;
        }
        Country c = r.country();
        if (c == null) {
            return null;
        }
        if (s.equals("colonies_j.php")) {
            return colonies(r, c);
        }
        if (s.equals("castle_j.php")) {
            return castles(r, c);
        }
        switch (r.get("m")) {
            case "":
                return r.header() + list(r.is("n", "1"));
            case "view":
                return view(r, c);
            case "newclan":
                return r.params.containsKey("go") ? found(r, c) : r.header() + (c.money >= FOUNDING_MONEY ? "Y" : "N")
                        + "|Y|0";
            case "edit":
                return edit(r, c);
            case "enter":
                return enter(r, c);
            case "out":
                return r.header() + leave(c);
            case "msg":
                return r.header() + write(r, c);
            default:
                return r.header();
        }
    }

    // ---- for the other areas ------------------------------------------------------------------------------------

    /** Home field [19]: the id of the country's clan, "0" without one. */
    String clanId(Country c) {
        Clan clan = clanOf(c);
        return clan == null ? "0" : Integer.toString(clan.id);
    }

    // ---- clans --------------------------------------------------------------------------------------------------

    Clan clanOf(Country c) {
        return member(c) == null ? null : clanOf(member(c));
    }

    private Clan clanOf(Member m) {
        for (Clan clan : clans) {
            if (clan.members.contains(m)) {
                return clan;
            }
        }
        return null;
    }

    private Member member(Country c) {
        for (Clan clan : clans) {
            for (Member m : clan.members) {
                if (m.country() == c) {
                    return m;
                }
            }
        }
        return null;
    }

    private Clan clan(int id) {
        for (Clan clan : clans) {
            if (clan.id == id) {
                return clan;
            }
        }
        return null;
    }

    /** Clans of level 1, or of the higher levels: "logo*id*name*level^...", N without any. */
    private String list(boolean first) {
        StringBuilder list = new StringBuilder();
        for (Clan clan : clans) {
            if ((clan.level == 1) == first) {
                list.append(list.length() > 0 ? "^" : "").append(clan.logo).append("*").append(clan.id).append("*")
                        .append(clan.name).append("*").append(clan.level);
            }
        }
        return list.length() == 0 ? "N" : list.toString();
    }

    private String castleOf(Clan clan) {
        MapTroops map = MapTroops.of(world);
        for (MapTroops.Place p : map == null ? new Vector<MapTroops.Place>() : map.places) {
            if (p.kind == 9 && castleOwners.get(p.id) == clan) {
                return p.name;
            }
        }
        return "N";
    }

    /** A clan's page; [14]: N outsider, M member, U founder or manager. */
    private String view(Request r, Country c) {
        Clan clan = clan(r.number("clan"));
        if (clan == null) {
            return r.header() + "G92";
        }
        StringBuilder members = new StringBuilder();
        for (Member m : clan.members) {
            Country state = m.country();
            members.append(members.length() > 0 ? "^" : "").append(state == null ? "-" : state.name).append("*")
                    .append(m == clan.founder ? "Y" : "N").append("*").append(m.login).append("*")
                    .append(m.account != null && m.account.session != null ? "O" : "F").append("*").append(m.id);
        }
        Member me = member(c);
        String relation = me == null || !clan.members.contains(me) ? "N" : manages(clan, me) ? "U" : "M";
        return r.header() + clan.logo + "|" + clan.name + "|" + PREFIXES[clan.type] + ", " + clan.level + " ур.|"
                + clan.founded + "|" + clan.id + "|" + clan.fullLogo + "|" + castleOf(clan) + "|" + members + "|"
                + clan.destroyed + "|" + clan.motto + "|" + clan.info + "|" + relation;
    }

    private static boolean manages(Clan clan, Member m) {
        return m == clan.founder || m == clan.manager;
    }

    /** Founding: type is the index in the prefix list the form showed (only "Умники" without the money). */
    private String found(Request r, Country c) {
        String head = r.header();
        if (member(c) != null) {
            return head + "G68";
        }
        boolean ordinary = c.money >= FOUNDING_MONEY;
        int type = r.number("type") + (ordinary ? 0 : SMART);
        if (!r.get("type").matches("[0-9]+") || type > SMART) {
            return head + "G70";
        }
        String name = r.get("cname").trim();
        if (!name.matches("[A-Za-z0-9!-]*") && !name.matches("[А-Яа-яЁё0-9!-]*")) {
            return head + "G71";
        }
        if (name.length() < 3 || name.length() > 20) {
            return head + "G72";
        }
        if (type != SMART) {
            if (c.money < FOUNDING_MONEY) {
                return head + "E11";
            }
            c.money -= FOUNDING_MONEY;
        }
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        Clan clan = clan(name, type, 1, today);
        clan.founder = join(clan, r.account.login, r.account, null, System.currentTimeMillis());
        return head + today + "|" + name;
    }

    private String edit(Request r, Country c) {
        String head = r.header();
        Member me = member(c);
        Clan clan = me == null ? null : clanOf(me);
        if (clan == null || !manages(clan, me)) {
            return head + "G73";
        }
        String n = r.get("n");
        if (n.length() == 0) {
            StringBuilder members = new StringBuilder();
            for (Member m : clan.members) {
                members.append(members.length() > 0 ? "^" : "").append(name(m)).append("*")
                        .append(m == clan.founder ? "основатель" : m == clan.manager ? "управляющий" : "").append("*")
                        .append(m.id);
            }
            return head + clan.name + "|" + clan.level + "|" + clan.motto + "|" + clan.info + "|" + members + "|"
                    + (me == clan.founder ? "Y" : "N");
        }
        switch (n) {
            case "deviz":
                if (r.get("deviz").length() > 255 || r.get("info").length() > 500) {
                    return head + "G78";
                }
                clan.motto = plain(r.get("deviz"));
                clan.info = plain(r.get("info"));
                return head + "OK";
            case "cnt":
                return head + country(r, clan, me);
            case "min":
                return head + expel(r, clan, me);
            case "give":
                int index = r.number("type");
                if (index < 0 || index >= clan.members.size()) {
                    return head + "G76";
                }
                clan.manager = clan.members.elementAt(index);
                return head + "OK";
            case "lvlup":
                return head + levelUp(r, clan, me, c);
            case "dismiss":
                if (me != clan.founder) {
                    return head + "G82";
                }
                clans.remove(clan);
                castleOwners.values().remove(clan);
                return head + "OK";
            default:
                return head;
        }
    }

    private static String name(Member m) {
        return m.country() == null ? m.login : m.country().name;
    }

    /** Invite (type=0) or expel (type=1) a state by its name. */
    private String country(Request r, Clan clan, Member me) {
        Country other = world.countryNamed(r.get("cname").trim());
        if (other == null) {
            return "E76";
        }
        if (other == me.country()) {
            return "G74";
        }
        Member m = member(other);
        if (r.is("type", "0")) {
            if (m != null) {
                return "G79";
            }
            if (clan.members.size() >= capacity(clan)) {
                return "G80|" + capacity(clan);
            }
            Messages messages = Messages.of(world);
            if (messages != null) {
                messages.inform(other, "E", me.country(), Integer.toString(clan.id), clan.name);
            }
            return "OK";
        }
        if (m == null || !clan.members.contains(m)) {
            return "E81";
        }
        if (m == clan.founder) {
            return "G75";
        }
        remove(clan, m);
        return "OK";
    }

    /** Expel a profile by its member id (a profile whose state is gone; one with a state goes by its name). */
    private String expel(Request r, Clan clan, Member me) {
        if (clan.level < 2) {
            return "E74";
        }
        Member m = null;
        for (Member each : clan.members) {
            m = each.id == r.number("cname") ? each : m;
        }
        if (m == me) {
            return "G74";
        }
        if (m != null && m == clan.founder) {
            return "G75";
        }
        if (m == null) {
            return "G76";
        }
        if (m.country() != null) {
            return "G77";
        }
        remove(clan, m);
        return "OK";
    }

    private static void remove(Clan clan, Member m) {
        clan.members.remove(m);
        if (clan.manager == m) {
            clan.manager = null;
        }
    }

    private static int capacity(Clan clan) {
        return clan.level * 5;
    }

    /** The cost preview, then (sure=1) the raise; the costs grow with the level. */
    private String levelUp(Request r, Clan clan, Member me, Country c) {
        int credits = 100 * clan.level;
        int money = 1000 * clan.level;
        int land = 2000 * clan.level;
        if (!r.params.containsKey("sure")) {
            return clan.level + "|" + credits + "|" + 10 * clan.level + "|" + money + "|" + land;
        }
        Account founder = me.account;
        if (me != clan.founder || founder == null) {
            return "G83";
        }
        if (clan.type == SMART) {
            return "G84";
        }
        if (clan.level >= MAX_LEVEL) {
            return "G85";
        }
        if (founder.credits < credits) {
            return "G86|" + credits;
        }
        if (c.money < money) {
            return "E11";
        }
        if (c.land < land) {
            return "G88";
        }
        founder.credits -= credits;
        c.money -= money;
        clan.level++;
        return "OK";
    }

    /** Answer to an invitation (an E entry of the Messages feed). */
    private String enter(Request r, Country c) {
        Clan clan = clan(r.number("clan"));
        Messages messages = Messages.of(world);
        if (messages == null || !messages.invited(c, r.get("clan"))) {
            return r.header() + "G89";
        }
        if (clan == null) {
            return r.header() + "G90";
        }
        if (!r.is("n", "agree")) {
            return r.header() + "R|" + clan.name;
        }
        if (member(c) != null) {
            return r.header() + "G91";
        }
        if (clan.members.size() >= capacity(clan)) {
            return r.header() + "G80|" + capacity(clan);
        }
        join(clan, r.account.login, r.account, null, System.currentTimeMillis());
        return r.header() + "K|" + clan.name;
    }

    private String leave(Country c) {
        Member me = member(c);
        Clan clan = me == null ? null : clanOf(me);
        if (clan == null) {
            return "G93";
        }
        if (manages(clan, me)) {
            return "G95";
        }
        if (System.currentTimeMillis() - me.joined < 10 * DAY) {
            return "G94";
        }
        int alive = 0;
        for (Member m : clan.members) {
            alive += m.country() != null ? 1 : 0;
        }
        if (alive == 1) {
            return "G96";
        }
        remove(clan, me);
        return "OK";
    }

    /** A letter to one member (type = member id) or to all (-1), into their message feeds. */
    private String write(Request r, Country c) {
        Member me = member(c);
        Clan clan = me == null ? null : clanOf(me);
        if (clan == null) {
            return "G93";
        }
        Messages messages = Messages.of(world);
        String text = "Клан " + clan.name + ", " + c.name + ": " + plain(r.get("msg"));
        for (Member m : clan.members) {
            if (m != me && m.country() != null && (r.is("type", "-1") || m.id == r.number("type"))
                    && messages != null) {
                messages.inform(m.country(), "D", c, text);
            }
        }
        return "OK";
    }

    /** User text without the reply's separators. */
    static String plain(String text) {
        return text.replace('|', ' ').replace('^', ' ').replace('*', ' ').replace('?', ' ');
    }

    // ---- colonies_j.php -----------------------------------------------------------------------------------------

    private String colonies(Request r, Country c) {
        MapTroops map = MapTroops.of(world);
        if (map == null) {
            return r.header();
        }
        if (!r.params.containsKey("cid")) {
            StringBuilder list = new StringBuilder();
            for (MapTroops.Place p : map.colonies(c)) {
                list.append(list.length() > 0 ? "^" : "").append(p.id).append("*").append(p.name);
            }
            MapTroops.Place fortress = null;
            for (MapTroops.Place p : map.places) {
                fortress = fortress == null && p.kind == 10 && p.owner == c ? p : fortress;
            }
            return r.header() + (list.length() == 0 ? "N" : list.toString()) + "|"
                    + (fortress == null ? "N" : Integer.toString(fortress.id));
        }
        if (r.params.containsKey("n")) {
            return r.header() + fortress(r, c, map);
        }
        MapTroops.Place colony = null;
        for (MapTroops.Place p : map.colonies(c)) {
            colony = p.id == r.number("cid") ? p : colony;
        }
        if (r.is("m", "get")) {
            return colony == null ? r.header() : r.header() + collect(c, colony);
        }
        if (colony == null) {
            return r.header() + "E77";
        }
        long[] times = times(colony);
        long now = System.currentTimeMillis();
        return r.header() + colony.name + "|" + colony.id + "|" + join(YEARLY) + "|" + (now - times[0]) / 1000 + "|"
                + (now - times[1]) / 1000 + "|" + join(due(colony));
    }

    /** Tribute of a colony a year (a day of the game): money, stone, iron, wood, grain, oil. */
    private static final int[] YEARLY = {240, 48, 24, 48, 96, 0};

    private long[] times(MapTroops.Place colony) {
        long[] times = colonyTimes.get(colony);
        if (times == null) {
            long now = System.currentTimeMillis();
            times = new long[] {now, now};
            colonyTimes.put(colony, times);
        }
        return times;
    }

    /** What the colony has brought since the last collection, at most one year's tribute. */
    private int[] due(MapTroops.Place colony) {
        long since = Math.min(System.currentTimeMillis() - times(colony)[1], DAY);
        int[] due = new int[YEARLY.length];
        for (int i = 0; i < due.length; i++) {
            due[i] = (int) (YEARLY[i] * since / DAY);
        }
        return due;
    }

    private static String join(int[] values) {
        StringBuilder s = new StringBuilder();
        for (int v : values) {
            s.append(s.length() > 0 ? "|" : "").append(v);
        }
        return s.toString();
    }

    /** Collecting: every 8 hours; what does not fit in the storehouse is thrown away. */
    private String collect(Country c, MapTroops.Place colony) {
        long[] times = times(colony);
        long wait = times[1] + 8 * 3600000L - System.currentTimeMillis();
        if (wait > 0) {
            return "G52|" + (wait + 999) / 1000;
        }
        int[] due = due(colony);
        times[1] = System.currentTimeMillis();
        int keeping = c.building(5) == null ? 0 : c.building(5)[1];
        int room = Math.max(0, keeping * 5000 - (c.stone + c.iron + c.arbor + c.grain + c.oil));
        int[] got = new int[due.length];
        got[0] = due[0];
        for (int i = 1; i < due.length; i++) {
            got[i] = Math.min(due[i], room);
            room -= got[i];
        }
        c.money += got[0];
        c.stone += got[1];
        c.iron += got[2];
        c.arbor += got[3];
        c.grain += got[4];
        c.oil += got[5];
        boolean lost = false;
        for (int i = 0; i < due.length; i++) {
            lost |= got[i] < due[i];
        }
        return join(got) + "|" + (lost ? "Y" : "N");
    }

    /** The fortress army: F57 not an own fortress, H57/H58 a day has not passed since the last mobilisation. */
    private String fortress(Request r, Country c, MapTroops map) {
        MapTroops.Place fortress = null;
        for (MapTroops.Place p : map.places) {
            fortress = p.kind == 10 && p.id == r.number("cid") && p.owner == c ? p : fortress;
        }
        if (fortress == null) {
            return "F57";
        }
        Long last = mobilised.get(fortress);
        long wait = last == null ? 0 : last + DAY - System.currentTimeMillis();
        if (wait > 0) {
            return (r.is("m", "do") ? "H58|" : "H57|") + (wait + 999) / 1000;
        }
        int[] army = fortressArmies.get(fortress);
        if (army == null) {
            army = new int[10];
            fortressArmies.put(fortress, army);
        }
        if (!r.is("m", "do")) {
            return join(army) + "|" + fortress.id;
        }
        // The army leaves the fortress as a new troop of the state on the fortress's cell.
        int id = 0;
        for (MapTroops.Troop t : map.troops) {
            id = Math.max(id, t.id);
        }
        MapTroops.Troop troop = new MapTroops.Troop(id + 1, "Ополчение", c, 1, fortress.cell);
        troop.ability = 0;
        System.arraycopy(army, 0, troop.units, 0, army.length);
        map.troops.add(troop);
        mobilised.put(fortress, System.currentTimeMillis());
        return "OK";
    }

    // ---- castle_j.php -------------------------------------------------------------------------------------------

    private String castles(Request r, Country c) {
        MapTroops map = MapTroops.of(world);
        if (map == null) {
            return r.header();
        }
        Vector<MapTroops.Place> castles = new Vector<>();
        MapTroops.Place castle = null;
        for (MapTroops.Place p : map.places) {
            if (p.kind == 9) {
                castles.add(p);
                castle = p.id == r.number("c") ? p : castle;
            }
        }
        String m = r.get("m");
        if (m.length() > 0 && castle == null) {
            return r.header() + "G94";
        }
        if (m.equals("view")) {
            return r.header() + "grass|" + map.around(castle.cell, c) + "|" + castle.id;
        }
        if (m.equals("viewtroup")) {
            return r.header() + troop(map, castle, c, r.number("etid"));
        }
        StringBuilder list = new StringBuilder();
        long now = System.currentTimeMillis();
        for (MapTroops.Place p : castles) {
            long[] state = castleState.get(p.id);
            if (state == null) {
                state = new long[] {0, now + DAY, 0, 0, 0, 0, 0, 0};
                castleState.put(p.id, state);
            }
            Clan owner = castleOwners.get(p.id);
            list.append(list.length() > 0 ? "^" : "").append(p.id).append("*").append(p.name).append("*")
                    .append(owner == null ? "N" : owner.id + "?" + owner.name).append("*")
                    .append(state[0] == 0 ? 0 : (now - state[0]) / 1000).append("*")
                    .append(Math.max(0, (state[1] - now) / 1000));
            for (int i = 2; i < 8; i++) {
                list.append("*").append(state[i]);
            }
        }
        return r.header() + list;
    }

    /** A troop on the cells around a castle (the castle page's cells): full troop, or outpost layout. */
    private String troop(MapTroops map, MapTroops.Place castle, Country c, int id) {
        MapTroops.Troop t = null;
        for (MapTroops.Troop each : map.troops) {
            t = each.id == id && !each.destroyed && Math.abs(each.cell - castle.cell) <= 2 ? each : t;
        }
        if (t == null) {
            return "E37";
        }
        if (t.owner == c) {
            return "E79";
        }
        StringBuilder units = new StringBuilder();
        for (int u : t.units) {
            units.append("|").append(u);
        }
        String ability = t.ability < 0 ? "N" : Integer.toString(t.ability);
        if (t.kind == 4) {
            return "80||" + t.name + units + "|" + t.age + "|" + t.morale + "|" + t.exp + "|" + t.skill + "|" + ability;
        }
        StringBuilder artefacts = new StringBuilder();
        for (int a : t.artefacts) {
            int[] art = map.artefacts.get(a);
            artefacts.append(artefacts.length() > 0 ? "?" : "").append(a).append("*").append(art[0]).append("*")
                    .append(art[1]);
        }
        return "80||" + t.name + "|" + (t.owner == null ? "-" : t.owner.name) + "|" + relation(map, c, t.owner)
                + units + "|" + t.rams + "|" + t.age + "|" + t.morale + "|" + t.exp + "|" + t.skill + "|" + ability
                + "|" + artefacts;
    }

    /** E at war (a troop of one attacks the other's state) or bandits, N neighbour, O other. */
    private static String relation(MapTroops map, Country c, Country owner) {
        if (owner == null) {
            return "E";
        }
        for (MapTroops.Troop t : map.troops) {
            if (t.kind == 6 && !t.destroyed && (t.owner == c && t.cell == MapTroops.cellOf(owner)
                    || t.owner == owner && t.cell == MapTroops.cellOf(c))) {
                return "E";
            }
        }
        return Math.abs(MapTroops.cellOf(c) - MapTroops.cellOf(owner)) <= MapTroops.NEIGHBOURHOOD ? "N" : "O";
    }
}
