// Game server stand-in (stubs/): messages, chat and user profiles (messages/view_j.php, messages/writemessage_j.php,
// chat_j.php, users_j.php; users_j.php from=news is the News area's).
package gameserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

final class Messages implements Area {
    private static final Hashtable<World, Messages> AREAS = new Hashtable<>();
    /** Feed entries per page (the client pages by 5). */
    static final int PAGE = 5;
    /** Chat posts per page, sent as field [11]. */
    static final int CHAT_PAGE = 10;
    /** The achievements a profile lists: number, name, category, points. */
    static final String[][] ACHIEVEMENTS = {{"1", "Строитель", "Экономика", "10"}, {"2", "Полководец", "Война", "20"},
        {"3", "Дипломат", "Политика", "15"}, {"4", "Учёный", "Наука", "10"}, {"5", "Торговец", "Экономика", "5"}};
    /** What each achievement asks of a state: buildings, troops, allies, scientists, money. */
    private static final int[] GOALS = {10, 4, 2, 100, 5000};

    /** One feed entry: kind letter(s) and its fields after the id/name (protocol.md §3.14). */
    static final class Entry {
        int id;
        long time;
        int type;
        String kind;
        String[] data;
        Country from;
        boolean read;
    }

    /** One private message between two countries (a line of their conversation). */
    static final class Letter {
        Country from;
        Country to;
        long time;
        String text;
    }

    /** One chat user: an account's, or a seeded one with its own country. */
    static final class User {
        int uid;
        String login;
        Account account;
        Country country;
        String name = "";
        String sex = "";
        String about = "";
        String photos = "";
        int role;
        /** The ratings other users gave: their sum and number. */
        int ratingSum = 45;
        int ratingCount = 10;
    }

    /** One chat post; target is the addressee's uid of a private post, 0 for a public one. */
    static final class Post {
        int id;
        String channel;
        String c;
        User author;
        int target;
        long time;
        String text;
    }

    private final World world;
    private int lastId = 100;
    private final Hashtable<Country, Vector<Entry>> feeds = new Hashtable<>();
    private final Hashtable<Country, Vector<Country>> ignored = new Hashtable<>();
    private final Vector<Letter> letters = new Vector<>();
    /** The newest id of the all-messages list the client last cached (offset 0 or -1 reply), per account. */
    private final Hashtable<Account, String> cachedAll = new Hashtable<>();
    private final Vector<User> users = new Vector<>();
    private final Vector<Post> posts = new Vector<>();

    Messages(World world) {
        this.world = world;
        AREAS.put(world, this);
        Country rome = world.accounts.get("player").country;
        Country carthage = world.countryNamed("Carthage");
        Country sparta = world.countryNamed("Sparta");
        Country dacia = world.countryNamed("Dacia");
        long now = System.currentTimeMillis();
        add(rome, 1, "O", now - 7200000, null, "Добро пожаловать в игру!");
        add(rome, 2, "A", now - 6000000, null, "B3");
        add(rome, 1, "M", now - 5400000, dacia, "" + dacia.id, dacia.name, "100", "stone", "50", "iron");
        add(rome, 1, "I", now - 4800000, sparta, "" + sparta.id, sparta.name, "Y");
        add(rome, 1, "F", now - 4200000, dacia, "" + dacia.id, dacia.name, "Y");
        add(rome, 1, "E", now - 3600000, null, "1", "Львы");
        ignored.put(rome, new Vector<Country>());
        ignored.get(rome).addElement(sparta);
        write(sparta, rome, "Сдавайся!", now - 1800000);
        write(carthage, rome, "Привет, сосед! Давай дружить.", now - 600000);

        User player = user(world.accounts.get("player"));
        player.role = 1;
        player.photos = "player1.jpg*player2.jpg";
        User hannibal = seededUser("hannibal", carthage, "Ганнибал", "1", "Люблю слонов.");
        hannibal.photos = "hannibal.jpg";
        User leonidas = seededUser("leonidas", sparta, "Леонид", "1", "Нас было трое.");
        User[] authors = {player, leonidas, hannibal};
        for (int i = 0; i < 12; i++) {
            post("chat", "", authors[i % 3], 0, "Сообщение " + (i + 1), now - (13 - i) * 60000);
        }
        post("us", "", leonidas, 0, "Совет собран.", now - 300000);
        post("moder", "", player, 0, "Модерская: тишина.", now - 240000);
        post("prvt", "", hannibal, player.uid, "Заходи в гости.", now - 120000);
        post("clan", "1", hannibal, 0, "Львы, сбор в полночь.", now - 180000);
    }

