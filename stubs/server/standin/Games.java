/*
 * Part of the stand-in server: the entertainment bets and the mini-games. -74 goes to GamesBets
 * (the ostrich race and Tài/Xỉu), 109 and the room message 7 to GamesTable (the multiplayer dice
 * table), 94 to GamesMini (the barn's egg and Stable games).
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Games {
    private Games() {
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        if (session.player == null)
            return false;
        switch (type) {
        case -74:
            GamesBets.handle(session, in);
            return true;
        case 7:
        case 109:
            GamesTable.handle(session, type, in);
            return true;
        case 94:
            return GamesMini.handle(session, in);
        }
        return false;
    }

    /** Called by the barn when a player enters his own barn: the server may offer a mini-game. */
    static void barnEntered(Session session) throws IOException {
        GamesMini.offer(session);
    }
}
