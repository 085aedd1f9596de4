// Game server stand-in (stubs/): news, news comments, newspaper, help (news_j.php, news_comments_j.php, paper_j.php, help_j.php, users_j.php from=news).
// Layouts: shared/protocol.md §3.16 and §3.15 (users_j.php), as the client's parsers read them (NewsListForm,
// NewsListener, NewsPage, UsersListListener, HelpScreen, PaperIssuesForm). State: seven news items (five per list
// page) with their comments (five per comment page; a posted comment shows first), the profiles of two commenters
// (marcus with two photos, leonid) and of every account that posts, help sections (the rules run over two pages), twelve newspaper issues (ten per list page)
// with categories and articles. Pictures in help and articles are http://wap.game.example/img/... URLs, answered by
// GameServer's placeholder image. Article markup holds no "url|caption" links: paper_j.php replies are split on "|"
// before the markup is read, so such a link would cut the reply apart; "[*words*]" (no "|") keeps words together.
package gameserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

final class News implements Area {
    static final int NEWS_PER_PAGE = 5;
    static final int COMMENTS_PER_PAGE = 5;
    static final int ISSUES_PER_PAGE = 10;

    /** A news item: {date, title, artid, preview, author, kind, text}; newest first. */
    final Vector<String[]> news = new Vector<>();
    /** Comments per artid, newest first: {time, nick, uid, text}. */
    final Hashtable<String, Vector<String[]>> comments = new Hashtable<>();
    /** Commenters who have no account here: uid -> {login, country, name, about, photos, captured, ratingSum,
     *  ratingCount, registered, countries}. */
    final Hashtable<String, String[]> commenters = new Hashtable<>();
    /** The uid of each account that posted a comment. */
    final Hashtable<Account, String> uids = new Hashtable<>();
    /** Help sections: m value -> pages of markup. */
    final Hashtable<String, String[]> help = new Hashtable<>();
    /** Newspaper issues, newest first: {vp, title, date}. */
    final Vector<String[]> issues = new Vector<>();
    /** Categories per vp: {catid, name}. */
    final Hashtable<String, Vector<String[]>> categories = new Hashtable<>();
    /** Articles per "vp/catid": {artid, title, extra, page 0 markup, page 1 markup ...}. */
    final Hashtable<String, Vector<String[]>> articles = new Hashtable<>();

    private final World world;

    News(World world) {
        this.world = world;
        commenters.put("101", new String[] {"marcus", "Carthage", "Марк", "Люблю стратегии", "m1.jpg*m2.jpg", "2", "11",
            "3", "01.02.2010", "Carthage*1^Troy*2"});
        commenters.put("102", new String[] {"leonid", "Sparta", "Леонид", "", "", "0", "4", "1", "15.03.2010",
            "Sparta*1"});
        addNews("07.06.2010", "Новые войска", "Добавлены танки и зенитные орудия", "Администрация", "Обновления",
            "В игре появились танки и зенитные орудия. Танки строит завод, зенитные орудия - арсенал.");
        addNews("01.06.2010", "Турнир стран", "Начинается летний турнир", "Администрация", "События",
            "Летний турнир стран продлится месяц. Победители получат кредиты.");
        addNews("20.05.2010", "Первый номер", "Вышел первый номер газеты", "Редакция", "Газета",
            "Читайте газету Цивилизации: новости стран, войны и союзы.");
        addNews("10.05.2010", "Кланы", "Кланы получили уровни", "Администрация", "Обновления",
            "Кланы теперь растут в уровнях и принимают больше участников.");
        addNews("01.05.2010", "Магазин", "Пополнить счет стало проще", "Администрация", "Магазин",
            "Счет теперь пополняется по СМС во многих странах.");
        addNews("15.04.2010", "Чат", "Ассамблея открыта", "Администрация", "Обновления",
            "В игре открылась ассамблея - общий чат всех стран.");
        addNews("01.04.2010", "Открытие", "Игра открыта для всех", "Администрация", "События",
            "Игра открыта. Добро пожаловать!");
        Vector<String[]> first = comments.get("7");
        for (int i = 7; i >= 1; i--) {
            first.addElement(new String[] {"12:0" + i, i % 2 == 1 ? "marcus" : "leonid", i % 2 == 1 ? "101" : "102",
                "Комментарий " + i});
        }
        comments.get("6").addElement(new String[] {"09:15", "marcus", "101", "Жду турнира"});

        help.put("", new String[] {"Помощь по игре [n] [*help_j.php?m=start|Начало игры*] [n] "
            + "[*help_j.php?m=rules|Правила*] [n] [*help_j.php?m=queue|Очередь работ*] [n] "
            + "[*http://wap.game.example/forum|Форум*] [n] [{http://wap.game.example/img/help/logo.png}]"});
        help.put("rules", new String[] {"Правила игры, страница первая. Нельзя заводить несколько стран. [n] "
            + "Читайте дальше.", "Правила игры, страница вторая. Нельзя оскорблять игроков в ассамблее. [n] "
            + "[*help_j.php?|К оглавлению*]"});
        help.put("start", new String[] {"Начало игры: постройте деревню и хранилище. [n] "
            + "[{http://wap.game.example/img/help/village.png}] [n] [*help_j.php?m=rules|Правила*]"});
        help.put("queue", new String[] {"Очередь работ: работы выполняются по очереди или по расписанию. [n] "
            + "[*help_j.php?|К оглавлению*]"});

        for (int vp = 1; vp <= 12; vp++) {
            String id = Integer.toString(vp);
            issues.insertElementAt(new String[] {id, "Выпуск " + vp, (vp < 10 ? "0" : "") + vp + ".05.2010"}, 0);
            Vector<String[]> cats = new Vector<>();
            categories.put(id, cats);
            if (vp == 1) {
                continue;
            }
            cats.addElement(new String[] {"1", "Политика"});
            cats.addElement(new String[] {"2", "Война"});
            Vector<String[]> politics = new Vector<>();
            politics.addElement(new String[] {"1", "Союз Рима и Спарты", "редакция",
                "[*Рим и Спарта*] заключили союз. [n] [{http://wap.game.example/img/paper/union.png}] [n] "
                + "Подробности в следующем номере.",
                "Продолжение: союз продлится год."});
            politics.addElement(new String[] {"2", "Выборы", "", "Выборы в совете прошли спокойно."});
            articles.put(id + "/1", politics);
            articles.put(id + "/2", new Vector<String[]>());
        }
    }