    /** This world's messages, for the other areas. */
    static Messages of(World world) {
        return AREAS.get(world);
    }

    /** For the other areas: a new feed entry (kind and fields as protocol.md §3.14 lists them, e.g. "E", clan id, name). */
    void inform(Country to, String kind, Country from, String... data) {
        add(to, "ABC".indexOf(kind.charAt(0)) >= 0 ? 2 : kind.equals("D") ? 4 : 1, kind, System.currentTimeMillis(), from, data);
    }

    /** For the other areas: whether the country holds a clan invitation (an E entry) of this clan. */
    boolean invited(Country c, String clanId) {
        for (Entry e : feed(c)) {
            if (e.kind.equals("E") && e.data[0].equals(clanId)) {
                return true;
            }
        }
        return false;
    }

    /** For the other areas: the country's unread entries (home field [15]). */
    int unread(Country c) {
        int n = 0;
        for (Entry e : feed(c)) {
            n += e.read ? 0 : 1;
        }
        return n;
    }

    public String answer(Request r) {
        if (r.country() == null) {
            return null;
        }
        switch (r.script) {
            case "messages/view_j.php":
                if (r.is("m", "view")) {
                    return view(r);
                } else if (r.is("m", "ignor") || r.is("m", "unignor")) {
                    return ignore(r);
                } else if (r.params.containsKey("read")) {
                    // the open alliance, truce and barter offers are declined with it
                    for (Entry e : feed(r.country())) {
                        e.read = true;
                    }
                    feed(r.country()).removeIf(e -> e.kind.equals("F") || e.kind.equals("I") || e.kind.equals("M"));
                    TownHall.of(world).decline(r.country());
                    return r.header() + "OK";
                }
                return r.params.containsKey("type") && r.number("type") == 0 ? conversations(r) : messages(r);
            case "messages/writemessage_j.php":
                return writeMessage(r);
            case "chat_j.php":
                return chat(r);
            case "users_j.php":
                return r.is("n", "viewach") ? achievements(r) : profile(r);
            default:
                return null;
        }
    }

    // ---- messages

    private Vector<Entry> feed(Country c) {
        Vector<Entry> feed = feeds.get(c);
        if (feed == null) {
            feed = new Vector<>();
            feeds.put(c, feed);
        }
        return feed;
    }

    private Entry add(Country to, int type, String kind, long time, Country from, String... data) {
        Entry e = new Entry();
        e.id = ++lastId;
        e.time = time;
        e.type = type;
        e.kind = kind;
        e.data = data;
        e.from = from;
        feed(to).insertElementAt(e, 0);
        return e;
    }

    private void write(Country from, Country to, String text, long time) {
        Letter l = new Letter();
        l.from = from;
        l.to = to;
        l.time = time;
        l.text = text;
        letters.insertElementAt(l, 0);
        add(to, 0, "P", time, from, "" + from.id, from.name, text);
    }

    private boolean ignores(Country c, Country other) {
        return ignored.get(c) != null && ignored.get(c).contains(other);
    }

    /** One feed entry as the client reads it: secs*kind*fields (a private one: id*name*text*Y|N*mid). */
    private String entry(Country c, Entry e) {
        StringBuilder s = new StringBuilder().append((System.currentTimeMillis() - e.time) / 1000).append('*').append(e.kind);
        for (String d : e.data) {
            s.append('*').append(d);
        }
        if (e.kind.equals("P")) {
            s.append('*').append(ignores(c, e.from) ? "Y" : "N").append('*').append(e.id);
        }
        return s.toString();
    }

    /** Fields [8..16]: unread entries of all types, then of types 0..7. */
    private String unreadCounts(Country c) {
        int[] n = new int[9];
        for (Entry e : feed(c)) {
            if (!e.read) {
                n[0]++;
                n[e.type + 1]++;
            }
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n.length; i++) {
            s.append(i > 0 ? "|" : "").append(n[i]);
        }
        return s.toString();
    }

