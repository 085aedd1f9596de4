// Game server stand-in (stubs/): the way in: login and the home screen (game_java.php), registration (reg_j.php),
// the version check (vers_j.php), leaders (liders_j.php), the home info dialogs (land_j.php, people_j.php,
// stats_j.php), the account states every page may answer (G63-G66) and the account-level profile pages of a
// profile without a country (profile_j.php with the G65 value: the saved country, m=cr_country, m=resurrect).
package gameserver;

import java.util.Hashtable;
import java.util.Vector;

final class Accounts implements Area {
    /** The newest client version the stand-in knows; the client sends v=17. */
    static final int NEWEST_VERSION = 17;
    /** The initial moratorium of a new country, in seconds (home field [11] "f<secs>"). */
    static final int INITIAL_MORATORIUM = 3 * 86400;
    /** A login holds Latin letters and digits but 0 (G55); a country name Russian or Latin letters (not both), such
     *  digits, '!' and '-' (G60). */
    private static final String LATIN = "abcdefghijklmnopqrstuvwxyz";
    private static final String RUSSIAN = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    private static final String DIGITS = "123456789";
    private static final String SIGNS = "!-";

    /** The general the leaders pages name for a country. */
    private static final String GENERAL = "Сципион";

    private final World world;
    /** End of the initial moratorium of each new country (ms). */
    private final Hashtable<Country, Long> moratoriums = new Hashtable<>();

    Accounts(World world) {
        this.world = world;
    }

    // ---- states every page may answer (GameServer.answer) -------------------------------------------------------

    /** True when the stand-in is to close this connection now instead of answering (an account that loses it). */
    static boolean losesConnection(Request r) {
        if (r.account == null || !r.account.dropPending) {
            return false;
        }
        r.account.dropPending = false;
        return true;
    }

    /**
     * The reply any page gets from the state of its session (protocol.md §3.2), or null: G63 for a session value
     * the stand-in does not know or one that expired, then the states of the account (G64, G65, G66). The
     * account-level value of a G65 reply names its account for the profile and shop pages.
     */
    static String state(World world, Request r) {
        String clv = r.get("clv");
        if (r.account == null) {
            r.account = world.profiles.get(clv);
            return r.account == null && clv.length() > 0 ? "G63" : null;
        }
        if (r.account.pagesLeft == 0) {
            world.close(r.account);
            return "G63";
        }
        if (r.account.pagesLeft > 0) {
            r.account.pagesLeft--;
        }
        return accountState(world, r);
    }

    /**
     * G64 block; G66 the event log of a country that died, told once (the client keeps no session from a state
     * reply, so its next pages come back through a new login); G65 no country; null when the account plays.
     */
    private static String accountState(World world, Request r) {
        Account a = r.account;
        long now = System.currentTimeMillis();
        if (a.blockedUntil > now) {
            return "G64*" + a.blockedBy + "*" + a.blockReason + "*" + (a.blockedUntil - now) / 1000 + "|";
        }
        if (a.country != null) {
            return null;
        }
        if (a.deathLog != null) {
            StringBuilder events = new StringBuilder();
            long since = (now - a.diedAt) / 1000;
            for (String e : a.deathLog) {
                int star = e.indexOf('*');
                events.append(events.length() > 0 ? "^" : "").append(Long.parseLong(e.substring(0, star)) + since)
                        .append(e.substring(star));
            }
            a.deathLog = null;
            return "G66|" + events;
        }
        return "G65*" + world.profileToken(a);
    }

    // ---- scripts ----------------------------------------------------------------------------------------------

    public String answer(Request r) {
        switch (r.script) {
            case "game_java.php":
                if (r.params.containsKey("us")) {
                    Account account = world.accounts.get(r.get("us"));
                    if (account == null || !account.password.equals(r.get("ps"))) {
                        return "G63";
                    }
                    world.open(account);
                    r.account = account;
                    String state = accountState(world, r);
                    if (state != null) {
                        return state;
                    }
                }
                return r.country() == null ? "G63" : home(r);
            case "reg_j.php":
                return register(r);
            case "vers_j.php":
                return (r.number("v") < NEWEST_VERSION ? "N" : "Y") + "|" + r.get("v") + "|" + NEWEST_VERSION;
            case "liders_j.php":
                return r.params.containsKey("m") ? top(r) : leaders();
            case "land_j.php":
                return land(r);
            case "people_j.php":
                return people(r);
            case "stats_j.php":
                return stats();
            case "profile_j.php":
                return profile(r);
            default:
                return null;
        }
    }

