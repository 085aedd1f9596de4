// Game server stand-in (stubs/): one player account and the state it is in.
package gameserver;

final class Account {
    final String login;
    String password;
    String email = "";
    String name = "";
    String sex = "";
    String about = "";
    /** The session value sent back as clv; a new one at every login. */
    String session;
    /** The player's country, or null while the profile has none. */
    Country country;

    Account(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
