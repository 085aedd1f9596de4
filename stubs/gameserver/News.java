// Game server stand-in (stubs/): news, news comments, newspaper, help (news_j.php, news_comments_j.php, paper_j.php, help_j.php, users_j.php from=news).
package gameserver;

final class News implements Area {
    private final World world;

    News(World world) {
        this.world = world;
    }

    public String answer(Request r) {
        return null;
    }
}