    /** The feed of one type (-1 all): 5 a page from pg, or what is new since lm when the client holds the list. */
    private String messages(Request r) {
        Country c = r.country();
        int type = r.params.containsKey("type") ? r.number("type") : -1;
        Vector<Entry> list = new Vector<>();
        for (Entry e : feed(c)) {
            if (type == -1 || e.type == type) {
                list.addElement(e);
            }
        }
        String counts = unreadCounts(c);
        if (list.isEmpty()) {
            return r.header() + "E70||0|0|" + type + "|" + counts;
        }
        String newest = "" + list.elementAt(0).id;
        String lm = r.get("lm");
        boolean delta = type == -1 && r.number("pg") == 0 && lm.equals(cachedAll.get(r.account));
        int offset = delta ? -1 : r.number("pg");
        StringBuilder shown = new StringBuilder();
        for (int i = delta ? 0 : offset; i < list.size() && (delta || i < offset + PAGE); i++) {
            Entry e = list.elementAt(i);
            if (delta && e.id <= Integer.parseInt(lm)) {
                break;
            }
            shown.append(shown.length() > 0 ? "^" : "").append(entry(c, e));
            e.read = true;
        }
        if (offset <= 0 && type == -1) {
            cachedAll.put(r.account, newest);
        } else if (offset == 0) {
            cachedAll.remove(r.account);
        }
        return r.header() + newest + "|" + shown + "|" + list.size() + "|" + offset + "|" + type + "|" + counts;
    }

    /** Type 0: the list of conversations, or with sid one conversation (5 lines a page from pg, newest first). */
    private String conversations(Request r) {
        Country c = r.country();
        String counts = unreadCounts(c);
        if (!r.params.containsKey("sid")) {
            Vector<Country> others = new Vector<>();
            for (Letter l : letters) {
                Country other = l.from == c ? l.to : l.to == c ? l.from : null;
                if (other != null && !others.contains(other)) {
                    others.addElement(other);
                }
            }
            StringBuilder s = new StringBuilder();
            for (Country o : others) {
                s.append(s.length() > 0 ? "^" : "").append(o.id).append('*').append(o.name);
            }
            return r.header() + "0|" + (s.length() > 0 ? s : "E70") + "|" + others.size() + "|0|0|" + counts;
        }
        Country other = world.country(r.number("sid"));
        Vector<Letter> lines = new Vector<>();
        for (Letter l : letters) {
            if (l.from == c && l.to == other || l.from == other && l.to == c) {
                lines.addElement(l);
            }
        }
        for (Entry e : feed(c)) {
            if (e.from == other && e.kind.equals("P")) {
                e.read = true;
            }
        }
        int offset = r.number("pg");
        StringBuilder s = new StringBuilder();
        for (int i = offset; i < lines.size() && i < offset + PAGE; i++) {
            Letter l = lines.elementAt(i);
            s.append(s.length() > 0 ? "^" : "").append(time(l.time)).append('*').append(l.from == c ? "N" : "Y")
                    .append('*').append(l.text);
        }
        return r.header() + r.number("sid") + "*" + (other == null ? "" : other.name) + "|" + s + "|" + lines.size() + "|"
                + offset + "|0|" + counts;
    }

    /** m=view: a private message in full: sender id, name, text; E71 when there is none with this id. */
    private String view(Request r) {
        for (Entry e : feed(r.country())) {
            if (e.kind.equals("P") && ("" + e.id).equals(r.get("mid"))) {
                e.read = true;
                return r.header() + e.data[0] + "|" + e.data[1] + "|" + e.data[2];
            }
        }
        return r.header() + "E71";
    }

