/*
 * Part of the stand-in server: the entertainment bets and the mini-games.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Games {
    private Games() {
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        return false;
    }
}
