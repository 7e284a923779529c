/*
 * Chat: "Chat" on a neighbour opens the chat; a line typed there, with an emoticon chosen from
 * "Cảm xúc", reaches the neighbour, and the neighbour's answer shows in the chat.
 */
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class SocialChatTest {
    @Test
    public void chatWithEmoticons() throws Exception {
        SocialSupport.Client hoa = SocialSupport.startWithNeighbours("hoaxinh")[0];
        SocialSupport.friendMenu("Bạn của tôi");
        SocialSupport.awaitList(1, "hoaxinh");
        SocialSupport.listMenu("hoaxinh", "Chat");
        Emulator.await("the chat", () -> OverlayManager.getTopScreen() instanceof FarmerPair);
        Emulator.type("chao ");
        Emulator.press(-6);
        Emulator.choose("Cảm xúc");
        Emulator.press(-4);
        Emulator.press(-5);
        Emulator.press(-5);
        DataInputStream line = hoa.receive(5);
        line.readInt();
        assertEquals(EventDispatcher.currentPlayer.count, line.readInt());
        assertEquals("nongdan", line.readUTF());
        assertEquals("chao :D", line.readUTF());
        hoa.send(5, EventDispatcher.currentPlayer.count, "hi =))");
        Field field = FarmerPair.class.getDeclaredField("messages");
        field.setAccessible(true);
        Vector messages = (Vector) field.get(OverlayManager.getTopScreen());
        Emulator.await("the answer in the chat", () -> messages.size() == 4
                && "hi =))".equals(((String[]) messages.elementAt(3))[0]));
    }
}
