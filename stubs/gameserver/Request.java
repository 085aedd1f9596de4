// Game server stand-in (stubs/): one request as the client sent it.
package gameserver;

import java.util.Hashtable;

final class Request {
    /** The script path before the first '?', e.g. "buildings/ratusha_j.php". */
    final String script;
    /** All parameters, inline ones of the link and the slots alike; the first value of a key wins. */
    final Hashtable<String, String> params;
    /** The account of the session value sent as clv, or null. */
    Account account;

    Request(String script, Hashtable<String, String> params) {
        this.script = script;
        this.params = params;
    }

    String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    boolean is(String key, String value) {
        return value.equals(params.get(key));
    }

    int number(String key) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Country country() {
        return account == null ? null : account.country;
    }

    /** The three header fields every game page starts with: state name, header text, session value. */
    String header() {
        Country country = country();
        return (country == null ? "" : country.name) + "|" + (country == null ? "" : country.year()) + "|"
                + (account == null ? "" : account.session) + "|";
    }
}
