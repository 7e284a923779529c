/*
 * Part of the stand-in server: friends, visits, chat, messages, gifts and rankings.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Social {
    private Social() {
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        return false;
    }
}
