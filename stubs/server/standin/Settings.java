/*
 * Part of the stand-in server: feedback, gift codes and notices.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Settings {
    private Settings() {
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        return false;
    }
}
