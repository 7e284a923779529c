/*
 * Part of the stand-in server: the shops, the wardrobe and the warehouse sales.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Shop {
    private Shop() {
    }

    static boolean handle(Session session, int type, DataInputStream in) throws IOException {
        return false;
    }

    static Result act(Session session, int op, DataInputStream in) throws IOException {
        return Result.refused("Chưa làm được việc này.");
    }
}
