// Game server stand-in (stubs/): the way in: login and the home screen (game_java.php), registration (reg_j.php),
// the version check (vers_j.php).
package gameserver;

final class Accounts implements Area {
    /** The newest client version the stand-in knows; the client sends v=17. */
    static final int NEWEST_VERSION = 17;

    private final World world;

    Accounts(World world) {
        this.world = world;
    }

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
                }
                return r.account == null ? "G63" : home(r);
            case "reg_j.php":
                return register(r);
            case "vers_j.php":
                return (r.number("v") < NEWEST_VERSION ? "N" : "Y") + "|" + r.get("v") + "|" + NEWEST_VERSION;
            default:
                return null;
        }
    }

    /** The home screen (protocol.md §3.3): 26 fields. */
    static String home(Request r) {
        Country c = r.country();
        StringBuilder buildings = new StringBuilder();
        for (int[] b : c.buildings) {
            buildings.append(buildings.length() > 0 ? "?" : "").append("B").append(b[0]).append("*").append(b[1]);
            if (b[2] >= 0) {
                buildings.append("*").append(b[2]);
            }
        }
        StringBuilder works = new StringBuilder();
        for (int[] w : c.works) {
            works.append(works.length() > 0 ? "?" : "").append("B").append(w[0]).append("*").append(w[1]);
        }
        int troops = 0;
        for (int t : c.troops) {
            troops += t > 0 ? 1 : 0;
        }
        return r.header() + c.money + "|" + c.stone + "|" + c.iron + "|" + c.arbor + "|" + c.grain + "|" + c.oil + "|"
                + c.land + "|" + c.freeLand + "|||||0|" + troops + "|" + works + "|" + buildings + "|0|0|R|R|R|R|";
    }

    private String register(Request r) {
        String login = r.get("username");
        String country = r.get("countryName");
        if (login.length() == 0 || r.get("mail").length() == 0 || country.length() == 0) {
            return "G54";
        }
        if (login.length() < 3 || login.length() > 15) {
            return "G56";
        }
        if (world.accounts.containsKey(login)) {
            return "G57";
        }
        if (world.countryNamed(country) != null) {
            return "G62";
        }
        Account account = new Account(login, "p" + (world.accounts.size() + 1000));
        account.email = r.get("mail");
        account.name = r.get("imya");
        account.sex = r.get("sex");
        account.about = r.get("about");
        account.country = world.newCountry(country);
        world.accounts.put(login, account);
        return login + "|" + account.password;
    }
}
