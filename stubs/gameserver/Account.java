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
    /** The player's country, or null while the profile has none (G65) or after it died (G66). */
    Country country;
    /** Credits on the account (shop balance; country restore cost). */
    int credits;
    /** End (ms) of the moratorium bought in the shop (home field [11] "b<secs>"). */
    long moratoriumEnd;

    /** The account-level value sent as clv to the profile pages while the profile has no country (G65*value). */
    String profileToken;
    /** Moderator block (G64): moderator, reason, end of the block (ms); no block when blockedUntil has passed. */
    String blockedBy = "";
    String blockReason = "";
    long blockedUntil;
    /** The country died (G66): its event log, "secs ago*letter*..." items, newest first, until it was told. */
    String[] deathLog;
    /** A saved country the profile can restore (B12), its age in seconds, and when it died (ms); saved null = none. */
    Country saved;
    int savedAge;
    long diedAt;
    /** Pages a session serves after its login before it expires (G63); -1 = it never expires. */
    int sessionPages = -1;
    int pagesLeft;
    /** The stand-in closes the connection at the first page after each login (the client's ERR_CONN). */
    boolean losesConnection;
    boolean dropPending;

    Account(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