    /** The home screen (protocol.md §3.3): 26 fields. */
    String home(Request r) {
        Country c = r.country();
        StringBuilder buildings = new StringBuilder();
        // the client has room for ten buildings
        for (int i = 0; i < c.buildings.size() && i < 10; i++) {
            int[] b = c.buildings.elementAt(i);
            buildings.append(i > 0 ? "?" : "").append("B").append(b[0]).append("*").append(b[1]);
            if (b[2] >= 0) {
                buildings.append("*").append(b[2]);
            }
        }
        StringBuilder works = new StringBuilder();
        for (int[] w : c.works) {
            works.append(works.length() > 0 ? "?" : "").append("B").append(w[0]).append("*").append(w[1]);
        }
        MapTroops map = MapTroops.of(world);
        Messages messages = Messages.of(world);
        Long moratorium = moratoriums.get(c);
        long left = moratorium == null ? 0 : (moratorium - System.currentTimeMillis()) / 1000;
        long bought = (r.account.moratoriumEnd - System.currentTimeMillis()) / 1000;
        return r.header() + c.money + "|" + c.stone + "|" + c.iron + "|" + c.arbor + "|" + c.grain + "|" + c.oil + "|"
                + c.freeLand + "|" + c.land + "|" + (bought > 0 ? "b" + bought : left > 0 ? "f" + left : "") + "|"
                + (map == null ? "" : map.wars(c)) + "|" + (map == null ? "" : map.aggressors(c)) + "|"
                + (map == null ? "" : map.invasions(c)) + "|" + (messages == null ? 0 : messages.unread(c)) + "|"
                + (map == null ? 0 : map.troopCount(c)) + "|"
                + works + "|" + buildings + "|" + (Clans.of(world) == null ? "0" : Clans.of(world).clanId(c)) + "|"
                + (map == null ? 0 : map.colonies(c).size()) + "|" + TownHall.of(world).timers(c);
    }

    private String register(Request r) {
        String login = r.get("username");
        String country = r.get("countryName");
        if (login.length() == 0 || country.length() == 0) {
            return "G54";
        }
        if (!consistsOf(login.toLowerCase(), LATIN + DIGITS)) {
            return "G55";
        }
        if (login.length() < 3 || login.length() > 15) {
            return "G56";
        }
        if (world.accounts.containsKey(login)) {
            return "G57";
        }
        if (country.equalsIgnoreCase("умник")) {
            return "G58";
        }
        if (r.get("mail").length() > 20) {
            return "G59";
        }
        String error = countryNameError(country);
        if (error != null) {
            return error;
        }
        Account account = new Account(login, "pw" + (1000 + world.accounts.size()));
        account.email = r.get("mail");
        account.name = Clans.plain(r.get("imya"));
        account.sex = r.get("sex");
        account.about = Clans.plain(r.get("about"));
        account.country = newCountry(country);
        world.accounts.put(login, account);
        return login + "|" + account.password;
    }

    /** G60 characters, G61 length, G62 taken; null for a name a new country may take. */
    private String countryNameError(String name) {
        String lower = name.toLowerCase();
        if (lower.length() == 0
                || !consistsOf(lower, LATIN + DIGITS + SIGNS) && !consistsOf(lower, RUSSIAN + DIGITS + SIGNS)) {
            return "G60";
        }
        if (name.length() > 20) {
            return "G61";
        }
        return world.countryNamed(name) != null ? "G62" : null;
    }

