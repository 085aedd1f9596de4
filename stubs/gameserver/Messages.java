// Game server stand-in (stubs/): messages, chat and user profiles (messages/view_j.php, messages/writemessage_j.php, chat_j.php, users_j.php).
package gameserver;

final class Messages implements Area {
    private final World world;

    Messages(World world) {
        this.world = world;
    }

    public String answer(Request r) {
        return null;
    }
}
