/*
 * Messages: "Nhắn tin" sends the neighbour the text typed; their message waits on the inbox's chat
 * tab with the new-message mark, and "Trả lời" on it sends the answer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

public class SocialMessageTest {
    @Test
    public void sendMessageAndReply() throws Exception {
        SocialSupport.Client hoa = SocialSupport.startWithNeighbours("hoaxinh")[0];
        SocialSupport.friendMenu("Bạn của tôi");
        SocialSupport.awaitList(1, "hoaxinh");
        SocialSupport.listMenu("hoaxinh", "Nhắn tin");
        SocialSupport.answer("Nhắn tin", "mai tuoi cay nhe");
        Emulator.awaitDialog("Đã gửi tin nhắn tới hoaxinh.");
        // Reads hoaxinh's next chat frame, blocking until one comes or her socket's ten-second
        // timeout throws.
        assertEquals("mai tuoi cay nhe", text(hoa));
        Emulator.press(-7);

        // hoaxinh's own client sends the message to nongdan's id and returns the server's
        // confirmation text.
        assertEquals("Đã gửi tin nhắn tới nongdan.", hoa.act(6, EventDispatcher.currentPlayer.count, "ok ban"));
        Emulator.await("the message", () -> ListController.getInstance().lists[1].size() == 1);
        // Tab 1 is where the message landed, so its new-message mark should show.
        assertTrue(SocialSupport.mark(1));
        Emulator.press(-7);
        SocialSupport.messageMenu("Tin nhắn");
        Emulator.press(-4);
        Emulator.press(-5);
        Emulator.awaitDialog("hoaxinh");
        // The left soft key on the opened message is "Trả lời", which asks for the answer text.
        Emulator.press(-6);
        SocialSupport.answer("Nhắn tin", "cam on");
        Emulator.awaitDialog("Đã gửi tin nhắn tới hoaxinh.");
        assertEquals("cam on", text(hoa));
    }

    /**
     * A type-5 frame carries two ints, the sender's name and the text; only the text is returned.
     */
    private static String text(SocialSupport.Client client) throws Exception {
        DataInputStream line = client.receive(5);
        line.readInt();
        line.readInt();
        line.readUTF();
        return line.readUTF();
    }
}