    private static boolean consistsOf(String text, String chars) {
        for (int i = 0; i < text.length(); i++) {
            if (chars.indexOf(text.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    private Country newCountry(String name) {
        Country c = world.newCountry(name);
        moratoriums.put(c, System.currentTimeMillis() + INITIAL_MORATORIUM * 1000L);
        return c;
    }

    // ---- account-level profile: saved country, create, restore (protocol.md §3.2) -------------------------------

    private String profile(Request r) {
        Account a = r.account;
        boolean accountLevel = a != null && r.get("clv").equals(a.profileToken);
        if (r.is("m", "cr_country")) {
            return a == null ? null : createCountry(a, r.get("newcountryName"));
        }
        if (r.is("m", "resurrect")) {
            return a == null ? null : restore(a);
        }
        if (!accountLevel) {
            return null;
        }
        Country s = a.saved;
        if (s == null) {
            return "N";
        }
        StringBuilder save = new StringBuilder().append(a.savedAge).append('*').append(s.name).append('*')
                .append(a.credits).append('*').append(s.money).append('*').append(s.stone).append('*').append(s.iron)
                .append('*').append(s.arbor).append('*').append(s.grain).append('*').append(s.oil).append('*')
                .append(s.land / 10).append('*').append(s.land / 5).append('*')
                .append(s.troops[0] > 0 ? "Легион^12^80^340" : "N");
        for (int t : s.troops) {
            save.append('*').append(t);
        }
        return save.toString();
    }

    private String createCountry(Account a, String name) {
        if (a.country != null) {
            return "G67";
        }
        String error = countryNameError(name);
        if (error != null) {
            return error;
        }
        a.country = newCountry(name);
        return "OK";
    }

    /** The restore cost the client shows: 50, and 10 more for every full 3 days of age beyond 5 days. */
    private static int restoreCost(int age) {
        return age > 432000 ? 50 + (age - 432000) / 259200 * 10 : 50;
    }

    private String restore(Account a) {
        if (a.country != null) {
            return "G98";
        }
        if (a.saved == null) {
            return "G99";
        }
        if (world.countries.size() >= World.MAP_PLACES) {
            return "H1";
        }
        int cost = restoreCost(a.savedAge);
        if (a.credits < cost) {
            return "G86|" + cost;
        }
        // half the age since the death, at most 15 days for a country older than 30 days
        long wait = (a.savedAge > 30 * 86400 ? 15 * 86400 : a.savedAge / 2)
                - (System.currentTimeMillis() - a.diedAt) / 1000;
        if (wait > 0) {
            return "H2|" + wait;
        }
        Country c = world.newCountry(a.saved.name);
        c.money = a.saved.money;
        c.stone = a.saved.stone;
        c.iron = a.saved.iron;
        c.arbor = a.saved.arbor;
        c.grain = a.saved.grain;
        c.oil = a.saved.oil;
        System.arraycopy(a.saved.troops, 0, c.troops, 0, 10);
        a.country = c;
        a.credits -= cost;
        a.saved = null;
        return "OK";
    }

    // ---- home info dialogs (protocol.md §3.4) -------------------------------------------------------------------

    private String land(Request r) {
        Country c = r.country();
        if (c == null) {
            return null;
        }
        int keeping = c.building(5) == null ? 0 : c.building(5)[1];
        int used = c.stone + c.iron + c.arbor + c.grain + c.oil;
        int built = c.buildings.size() * 100;
        for (int[] w : c.works) {
            built += Buildings.cost(w[0])[6];
        }
        int crops = Math.max(0, c.land - c.freeLand - c.land / 5 - c.land / 10 - built);
        return r.header() + c.land + "|" + c.freeLand + "|" + c.land / 5 + "|" + c.land / 10 + "|" + crops + "|"
                + built + "|" + Math.max(0, keeping * 5000 - used) + "|" + used;
    }

    private String people(Request r) {
        Country c = r.country();
        if (c == null) {
            return null;
        }
        int[] inTroops = new int[10];
        MapTroops map = MapTroops.of(world);
        if (map != null) {
            for (MapTroops.Troop t : map.troops) {
                for (int i = 0; t.owner == c && !t.destroyed && i < 10; i++) {
                    inTroops[i] += t.units[i];
                }
            }
        }
        StringBuilder s = new StringBuilder(r.header()).append(c.people).append('|').append(c.workers).append('|')
                .append(c.scientists);
        for (int t : c.troops) {
            s.append('|').append(t);
        }
        for (int i = 0; i < 10; i++) {
            s.append("|0");
        }
        for (int t : inTroops) {
            s.append('|').append(t);
        }
        int busy = 0;
        for (int n : Buildings.of(world).estate(c).builders.values()) {
            busy += n;
        }
        return s.append('|').append(busy).append('|').append(c.people / 2).toString();
    }

    /** World statistics: no header, 44 fields; the artefacts' five percentages are their shares by quality 1..5. */
    private String stats() {
        MapTroops map = MapTroops.of(world);
        int[] places = new int[15];
        for (MapTroops.Place p : map.places) {
            places[p.kind]++;
        }
        int[] qualities = new int[6];
        for (int[] a : map.artefacts.values()) {
            qualities[a[1]]++;
        }
        int buildings = 0;
        int[] res = new int[5];
        for (Country c : world.countries) {
            buildings += c.buildings.size();
            res[0] += c.iron;
            res[1] += c.stone;
            res[2] += c.oil;
            res[3] += c.arbor;
            res[4] += c.grain;
        }
        TownHall hall = TownHall.of(world);
        StringBuilder s = new StringBuilder().append(world.countries.size()).append('|').append(hall.pairs("E").size())
                .append('|').append(Clans.of(world).clans.size()).append('|').append(hall.pairs("U").size()).append('|')
                .append(buildings).append('|').append(places[3]).append('|').append(places[9]).append('|')
                .append(places[14]).append('|').append(map.artefacts.size());
        for (int q = 1; q <= 5; q++) {
            s.append('|').append(map.artefacts.isEmpty() ? 0 : qualities[q] * 100 / map.artefacts.size());
        }
        int[] prices = {10, 5, 25, 5, 3};
        for (int i = 0; i < 5; i++) {
            s.append('|').append(res[i]).append('|').append(prices[i]);
        }
        for (int i = 0; i < 10; i++) {
            s.append('|').append(10 + i).append('|').append(5 + i);
        }
        return s.toString();
    }

    // ---- leaders (protocol.md §3.16) ----------------------------------------------------------------------------

    /** The metric of a TOP list for one country; modes of RankingListener. */
    private int metric(String mode, Country c) {
        switch (mode) {
            case "money":
                return c.money;
            case "land":
                return c.land;
            case "res":
                return c.stone + c.iron + c.arbor + c.grain + c.oil;
            case "mir":
                return c.days * 86400;
            case "koef_silx":
            case "study":
                int sum = 0;
                for (int t : c.troops) {
                    sum += t;
                }
                return sum;
            case "koef_razv":
                int kinds = 0;
                for (int t : c.troops) {
                    kinds += t > 0 ? 1 : 0;
                }
                return kinds;
            case "pop":
                return c.workers + c.scientists;
            case "expiriense":
                return c.buildings.size() * 5;
            case "achieve":
                return Messages.of(world).points(c)[0];
            default:
                return 0;
        }
    }

    /** Countries by a metric, highest first. */
    private Vector<Country> ranked(String mode) {
        Vector<Country> list = new Vector<>(world.countries);
        list.sort((a, b) -> metric(mode, b) - metric(mode, a));
        return list;
    }

    /** The wars of the town hall's relations, biggest first. */
    private Vector<Country[]> wars() {
        Vector<Country[]> wars = TownHall.of(world).pairs("E");
        wars.sort((a, b) -> size(b) - size(a));
        return wars;
    }

    /** A war's size: the two armies together. */
    private int size(Country[] war) {
        return metric("koef_silx", war[0]) + metric("koef_silx", war[1]);
    }

    private String login(Country c) {
        for (Account a : world.accounts.values()) {
            if (a.country == c) {
                return a.login;
            }
        }
        return "-";
    }

    /** The daily records: 38 fields, no header. */
    private String leaders() {
        Country rich = ranked("money").firstElement();
        Country big = ranked("land").firstElement();
        Country res = ranked("res").firstElement();
        Country calm = ranked("mir").firstElement();
        Country strong = ranked("koef_silx").firstElement();
        Country developed = ranked("koef_razv").firstElement();
        Country people = ranked("pop").firstElement();
        Country wise = ranked("achieve").firstElement();
        Country second = ranked("koef_silx").elementAt(1);
        Vector<Country[]> wars = wars();
        String war = wars.isEmpty() ? "-|-|0"
                : wars.firstElement()[0].name + "|" + wars.firstElement()[1].name + "|" + size(wars.firstElement());
        return rich.name + "|" + metric("money", rich) + "|" + big.name + "|" + metric("land", big) + "|" + res.name
                + "|" + metric("res", res) + "|" + calm.name + "|" + metric("mir", calm) + "|" + strong.name + "|"
                + metric("koef_silx", strong) + "|" + developed.name + "|" + metric("koef_razv", developed) + "|"
                + strong.name + "|" + second.name + "|120|" + people.name + "|" + metric("pop", people) + "|"
                + strong.name + "|" + GENERAL + "|" + metric("expiriense", strong) + "|" + strong.name + "|" + GENERAL
                + "|95|"
                + calm.name + "|Нестор|70|" + wise.name + "|12|3|" + strong.name + "|" + war + "|0|" + wise.name + "|"
                + metric("achieve", wise) + "|" + Messages.of(world).points(wise)[2] + "|" + Messages.ACHIEVEMENTS.length;
    }

    /** A TOP-10 list: rows '^' in the layout of its mode; the tenth row ends with the player's own place or N. */
    private String top(Request r) {
        String mode = r.get("m");
        Country own = r.country();
        Vector<String> rows = new Vector<>();
        if (mode.equals("war")) {
            for (Country[] war : wars()) {
                rows.add(war[0].name + "*" + war[1].name + "*" + size(war) + "*"
                        + (war[0] == own || war[1] == own ? "Y" : "N") + "*0");
            }
            if (rows.isEmpty()) {
                rows.add("-*-*0*N*0");
            }
        } else {
            for (Country c : ranked(mode)) {
                rows.add(row(mode, c, c == own ? "Y" : "N"));
            }
        }
        int ownPlace = ranked(mode).indexOf(own) + 1;
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < rows.size() && i < 10; i++) {
            list.append(i > 0 ? "^" : "").append(rows.elementAt(i));
            if (i == 9) {
                list.append('*').append(own == null || ownPlace <= 10 || mode.equals("war") ? "N" : ownPlace + "*0*"
                        + ownRow(mode, own));
            }
        }
        return list.toString();
    }

    /** One row of a TOP list; flag marks the player's own country (Y); the 0 after the place is its change. */
    private String row(String mode, Country c, String flag) {
        int value = metric(mode, c);
        switch (mode) {
            case "mir":
                return c.name + "*" + value + "*0*" + flag;
            case "expiriense":
            case "study":
                return c.name + "*" + GENERAL + "*" + value + "*" + flag + "*0*" + login(c);
            case "achieve":
                return c.id + "*" + c.name + "*" + login(c) + "*" + Messages.of(world).points(c)[2] + "*"
                        + Messages.ACHIEVEMENTS.length + "*" + flag + "*0*" + value;
            default:
                return c.name + "*" + value + "*" + flag + "*0*" + login(c);
        }
    }

    /** The player's own place on the tenth row, after its place and change. */
    private String ownRow(String mode, Country c) {
        int value = metric(mode, c);
        switch (mode) {
            case "mir":
                return c.name + "*" + value;
            case "expiriense":
            case "study":
                return GENERAL + "*" + c.name + "*" + value + "*" + login(c);
            case "achieve":
                return c.id + "*" + c.name + "*" + login(c) + "*" + value + "*" + Messages.of(world).points(c)[2] + "*"
                        + Messages.ACHIEVEMENTS.length;
            default:
                return c.name + "*" + value + "*" + login(c);
        }
    }
}
