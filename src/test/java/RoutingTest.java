/*
 * Packet routing: a packet of a type nobody handles is dropped on either channel, and the packets
 * after it still reach their handlers, before login (the refusal) and after it (a server text).
 */
import org.junit.Test;

public class RoutingTest {
    @Test
    public void unknownTypesAreDroppedOnBothChannels() throws Exception {
        Emulator.start("");
        Emulator.server.register("nongdan", "matkhau");
        MPExtension.getInstance().onPacket(new Packet(new byte[] { 77, 1, 2, 3 }));
        MPExtension.getInstance().onPacket(new Packet(new byte[] { 4, 0, 2, 'N', 'o' }));
        Emulator.awaitDialog("No");
        Emulator.press(-7);

        Emulator.login("nongdan", "matkhau");
        MPExtension.getInstance().onPacket(new Packet(new byte[] { 77, 1, 2, 3 }));
        MPExtension.getInstance().onPacket(new Packet(new byte[] { 36, 0, 2, 'O', 'k' }));
        Emulator.awaitDialog("Ok");
    }
}
