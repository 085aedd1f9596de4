// Game server stand-in (stubs/): the plain in-memory state all scripts answer from.
package gameserver;

import java.util.Hashtable;
import java.util.Vector;

final class World {
    final Hashtable<String, Account> accounts = new Hashtable<>();
    final Hashtable<String, Account> sessions = new Hashtable<>();
    final Vector<Country> countries = new Vector<>();
    private int sessionCount;

    World() {
        Account player = new Account("player", "secret");
        player.country = newCountry("Rome");
        accounts.put(player.login, player);
        newCountry("Carthage");
        newCountry("Sparta");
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
        return account.session;
    }
}
