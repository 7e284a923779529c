/*
 * Part of the stand-in server: one account and the small state the server keeps for it.
 */
package standin;

final class Player {
    final int id;
    final String name;
    String password;
    int avatar = 1;
    long level = 1;
    long xp;
    long coins = 5000;
    /** Highest -70 action sequence number applied for this player's land. */
    long watermark;

    Player(int id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }

    long nextXp() {
        return level * 100;
    }
}
