// Game server stand-in (stubs/): shop, work queue, game profile, army, wars, achievements (shop_j.php, works_query_j.php, profile_j.php, army_j.php, wars_j.php, aments_j.php).
// Layouts: protocol.md §3.7, §3.17-§3.19, as the client parses them (ShopScreen/ShopActionHandler, WorkQueueForm/
// WorkQueueListener, ProfileSettingsScreen/ProfileActionListener, ArmyForm/MilitaryActionListener, WarsScreen,
// ResultScreen). Billing is a stand-in that answers unpaid: a top-up never credits the balance (the client sends its
// SMS to the stand-in of javax.wireless.messaging, which records it), so a purchase answers "not enough credits"
// (G86) until a test's own call (pay) puts credits on the account. SMS notifications: the confirmation code the
// stand-in "sends" is always CODE; the number PHONE is already confirmed on the profile "saver". Productions on the
// army page run on the wall clock and are settled at every army page.
package gameserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public final class Shop implements Area {
    private static final Hashtable<World, Shop> AREAS = new Hashtable<>();

    /** What the SMS text of a top-up starts with, and the short numbers it goes to. */
    static final String PREFIX = "civa";
    static final String NUMBER = "1121";
    /** The confirmation code of an SMS-notification number, and the number confirmed on the profile "saver". */
    static final String CODE = "12345";
    static final String PHONE = "79161234567";
    static final String[] OPERATORS = {"МТС", "Билайн", "МегаФон"};
    static final int MORATORIUM_DAY = 85;
    static final int MORATORIUM_DAY_LIMIT = 1500;
    static final int ALLIANCE = 80;
    static final int SAVE = 50;
    static final int SMS_PACKAGE = 30;
    static final int HISTORY_PAGE = 10;
    /** Resources for one credit, in the order of the client's list: money, iron, stone, wood, grain, oil, workers. */
    static final int[] PER_CREDIT = {300, 21, 45, 60, 150, 14, 5};
    static final String[] RESOURCE_WORDS = {"денег", "железа", "камня", "дерева", "зерна", "нефти", "рабочих"};
    /** The storehouse room of a country at the market land it starts with (Buildings: 100 land, 50 per land). */
    static final int STORAGE = 5000;

    /** Queue letters of the client's add lists: buildings, mining works, researches. */
    static final String BUILD_LETTERS = "HIJKNOQSEFLMPRGTU";
    static final String MINING_LETTERS = "ACBD";
    static final String RESEARCH_LETTERS = "ABCDEFGHIJKMLNOQ";
    static final int QUEUE_LIMIT = 10;

    static final String[] UNIT_NAMES = {"Пехотинцы", "Кавалеристы", "Стрелки", "Пушки", "Подрывники", "Самолеты",
        "Маги", "Танки", "Зенитки", "Пулеметчики"};
    /** The buildings each unit type is produced in (either one). */
    static final String[] UNIT_BUILDINGS = {"B3|B4", "B3|B4", "B3|B4", "B14|B15", "B3|B4", "B15", "B11|B12", "B15",
        "B16|B17", "B16|B17"};
    /** Cost of one level of speed and of force: money, stone, iron, wood, grain, oil. */
    static final int[] SPEED_STEP = {100, 0, 50, 0, 0, 0};
    static final int[] FORCE_STEP = {150, 0, 80, 0, 0, 0};
    static final int MAX_LEVEL = 10;

    /** What the shop and the profile keep of one account. */
    static final class Customer {
        int spent;
        String spentOn = "";
        /** Purchases and payments, newest first, as the history pages list them. */
        final Vector<String> purchases = new Vector<>();
        final Vector<String> payments = new Vector<>();
        int alliances;
        int saves;
        long savedAt;
        boolean notices;
        int sms;
        String phone;
        /** -1 not confirmed, 0 code sent, 1 confirmed. */
        int phoneState = -1;
        final Vector<String> events = new Vector<>();
        int perPage = 10;
        int nightHour = 25;
        long nightSetAt;
    }

    /** One entry of a work or research queue. */
    static final class Entry {
        final int qid;
        final String code;
        boolean on = true;
        final boolean scheduled;
        final String date;
        final int money;
        final int repeats;

        Entry(int qid, String code, boolean scheduled, String date, int money, int repeats) {
            this.qid = qid;
            this.code = code;
            this.scheduled = scheduled;
            this.date = date;
            this.money = money;
            this.repeats = repeats;
        }
    }

    /** The army page's productions per type of one country (weapon and armour kinds, unit parameters: Military's). */
    static final class Forces {
        final Military.Job[] jobs = new Military.Job[10];
    }

    private final World world;
    private final Hashtable<Account, Customer> customers = new Hashtable<>();
    private final Hashtable<Country, Vector<Entry>> works = new Hashtable<>();
    private final Hashtable<Country, Vector<Entry>> researches = new Hashtable<>();
    private final Hashtable<Country, Forces> forces = new Hashtable<>();
    /** Confirmed SMS-notification numbers and their profiles. */
    private final Hashtable<String, Account> phones = new Hashtable<>();
    private int lastQid;

    Shop(World world) {
        this.world = world;
        AREAS.put(world, this);
        Account saver = world.accounts.get("saver");
        Customer c = customer(saver);
        c.notices = true;
        c.phone = PHONE;
        c.phoneState = 1;
        phones.put(PHONE, saver);
    }

    /**
     * A payment arrives for the account (the billing the stand-in leaves out): only a test calls this, to reach the
     * paid branches. The credits go on the balance and into the payment history (SMS or Webmoney).
     */
    public static void pay(GameServer server, String login, int credits, boolean sms) {
        synchronized (server) {
            Account a = server.world.accounts.get(login);
            a.credits += credits;
            AREAS.get(server.world).customer(a).payments.insertElementAt(stamp() + "*" + credits + (sms ? "*S" : "*W"), 0);
        }
    }

    public String answer(Request r) {
        Country c = r.country();
        switch (r.script) {
            case "shop_j.php":
                return r.account == null ? null : shop(r);
            case "works_query_j.php":
                return c == null ? null : queue(r, c);
            case "profile_j.php":
                return c == null ? null : profile(r);
            case "army_j.php":
                return c == null ? null : army(r, c);
            case "wars_j.php":
                return c == null ? null : r.header() + MapTroops.of(world).wars(c) + "|" + MapTroops.of(world).aggressors(c);
            case "aments_j.php":
                return c == null ? null : achievements(r);
            default:
                return null;
        }
    }

    private Customer customer(Account a) {
        Customer c = customers.get(a);
        if (c == null) {
            c = new Customer();
            customers.put(a, c);
        }
        String today = new SimpleDateFormat("dd.MM.yy").format(new Date());
        if (!c.spentOn.equals(today)) {
            c.spent = 0;
            c.spentOn = today;
        }
        return c;
    }

    /** Date and time of a history record: "dd.MM.yy*HH:mm". */
    private static String stamp() {
        return new SimpleDateFormat("dd.MM.yy*HH:mm").format(new Date());
    }

    private static String join(Vector<String> items, int from, int count, String separator) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < items.size() && i < from + count; i++) {
            s.append(i > from ? separator : "").append(items.elementAt(i));
        }
        return s.toString();
    }

    // ---- shop (protocol.md §3.18) ---------------------------------------------------------------------------------

    private String shop(Request r) {
        Account a = r.account;
        Customer cu = customer(a);
        Country c = r.country();
        // a profile without a country: its account-level value leads the reply, the top-up page reuses it as clv
        String head = c == null ? a.profileToken + "|||" : r.header();
        String m = r.get("m");
        if (m.equals("addfunds") || m.equals("addfromprof")) {
            return r.is("n", "sms") ? head + tariffs(r) : head + a.credits + "|" + cu.spent + "||" + a.login + "|"
                    + PREFIX + "|" + NUMBER;
        }
        if (m.equals("uvsms")) {
            return head + notices(r, a, cu);
        }
        if (m.equals("hist") || m.equals("fundshist")) {
            Vector<String> list = m.equals("hist") ? cu.purchases : cu.payments;
            int from = Math.max(0, r.number("pg"));
            return head + (list.isEmpty() ? "" : String.valueOf(from)) + "|" + join(list, from, HISTORY_PAGE, "^") + "|"
                    + (list.size() > from + HISTORY_PAGE ? "Y" : "N");
        }
        if (c == null || m.length() == 0) {
            return head + a.credits + "|" + cu.spent + "||" + a.login + "|" + PREFIX + "|" + NUMBER;
        }
        switch (m) {
            case "morat":
                return head + moratorium(r, a, cu);
            case "res":
                return head + resources(r, a, cu, c);
            case "unite":
                if (a.credits < ALLIANCE) {
                    return head + "G86|" + ALLIANCE;
                }
                if (cu.spent + ALLIANCE > dayLimit(c)) {
                    return head + "G96";
                }
                cu.alliances++;
                return head + spend(a, cu, ALLIANCE, "D*" + ALLIANCE);
            case "save":
                return head + save(r, a, cu, c);
            default:
                return head + a.credits + "|" + cu.spent + "||" + a.login + "|" + PREFIX + "|" + NUMBER;
        }
    }

    /** Takes the credits, counts them to today's spending and records the purchase; the reply field is the cost. */
    private static String spend(Account a, Customer cu, int cost, String record) {
        a.credits -= cost;
        cu.spent += cost;
        cu.purchases.insertElementAt(stamp() + "*" + record, 0);
        return String.valueOf(cost);
    }

    /** Credits a country may spend in a day: 150 in its first 2 days, 500 up to 10 days, 800 later. */
    private static int dayLimit(Country c) {
        return c.days <= 2 ? 150 : c.days <= 10 ? 500 : 800;
    }

    /** go=1,days: the price; +sure=1: the purchase (G86 credits, G94 a day after the last one, G95 1500 a day). */
    private String moratorium(Request r, Account a, Customer cu) {
        int days = Math.max(1, r.number("days"));
        int cost = days >= 3 ? days * MORATORIUM_DAY * 9 / 10 : days * MORATORIUM_DAY;
        if (!r.is("sure", "1")) {
            return String.valueOf(cost);
        }
        long now = System.currentTimeMillis();
        if (a.credits < cost) {
            return "G86|" + cost;
        }
        if (now < a.moratoriumEnd + 86400000L) {
            return "G94|" + (a.moratoriumEnd + 86400000L - now) / 1000;
        }
        if (cu.spent + cost > MORATORIUM_DAY_LIMIT) {
            return "G95";
        }
        a.moratoriumEnd = now + days * 86400000L;
        return spend(a, cu, cost, "C*" + days + "*" + cost);
    }

    /** go=1,res,amount: G86 credits, G96 the day's limit, F76 no room in the storehouse; else bought. */
    private String resources(Request r, Account a, Customer cu, Country c) {
        int res = Math.min(6, Math.max(0, r.number("res")));
        int amount = Math.max(0, r.number("amount"));
        int cost = (amount + PER_CREDIT[res] - 1) / PER_CREDIT[res];
        if (a.credits < cost) {
            return "G86|" + cost;
        }
        if (cu.spent + cost > dayLimit(c)) {
            return "G96";
        }
        if (res >= 1 && res <= 5 && amount > STORAGE - (c.stone + c.iron + c.arbor + c.grain + c.oil)) {
            return "F76";
        }
        switch (res) {
            case 0:
                c.money += amount;
                break;
            case 1:
                c.iron += amount;
                break;
            case 2:
                c.stone += amount;
                break;
            case 3:
                c.arbor += amount;
                break;
            case 4:
                c.grain += amount;
                break;
            case 5:
                c.oil += amount;
                break;
            default:
                c.workers += amount;
        }
        return spend(a, cu, cost, "A*" + amount + "*" + RESOURCE_WORDS[res] + "*" + cost);
    }

    /** The save on the profile and its price; +sure=1: G86 credits, G97 3 days since the last save; else saved. */
    private String save(Request r, Account a, Customer cu, Country c) {
        if (!r.is("sure", "1")) {
            return (a.saved == null ? "N" : a.saved.name + "*" + a.savedAge + "*" + (a.saved.name.equals(c.name) ? "Y" : "N")
                    + "*" + cu.saves) + "|" + SAVE;
        }
        long now = System.currentTimeMillis();
        if (a.credits < SAVE) {
            return "G86|" + SAVE;
        }
        if (now - cu.savedAt < 3 * 86400000L) {
            return "G97|" + (cu.savedAt + 3 * 86400000L - now) / 1000;
        }
        Country s = new Country(0, c.name);
        s.money = c.money;
        s.stone = c.stone;
        s.iron = c.iron;
        s.arbor = c.arbor;
        s.grain = c.grain;
        s.oil = c.oil;
        s.land = c.land;
        System.arraycopy(c.troops, 0, s.troops, 0, 10);
        a.saved = s;
        a.savedAge = c.days * 86400;
        cu.saves++;
        cu.savedAt = now;
        return spend(a, cu, SAVE, "B*" + SAVE);
    }

    /**
     * The SMS top-up by country (l) and operator (o). Russia first asks for the operator; Ukraine offers two
     * variants (a common prefix with numbers, or a prefix per number); the others one list.
     */
    private static String tariffs(Request r) {
        int l = r.number("l");
        String single = PREFIX + "*" + NUMBER + "*30*руб.*25*1^" + PREFIX + "*1131*90*руб.*80*0";
        if (r.params.containsKey("o")) {
            return "Y|N|" + OPERATORS[Math.min(OPERATORS.length - 1, Math.max(0, r.number("o")))] + "|N|" + single;
        }
        if (l == 0) {
            return "Y|N|" + String.join("^", OPERATORS);
        }
        if (l == 1) {
            return "N|Y|" + PREFIX + "|4446*7*грн.*25*1^4449*20*грн.*80*1|" + PREFIX + "u*4161*15*грн.*55*0";
        }
        return "N|N|" + single;
    }

    /** SMS notifications: the page, and n=on|off|change|check|podtv|add|events. */
    private String notices(Request r, Account a, Customer cu) {
        String n = r.get("n");
        switch (n) {
            case "on":
                if (cu.notices) {
                    return "H17";
                }
                cu.notices = true;
                return "OK";
            case "off":
                if (!cu.notices) {
                    return "H18";
                }
                cu.notices = false;
                return "OK";
            case "change":
                return changePhone(r, a, cu);
            case "check":
                if (!cu.notices || cu.phone == null) {
                    return "H19";
                }
                if (cu.phoneState != -1) {
                    return "H20";
                }
                cu.phoneState = 0;
                return "OK";
            case "podtv":
                if (!cu.notices || cu.phone == null) {
                    return "H19";
                }
                if (cu.phoneState == -1) {
                    return "H21";
                }
                if (cu.phoneState == 1) {
                    return "H22";
                }
                if (!r.get("number").equals(CODE)) {
                    return "H23";
                }
                cu.phoneState = 1;
                phones.put(cu.phone, a);
                return "OK";
            case "add":
                if (a.credits < SMS_PACKAGE) {
                    return "G86|" + SMS_PACKAGE;
                }
                cu.sms += 60;
                return spend(a, cu, SMS_PACKAGE, "F*" + SMS_PACKAGE);
            case "events":
                return events(r, cu);
            default:
                return (cu.notices ? "Y" : "N") + "|" + cu.sms + "|" + (cu.phone == null ? "N" : cu.phone) + "|"
                        + cu.phoneState;
        }
    }

    /** H24 notices off, H25 not 11 digits; a number confirmed on another profile needs its code (B, then E if wrong). */
    private String changePhone(Request r, Account a, Customer cu) {
        String number = r.get("number");
        if (!cu.notices) {
            return "H24";
        }
        if (!number.matches("[0-9]{11}")) {
            return "H25";
        }
        Account owner = phones.get(number);
        if (owner != null && owner != a) {
            if (!r.params.containsKey("password")) {
                return "B|" + number;
            }
            if (!r.get("password").equals(CODE)) {
                return "E|" + number;
            }
            customer(owner).phone = null;
            customer(owner).phoneState = -1;
            phones.put(number, a);
            cu.phone = number;
            cu.phoneState = 1;
            return "OK";
        }
        cu.phone = number;
        cu.phoneState = -1;
        return "OK";
    }

    /** The events page (H24 notices off, H26 number not confirmed), or l=add|off&e=: H27, H28, H29. */
    private static String events(Request r, Customer cu) {
        if (!cu.notices) {
            return "H24";
        }
        if (cu.phoneState != 1) {
            return "H26";
        }
        String e = r.get("e");
        if (r.is("l", "add") || r.is("l", "off")) {
            if (!e.matches("[1-6]")) {
                return "H27";
            }
            if (r.is("l", "add")) {
                if (cu.events.contains(e)) {
                    return "H28";
                }
                cu.events.addElement(e);
            } else {
                if (!cu.events.removeElement(e)) {
                    return "H29";
                }
            }
            return "OK";
        }
        Vector<String> addable = new Vector<>();
        for (int i = 1; i <= 6; i++) {
            if (!cu.events.contains(String.valueOf(i))) {
                addable.addElement(String.valueOf(i));
            }
        }
        return join(cu.events, 0, 6, "^") + "|" + join(addable, 0, 6, "^");
    }

    // ---- game profile (protocol.md §3.17) -------------------------------------------------------------------------

    /** The page: messages per page, night-moratorium hour, about, name, gender; m=gameset|prof&go=1 change them. */
    private String profile(Request r) {
        Account a = r.account;
        Customer cu = customer(a);
        if (r.is("m", "gameset")) {
            String perPage = r.get("monpage").trim();
            String hour = r.get("nightm").trim();
            if (!perPage.matches("[0-9]+") || !hour.matches("[0-9]+")) {
                return r.header() + "H30";
            }
            int n = Integer.parseInt(perPage);
            int h = Integer.parseInt(hour);
            if (n < 5 || n > 30) {
                return r.header() + "H31";
            }
            if (h > 23 && h != 25) {
                return r.header() + "H33";
            }
            long now = System.currentTimeMillis();
            if (h != cu.nightHour && now - cu.nightSetAt < 3 * 86400000L) {
                return r.header() + "H32|" + (cu.nightSetAt + 3 * 86400000L - now) / 1000;
            }
            if (h != cu.nightHour) {
                cu.nightHour = h;
                cu.nightSetAt = now;
            }
            cu.perPage = n;
            return r.header() + "OK";
        }
        if (r.is("m", "prof")) {
            if (r.get("imya").trim().length() < 2 || r.get("about").trim().length() == 0) {
                return r.header() + "H34";
            }
            a.about = Clans.plain(r.get("about"));
            a.name = Clans.plain(r.get("imya"));
            a.sex = r.get("sex");
            return r.header() + "OK";
        }
        return r.header() + cu.perPage + "|" + cu.nightHour + "|" + a.about + "|" + a.name + "|"
                + (a.sex.matches("[0-2]") ? a.sex : "0");
    }

    // ---- work and research queue (protocol.md §3.7) ---------------------------------------------------------------

    private Vector<Entry> list(Hashtable<Country, Vector<Entry>> lists, Country c) {
        Vector<Entry> list = lists.get(c);
        if (list == null) {
            list = new Vector<>();
            lists.put(c, list);
        }
        return list;
    }

    /** The entry page (counts), or a queue with the result of its action in [3]. */
    private String queue(Request r, Country c) {
        if (!r.params.containsKey("m")) {
            return r.header() + list(works, c).size() + "|" + list(researches, c).size();
        }
        boolean science = r.is("m", "science");
        Vector<Entry> q = list(science ? researches : works, c);
        String n = r.get("n");
        String status = "";
        Entry e = null;
        for (Entry x : q) {
            if (x.qid == r.number("qid")) {
                e = x;
            }
        }
        switch (n) {
            case "add":
                status = add(r, q, science);
                break;
            case "delall":
                q.removeAllElements();
                status = "OK";
                break;
            case "stopall":
            case "onall":
                for (Entry x : q) {
                    x.on = n.equals("onall");
                }
                status = "OK";
                break;
            case "on":
            case "off":
            case "del":
            case "plus":
            case "minus":
                status = e == null ? "H2" : change(q, e, n);
                break;
            default:
        }
        StringBuilder items = new StringBuilder();
        int place = 0;
        for (Entry x : q) {
            place += x.scheduled ? 0 : 1;
            items.append(items.length() > 0 ? "?" : "").append(x.code).append('*').append(x.on ? 1 : 0).append('*')
                    .append(x.scheduled ? -1 : place).append('*').append(x.date).append('*').append(x.money).append('*')
                    .append(x.repeats).append('*').append(x.qid).append('*').append(x.scheduled ? 0 : place);
        }
        return r.header() + status + "|" + (science ? 1 : 0) + "|" + items;
    }

    /** on/off/del an entry; plus/minus move it down/up among the entries run by queue order (H4/H3 at the ends). */
    private static String change(Vector<Entry> q, Entry e, String n) {
        if (n.equals("on") || n.equals("off")) {
            e.on = n.equals("on");
            return "OK";
        }
        if (n.equals("del")) {
            q.removeElement(e);
            return "OK";
        }
        if (e.scheduled) {
            return "H2";
        }
        int i = q.indexOf(e);
        int step = n.equals("minus") ? -1 : 1;
        int j = i + step;
        while (j >= 0 && j < q.size() && q.elementAt(j).scheduled) {
            j += step;
        }
        if (j < 0 || j >= q.size()) {
            return step < 0 ? "H3" : "H4";
        }
        q.setElementAt(q.elementAt(j), i);
        q.setElementAt(e, j);
        return "K";
    }

    /** type, kind, wt, counts or day/hour/min, moneyto: H7/H8 10 entries, H6 a bad date; else added. */
    private String add(Request r, Vector<Entry> q, boolean science) {
        if (q.size() >= QUEUE_LIMIT) {
            return science ? "H8" : "H7";
        }
        String letters = science ? RESEARCH_LETTERS : r.number("type") == 0 ? BUILD_LETTERS : MINING_LETTERS;
        String code = String.valueOf(letters.charAt(Math.min(letters.length() - 1, Math.max(0, r.number("kind")))));
        boolean scheduled = r.number("wt") != 0;
        String date = "-";
        if (scheduled) {
            String hour = r.get("hour").trim();
            String min = r.get("min").trim();
            if (!hour.matches("[0-9]{1,2}") || !min.matches("[0-9]{1,2}") || Integer.parseInt(hour) > 23
                    || Integer.parseInt(min) > 59) {
                return "H6";
            }
            Date day = new Date(System.currentTimeMillis() + Math.min(2, Math.max(0, r.number("day"))) * 86400000L);
            date = new SimpleDateFormat("dd.MM").format(day) + " " + (hour.length() < 2 ? "0" : "") + hour + ":"
                    + (min.length() < 2 ? "0" : "") + min;
        }
        q.addElement(new Entry(++lastQid, code, scheduled, date, Math.max(0, r.number("moneyto")),
                scheduled ? 1 : Math.max(1, r.number("counts"))));
        return "OK";
    }

    // ---- army (protocol.md §3.7) ----------------------------------------------------------------------------------

    private Forces forces(Country c) {
        Forces f = forces.get(c);
        if (f == null) {
            f = new Forces();
            forces.put(c, f);
        }
        for (int i = 0; i < 10; i++) {
            Military.Job j = f.jobs[i];
            if (j != null && j.left() == 0) {
                c.troops[i] += j.count;
                c.scientists += j.scientists;
                f.jobs[i] = null;
            }
        }
        return f;
    }

    private static String resources(Country c) {
        return c.money + "|" + c.stone + "|" + c.iron + "|" + c.arbor + "|" + c.grain + "|" + c.oil;
    }

    private static String times(int[] cost, int n) {
        return cost[0] * n + "|" + cost[1] * n + "|" + cost[2] * n + "|" + cost[3] * n + "|" + cost[4] * n + "|"
                + cost[5] * n;
    }

    /** The code of the first resource that does not cover the cost, in the client's order, or null. */
    private static String lack(Country c, int[] cost) {
        return c.money < cost[0] ? "E11" : c.iron < cost[2] ? "E8" : c.grain < cost[4] ? "E12" : c.stone < cost[1]
                ? "E7" : c.arbor < cost[3] ? "E6" : c.oil < cost[5] ? "F75" : null;
    }

    private static void add(Country c, int[] amounts, int sign) {
        c.money += sign * amounts[0];
        c.stone += sign * amounts[1];
        c.iron += sign * amounts[2];
        c.arbor += sign * amounts[3];
        c.grain += sign * amounts[4];
        c.oil += sign * amounts[5];
    }

    /** Whether the country has one of the buildings the unit type is produced in. */
    private static boolean hasBuilding(Country c, int type) {
        for (String b : UNIT_BUILDINGS[type].split("\\|")) {
            if (c.building(Integer.parseInt(b.substring(1))) != null) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasBarracks(Country c) {
        return c.building(3) != null || c.building(4) != null;
    }

    private String army(Request r, Country c) {
        Forces f = forces(c);
        Military.Army a = Military.of(world).army(c);
        String m = r.get("m");
        int type = Math.min(9, Math.max(0, r.number("n")));
        switch (m) {
            case "pluswariors":
                return r.header() + produce(r, c, f, type);
            case "minuswariors":
                return r.header() + dismiss(r, c, type);
            case "plusweapon":
            case "minusweapon":
                return r.header() + parameters(r, c, a, type, m.equals("plusweapon"));
            case "teach":
                return r.header() + teaching(r, c, f, type);
            case "chweapon":
            case "chbronya":
                boolean weapon = m.equals("chweapon");
                int cost = kindCost(weapon ? a.weapon : a.armour);
                if (!hasBarracks(c)) {
                    return r.header() + "H60";
                }
                for (Military.Job j : f.jobs) {
                    if (j != null) {
                        return r.header() + "F77";
                    }
                }
                if (c.iron < cost) {
                    return r.header() + "E8";
                }
                c.iron -= cost;
                if (weapon) {
                    a.weapon = 1 - a.weapon;
                } else {
                    a.armour = 1 - a.armour;
                }
                return r.header() + "OK";
            default:
        }
        StringBuilder units = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            Military.Job j = f.jobs[i];
            units.append(i > 0 ? "^" : "").append(UNIT_NAMES[i]).append(' ').append(c.troops[i]).append('*')
                    .append(a.speed[i]).append('*').append(a.force[i]).append('*')
                    .append(j == null ? "N" : j.count + "*" + j.percent());
        }
        return r.header() + resources(c) + "|" + c.scientists + "|" + c.workers + "|" + units + "|" + a.weapon + "|"
                + kindCost(a.weapon) + "|" + a.armour + "|" + kindCost(a.armour);
    }

    /** Iron to change to the other kind: 100 to heavy, 50 back to light. */
    private static int kindCost(int kind) {
        return kind == 0 ? 100 : 50;
    }

    /** Preview: H40 building, H41/H42 land, H43 under way, H38/H39 nobody free; else the unit's cost and limits. */
    private String produce(Request r, Country c, Forces f, int type) {
        int[] cost = Military.UNIT_COST[type];
        if (!r.params.containsKey("peopleto")) {
            if (!hasBuilding(c, type)) {
                return "H40|" + UNIT_BUILDINGS[type];
            }
            if (type == 1 && c.land < 8000) {
                return "H41";
            }
            if (type == 2 && c.land < 14000) {
                return "H42";
            }
            if (f.jobs[type] != null) {
                return "H43";
            }
            if (c.scientists == 0) {
                return "H38";
            }
            if (c.workers == 0) {
                return "H39";
            }
            return times(cost, 1) + "|" + Math.min(c.workers, Military.MAX_BATCH) + "|" + c.scientists;
        }
        int count = r.number("peopleto");
        int scientists = r.number("scientiststo");
        if (count > Military.MAX_BATCH) {
            return "H44|" + Military.MAX_BATCH;
        }
        if (scientists > c.scientists) {
            return "H45|" + c.scientists;
        }
        if (count > c.workers) {
            return "H46|" + c.workers;
        }
        int[] total = new int[6];
        for (int i = 0; i < 6; i++) {
            total[i] = cost[i] * count;
        }
        String lack = lack(c, total);
        if (lack != null) {
            return lack;
        }
        add(c, total, -1);
        c.workers -= count;
        c.scientists -= scientists;
        f.jobs[type] = new Military.Job(String.valueOf(type), count, scientists, count,
                60 + 600 * count / Math.max(1, scientists));
        return f.jobs[type].seconds + "|" + times(cost, count);
    }

    /** Preview: H47 none, H48 no barracks; else half the cost back per unit; peopleto: H49 more than there are. */
    private static String dismiss(Request r, Country c, int type) {
        int[] back = Military.UNIT_COST[type].clone();
        for (int i = 0; i < 6; i++) {
            back[i] /= 2;
        }
        if (!r.params.containsKey("peopleto")) {
            if (c.troops[type] == 0) {
                return "H47";
            }
            if (!hasBarracks(c)) {
                return "H48";
            }
            return times(back, 1) + "|" + c.troops[type];
        }
        int count = r.number("peopleto");
        if (count > c.troops[type]) {
            return "H49";
        }
        c.troops[type] -= count;
        c.workers += count;
        for (int i = 0; i < 6; i++) {
            back[i] *= count;
        }
        add(c, back, 1);
        return count + "|" + times(back, 1) + "|" + type;
    }

    /** Speed and force of a unit type: the costs and limits; go=1 the quote; sure=1 the change (H52 below 1). */
    private static String parameters(Request r, Country c, Military.Army f, int type, boolean up) {
        if (!hasBuilding(c, type)) {
            return "H50|" + UNIT_BUILDINGS[type];
        }
        int sign = up ? 1 : -1;
        int[] speedStep = SPEED_STEP.clone();
        int[] forceStep = FORCE_STEP.clone();
        for (int i = 0; !up && i < 6; i++) {
            speedStep[i] /= 2;
            forceStep[i] /= 2;
        }
        if (!r.is("go", "1")) {
            if (!up && f.speed[type] <= 1 && f.force[type] <= 1) {
                return "H51";
            }
            return resources(c) + "|" + f.speed[type] + "|" + f.force[type] + "|" + times(speedStep, 1) + "|"
                    + times(forceStep, 1) + "|" + (up ? MAX_LEVEL - f.speed[type] : f.speed[type] - 1) + "|"
                    + (up ? MAX_LEVEL - f.force[type] : f.force[type] - 1);
        }
        int s = Math.max(0, r.number("levels_s"));
        int k = Math.max(0, r.number("levels_f"));
        if (up) {
            s = Math.min(s, MAX_LEVEL - f.speed[type]);
            k = Math.min(k, MAX_LEVEL - f.force[type]);
        }
        int[] total = new int[6];
        for (int i = 0; i < 6; i++) {
            total[i] = speedStep[i] * s + forceStep[i] * k;
        }
        if (!r.is("sure", "1")) {
            return s + "|" + k + "|" + times(total, 1);
        }
        if (!up && (s > f.speed[type] - 1 || k > f.force[type] - 1)) {
            return "H52";
        }
        String lack = up ? lack(c, total) : null;
        if (lack != null) {
            return lack;
        }
        add(c, total, -sign);
        f.speed[type] += sign * s;
        f.force[type] += sign * k;
        return times(total, 1);
    }

    /** The production of a type (H53 none); peopleto + l=minusteaching|plusteaching|breakteaching change it. */
    private static String teaching(Request r, Country c, Forces f, int type) {
        Military.Job j = f.jobs[type];
        if (j == null) {
            return "H53";
        }
        if (!r.params.containsKey("l")) {
            return type + "|" + j.count + "|" + j.scientists + "|" + c.scientists;
        }
        int n = Math.max(0, r.number("peopleto"));
        if (r.is("l", "breakteaching")) {
            c.scientists += j.scientists;
            c.workers += j.count;
            f.jobs[type] = null;
            return j.scientists + "|" + j.count;
        }
        int before = j.scientists;
        if (r.is("l", "minusteaching")) {
            if (n > j.scientists - 1) {
                return "H54";
            }
            j.scientists -= n;
            c.scientists += n;
        } else {
            if (n > c.scientists) {
                return "H45|" + c.scientists;
            }
            j.scientists += n;
            c.scientists -= n;
        }
        if (j.scientists != before) {
            j.staff(before, j.scientists);
        }
        return j.scientists + "|" + j.left();
    }

    // ---- own achievements (aments_j.php, the layout of users_j.php n=viewach) -------------------------------------

    /** The achievements the chat profile of the account lists (Messages), found by its login; else none done. */
    private String achievements(Request r) {
        Request q = new Request("users_j.php", new Hashtable<String, String>());
        q.account = r.account;
        q.params.put("u", String.valueOf(Messages.of(world).user(r.account).uid));
        q.params.put("n", "viewach");
        return Messages.of(world).answer(q);
    }
}