    /** m=ignor / m=unignor: E13 no such state, E72 already ignored, E73 not ignored; else done and the name. */
    private String ignore(Request r) {
        Country c = r.country();
        Country other = world.country(r.number("cid"));
        if (other == null || other == c) {
            return r.header() + "E13";
        }
        if (ignored.get(c) == null) {
            ignored.put(c, new Vector<Country>());
        }
        Vector<Country> list = ignored.get(c);
        if (r.is("m", "ignor")) {
            if (list.contains(other)) {
                return r.header() + "E72";
            }
            list.addElement(other);
        } else {
            if (!list.contains(other)) {
                return r.header() + "E73";
            }
            list.removeElement(other);
        }
        cachedAll.remove(r.account); // the entries the client holds show the old mark: the next list is sent in full
        return r.header() + "OK|" + other.name;
    }

    /** The message goes to the state's feed and to the conversation; E36 for no other state; [5] OK when sent. */
    private String writeMessage(Request r) {
        Country c = r.country();
        Country to = world.country(r.number("to"));
        if (to == null || to == c) {
            return r.header() + "E36";
        }
        String text = plain(r.get("message"));
        if (!r.is("m", "send") || text.trim().length() == 0) {
            return r.header() + to.id + "|" + to.name + "|N";
        }
        write(c, to, text, System.currentTimeMillis());
        return r.header() + to.id + "|" + to.name + "|OK";
    }

    /** User text without the reply's separators. */
    private static String plain(String text) {
        return text.replace('|', ' ').replace('^', ' ').replace('*', ' ');
    }