    private void addNews(String date, String title, String preview, String author, String kind, String text) {
        String artid = Integer.toString(7 - news.size());
        news.addElement(new String[] {date, title, artid, preview, author, kind, text});
        comments.put(artid, new Vector<String[]>());
    }

    public String answer(Request r) {
        switch (r.script) {
            case "news_j.php":
                return r.is("m", "view") ? newsText(r.get("artid")) : newsList(r.number("pg"));
            case "news_comments_j.php":
                return comments(r);
            case "users_j.php":
                return r.is("from", "news") ? profile(r) : null;
            case "help_j.php":
                return help(r.get("m"), r.number("pg"));
            case "paper_j.php":
                return paper(r);
            default:
                return null;
        }
    }

    private String[] newsItem(String artid) {
        for (String[] n : news) {
            if (n[2].equals(artid)) {
                return n;
            }
        }
        return null;
    }

    /** news_j.php[?pg=]: items date*title*artid*preview*h1*h2*h3, then N = a next page, P = a previous one. */
    private String newsList(int pg) {
        StringBuilder items = new StringBuilder();
        for (int i = Math.max(pg, 0); i < news.size() && i < pg + NEWS_PER_PAGE; i++) {
            String[] n = news.elementAt(i);
            items.append(items.length() > 0 ? "^" : "").append(n[0]).append("*").append(n[1]).append("*").append(n[2])
                    .append("*").append(n[3]).append("*").append(n[4]).append("*").append(n[5]).append("*")
                    .append("Комментариев: ").append(comments.get(n[2]).size());
        }
        return items + "|" + (pg + NEWS_PER_PAGE < news.size() ? "N" : "") + "|" + (pg > 0 ? "P" : "");
    }

    /** news_j.php?m=view&artid=: the text, or E81 for an unknown item. */
    private String newsText(String artid) {
        String[] n = newsItem(artid);
        return n == null ? "E81" : n[6];
    }

    /** news_comments_j.php?artid=[&pg=] and ?go=go&artid= +msg: header, count, artid, comments, page, pages, O. */
    private String comments(Request r) {
        String artid = r.get("artid");
        Vector<String[]> list = comments.get(artid);
        if (list == null) {
            return r.header() + "E81";
        }
        boolean posted = false;
        if (r.is("go", "go") && r.account != null) {
            String text = r.get("msg").replace('|', ' ').replace('^', ' ').replace('*', ' ').trim();
            if (text.length() > 0) {
                String time = new SimpleDateFormat("HH:mm").format(new Date());
                list.insertElementAt(new String[] {time, r.account.login, uid(r.account), text}, 0);
                posted = true;
            }
        }
        int pg = Math.max(r.number("pg"), 1);
        StringBuilder items = new StringBuilder();
        for (int i = (pg - 1) * COMMENTS_PER_PAGE; i < list.size() && i < pg * COMMENTS_PER_PAGE; i++) {
            String[] c = list.elementAt(i);
            items.append(items.length() > 0 ? "^" : "").append("0*").append(c[0]).append("*").append(c[1]).append("*")
                    .append(c[2]).append("*").append(c[3]);
        }
        int pages = (list.size() + COMMENTS_PER_PAGE - 1) / COMMENTS_PER_PAGE;
        return r.header() + list.size() + "|" + artid + "|" + items + "|" + pg + "|" + pages + "|"
                + (posted ? "O" : "N");
    }

