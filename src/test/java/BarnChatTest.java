/*
 * The chat log on the barn scene: "Xem chat" shows the received lines, "Xóa chat" empties and
 * hides the log.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Feeds one chat line straight into the connection handler, then checks that "Xem chat" shows the
 * log and "Xóa chat" hides it and empties ListController's list at index 1.
 */
public class BarnChatTest {
    @Test
    public void chatLogIsShownAndCleared() throws Exception {
        Emulator.start("");
        BarnSupport.register("nongdan", 0);
        FarmScene scene = BarnSupport.enter("nongdan");
        ChatPacket chat = new ChatPacket();
        chat.sender = 9;
        chat.senderName = "banbe";
        chat.payload = "Chào bạn";
        // The handler is called directly with a packet from sender 9, so the line arrives without
        // any server traffic.
        new ConnectionHandler().handleChatMessage(chat);
        // chatShown is private, so reflection reads it on this scene.
        Field shown = FarmScene.class.getDeclaredField("chatShown");
        shown.setAccessible(true);

        BarnSupport.menu("Xem chat");
        // The read's checked exception becomes an AssertionError because Condition.holds declares
        // none.
        Emulator.await("the chat log", () -> {
            try {
                return shown.getBoolean(scene);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The clear is asserted right after the menu choice, with no await.
        BarnSupport.menu("Xóa chat");
        assertEquals(false, shown.getBoolean(scene));
        assertEquals(0, ListController.getInstance().lists[1].size());
    }
}