    private static String time(long millis) {
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    // ---- chat

    private User seededUser(String login, Country country, String name, String sex, String about) {
        User u = new User();
        u.uid = users.size() + 1;
        u.login = login;
        u.country = country;
        u.name = name;
        u.sex = sex;
        u.about = about;
        users.addElement(u);
        return u;
    }

    /** The account's chat user (a seeded one of its login, or a new one at its first visit). */
    User user(Account account) {
        for (User u : users) {
            if (u.account == account || u.account == null && u.login.equals(account.login)) {
                u.account = account;
                return u;
            }
        }
        User u = seededUser(account.login, null, "", "", "");
        u.account = account;
        return u;
    }

    private void post(String channel, String c, User author, int target, String text, long time) {
        Post p = new Post();
        p.id = ++lastId;
        p.channel = channel;
        p.c = c;
        p.author = author;
        p.target = target;
        p.time = time;
        p.text = text;
        posts.insertElementAt(p, 0);
    }

    /**
     * A channel (protocol.md §3.15): the first page, what is new since lm (offset -1), or page pg; go=go posts msg
     * first (with p1=1 privately to the user prvt). The moderators' channel is E74 to others, the clan channel (c = the
     * viewer's clan) to those in none; the join requests (inv) are those of the clan c.
     */
    private String chat(Request r) {
        User me = user(r.account);
        String channel = r.get("m").length() == 0 ? "chat" : r.get("m");
        String c = r.get("c");
        String header = r.country().name + "|" + time(System.currentTimeMillis()) + "|" + r.account.session + "|";
        if (channel.equals("clan")) {
            c = Clans.of(world) == null ? "0" : Clans.of(world).clanId(r.country());
        }
        if (channel.equals("moder") && me.role == 0 || channel.equals("clan") && c.equals("0")) {
            return header + "E74";
        }
        boolean added = false;
        String text = plain(r.get("msg"));
        if (r.is("go", "go") && text.trim().length() > 0) {
            if (r.is("p1", "1")) {
                post("prvt", "", me, r.number("prvt"), text, System.currentTimeMillis());
            } else {
                post(channel, c, me, channel.equals("prvt") ? me.uid : 0, text, System.currentTimeMillis());
            }
            added = true;
        }
        Vector<Post> list = new Vector<>();
        for (Post p : posts) {
            if (p.channel.equals(channel) && p.c.equals(c)
                    && (!channel.equals("prvt") || p.author == me || p.target == me.uid)) {
                list.addElement(p);
            }
        }
        String lm = r.get("lm");
        boolean delta = lm.matches("[0-9]+") && !r.params.containsKey("pg") && !channel.equals("clan")
                && !channel.equals("inv");
        int offset = delta ? -1 : Math.max(r.number("pg") - 1, 0) * CHAT_PAGE;
        StringBuilder shown = new StringBuilder();
        for (int i = delta ? 0 : offset; i < list.size() && (delta || i < offset + CHAT_PAGE); i++) {
            Post p = list.elementAt(i);
            if (delta && p.id <= Integer.parseInt(lm)) {
                break;
            }
            shown.append(shown.length() > 0 ? "^" : "").append(delta ? "N" : "").append('*').append(p.author.role)
                    .append('*').append(p.author.login).append('*').append(time(p.time)).append('*')
                    .append(p.author.uid).append('*').append(p.text);
        }
        return header + "|" + channel + "|" + c + "|" + (list.isEmpty() ? "" : "" + list.elementAt(0).id) + "|" + shown
                + "|" + list.size() + "|" + offset + "|" + (added ? "Y" : "N") + "|" + CHAT_PAGE
                + (me.role > 0 ? "|M" : "");
    }

    private User userById(int uid) {
        return uid >= 1 && uid <= users.size() ? users.elementAt(uid - 1) : null;
    }

    /** The profile dialog: [3] uid or E75 ... [13] countries played, [15]/[16] the chat's m and c, [17..20] achievements. */
    private String profile(Request r) {
        User u = userById(r.number("u"));
        if (u == null) {
            return r.header() + "E75";
        }
        boolean own = u.account != null && u.country == null; // an account's profile, not a seeded one
        Country country = u.account != null ? u.account.country : u.country;
        String name = own ? u.account.name : u.name;
        String sex = own ? u.account.sex : u.sex;
        String about = own ? u.account.about : u.about;
        String countryName = country == null ? "" : country.name;
        int[] points = points(country);
        return r.header() + u.uid + "|" + countryName + "|" + u.login + "|" + plain(name) + "*" + sex + "|" + plain(about)
                + "|" + u.photos + "|0|" + u.ratingSum + "|" + u.ratingCount + "|01.01.2010|"
                + (country == null ? "" : countryName + "*1") + "||"
                + r.get("m") + "|" + r.get("c") + "|" + points[0] + "|" + points[1] + "|" + points[2] + "|"
                + ACHIEVEMENTS.length;
    }

    /** Per achievement, from the state's buildings, troops, allies, scientists and money: 100 done, 1..99 under way
     *  (percent), 0 not done; none without a state. */
    private int[] achieved(Country c) {
        int[] done = new int[ACHIEVEMENTS.length];
        if (c != null) {
            int[] has = {c.buildings.size(), MapTroops.of(world).troopCount(c), TownHall.of(world).count(c, "U"),
                c.scientists, c.money};
            for (int i = 0; i < done.length; i++) {
                done[i] = Math.min(100, has[i] * 100 / GOALS[i]);
            }
        }
        return done;
    }

    /** Points won, points possible, achievements done (also the leaders' achievements TOP). */
    int[] points(Country c) {
        int[] achieved = achieved(c);
        int[] p = new int[3];
        for (int i = 0; i < ACHIEVEMENTS.length; i++) {
            int worth = Integer.parseInt(ACHIEVEMENTS[i][3]);
            p[1] += worth;
            if (achieved[i] == 100) {
                p[0] += worth;
                p[2]++;
            }
        }
        return p;
    }

    /** n=viewach: [3] points, [4] of possible, [5] done, [6] total, [7] done, [8] under way (with percent), [9] not done. */
    private String achievements(Request r) {
        User u = userById(r.number("u"));
        if (u == null) {
            return r.header() + "E75";
        }
        Country country = u.account != null ? u.account.country : u.country;
        int[] achieved = achieved(country);
        StringBuilder[] lists = {new StringBuilder(), new StringBuilder(), new StringBuilder()};
        for (int i = 0; i < ACHIEVEMENTS.length; i++) {
            int k = achieved[i] == 100 ? 0 : achieved[i] > 0 ? 1 : 2;
            String[] a = ACHIEVEMENTS[i];
            lists[k].append(lists[k].length() > 0 ? "^" : "").append(a[0]).append('*').append(a[1]).append('*')
                    .append(a[2]).append('*').append(a[3]).append(k == 1 ? "*" + achieved[i] : "");
        }
        int[] points = points(country);
        return r.header() + points[0] + "|" + points[1] + "|" + points[2] + "|" + ACHIEVEMENTS.length + "|" + lists[0] + "|"
                + lists[1] + "|" + lists[2];
    }
}