    private String uid(Account account) {
        String uid = uids.get(account);
        if (uid == null) {
            uid = Integer.toString(200 + uids.size());
            uids.put(account, uid);
        }
        return uid;
    }

    /** users_j.php?artid=&u=&from=news: header, uid or E75, country, login, name, about, photos, captured,
     *  rating sum, rating count, registered, countries name*count^... */
    private String profile(Request r) {
        String u = r.get("u");
        String[] p = commenters.get(u);
        if (p == null) {
            for (Account account : uids.keySet()) {
                if (uids.get(account).equals(u)) {
                    String country = account.country == null ? "" : account.country.name;
                    Messages.User user = Messages.of(world).user(account);
                    p = new String[] {account.login, country, account.name, account.about, "", "0", "" + user.ratingSum,
                        "" + user.ratingCount, "01.06.2010", country + "*1"};
                }
            }
        }
        if (p == null) {
            return r.header() + "E75";
        }
        StringBuilder reply = new StringBuilder(r.header()).append(u);
        for (String field : new String[] {p[1], p[0], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9]}) {
            reply.append("|").append(field);
        }
        return reply.toString();
    }

    /** help_j.php[?m=&pg=]: markup||page||Y = a next page||section (top separator "||"). */
    private String help(String section, int pg) {
        String[] pages = help.get(section);
        if (pages == null) {
            section = "";
            pages = help.get("");
        }
        pg = Math.min(Math.max(pg, 0), pages.length - 1);
        return pages[pg] + "||" + pg + "||" + (pg + 1 < pages.length ? "Y" : "N") + "||" + section;
    }

    private String[] issue(String vp) {
        for (String[] i : issues) {
            if (i[0].equals(vp)) {
                return i;
            }
        }
        return null;
    }

    private String[] find(Vector<String[]> list, String id) {
        if (list != null) {
            for (String[] item : list) {
                if (item[0].equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** paper_j.php: the issue list, an issue's categories, a category's articles, an article page. */
    private String paper(Request r) {
        String vp = r.get("vp");
        String catid = r.get("catid");
        String[] issue = issue(vp);
        String[] category = issue == null ? null : find(categories.get(vp), catid);
        String issueTitle = issue == null ? "" : issue[1];
        String categoryName = category == null ? "" : category[1];
        if (r.is("m", "view")) {
            if (issue == null) {
                return vp + "|H12|";
            }
            StringBuilder cats = new StringBuilder();
            for (String[] c : categories.get(vp)) {
                cats.append(cats.length() > 0 ? "^" : "").append(c[1]).append("*").append(c[0]);
            }
            return vp + "|" + issue[1] + "|" + (cats.length() == 0 ? "H13" : cats.toString());
        }
        Vector<String[]> list = category == null ? null : articles.get(vp + "/" + catid);
        if (r.is("m", "viewcat")) {
            StringBuilder items = new StringBuilder();
            if (list != null) {
                for (String[] a : list) {
                    items.append(items.length() > 0 ? "^" : "").append("0*").append(a[1]).append("*").append(a[0])
                            .append("*").append(a[2]);
                }
            }
            return vp + "|" + catid + "|" + issueTitle + "|" + categoryName + "|"
                    + (items.length() == 0 ? "H14" : items.toString());
        }
        if (r.is("m", "viewarticle")) {
            String[] article = find(list, r.get("artid"));
            int pages = article == null ? 1 : article.length - 3;
            int pg = Math.min(Math.max(r.number("pg"), 0), pages - 1);
            return vp + "|" + catid + "|" + r.get("artid") + "|" + issueTitle + "|" + categoryName + "|"
                    + (article == null ? "" : article[1]) + "|" + pg + "|" + (article == null ? "" : article[3 + pg])
                    + "|" + (pg + 1 < pages ? "Y" : "N");
        }
        int pg = Math.max(r.number("pg"), 0);
        StringBuilder items = new StringBuilder();
        for (int i = pg; i < issues.size() && i < pg + ISSUES_PER_PAGE; i++) {
            String[] is = issues.elementAt(i);
            items.append(items.length() > 0 ? "^" : "").append(is[1]).append("*").append(is[0]).append("*")
                    .append(is[2]);
        }
        return pg + "|" + items;
    }
}
