// Game server stand-in (stubs/): the plain in-memory state all scripts answer from.
package gameserver;

import java.util.Hashtable;
import java.util.Vector;

final class World {
    /** Countries the map has room for; restoring a saved country needs a free place (H1). */
    static final int MAP_PLACES = 100;

    final Hashtable<String, Account> accounts = new Hashtable<>();
    final Hashtable<String, Account> sessions = new Hashtable<>();
    /** Account-level values of profiles without a country (G65*value), by value. */
    final Hashtable<String, Account> profiles = new Hashtable<>();
    final Vector<Country> countries = new Vector<>();
    private int sessionCount;
    private int profileCount;

    World() {
        Account player = new Account("player", "secret");
        player.country = newCountry("Rome");
        accounts.put(player.login, player);
        newCountry("Carthage");
        newCountry("Sparta");
        seedAccountStates();
    }

    /** One account in each state the client handles (README): blocked, no country, saved, dead, expiring, losing. */
    private void seedAccountStates() {
        long now = System.currentTimeMillis();
        Account blocked = account("blocked");
        blocked.country = newCountry("Dacia");
        blocked.blockedBy = "Admin";
        blocked.blockReason = "оскорбления в чате";
        blocked.blockedUntil = now + 2 * 3600 * 1000L;
        account("newbie");
        Account saver = account("saver");
        saver.credits = 100;
        save(saver, "Atlantis", 10 * 86400, now - 20 * 86400 * 1000L);
        Account poor = account("poor");
        poor.credits = 20;
        save(poor, "Lydia", 2 * 86400, now - 10 * 86400 * 1000L);
        Account fallen = account("fallen");
        fallen.credits = 100;
        save(fallen, "Pompeii", 4 * 86400, now);
        fallen.deathLog = new String[] {"60*PN*Pompeii",
            "120*O*Столица Pompeii разрушена извержением вулкана", "3600*N*0*Sparta", "7200*A*B3"};
        Account sleepy = account("sleepy");
        sleepy.country = newCountry("Thebes");
        sleepy.sessionPages = 0;
        Account flaky = account("flaky");
        flaky.country = newCountry("Corinth");
        flaky.losesConnection = true;
    }

    private Account account(String login) {
        Account account = new Account(login, "secret");
        accounts.put(login, account);
        return account;
    }

    private static void save(Account account, String name, int age, long diedAt) {
        account.saved = new Country(0, name);
        account.savedAge = age;
        account.diedAt = diedAt;
    }

    Country newCountry(String name) {
        Country country = new Country(countries.size() + 1, name);
        countries.addElement(country);
        return country;
    }

    Country countryNamed(String name) {
        for (Country c : countries) {
            if (c.name.equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }

    Country country(int id) {
        return id >= 1 && id <= countries.size() ? countries.elementAt(id - 1) : null;
    }

    /** Opens a new session for the account and returns its value. */
    String open(Account account) {
        if (account.session != null) {
            sessions.remove(account.session);
        }
        account.session = "s" + (++sessionCount);
        sessions.put(account.session, account);
        account.pagesLeft = account.sessionPages;
        account.dropPending = account.losesConnection;
        return account.session;
    }

    /** Ends the account's session (it expired). */
    void close(Account account) {
        sessions.remove(account.session);
        account.session = null;
    }

    /** The account-level value of a profile without a country, made once. */
    String profileToken(Account account) {
        if (account.profileToken == null) {
            account.profileToken = "a" + (++profileCount);
            profiles.put(account.profileToken, account);
        }
        return account.profileToken;
    }
}
