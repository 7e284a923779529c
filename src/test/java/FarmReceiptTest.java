/*
 * What the farm takes from the server is checked whole. The same account plants from another
 * device: that farm's world with one byte too many leaves the farm shown as it was, with an error
 * in the tooltip; that job's receipt, for a sequence number this game never sent, changes nothing
 * and stops the jobs until the farm is synchronised again, which then shows the planted plot.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class FarmReceiptTest {
    @Test
    public void badWorldAndOtherReceiptChangeNothing() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        FarmPlay.Client phone = new FarmPlay.Client("nongdan");
        phone.act(2, 0, 1, 1, 10001);
        Packet receipt = new Packet(phone.last);
        byte[] world = phone.world();
        phone.close();

        int generation = VFWorld.generation;
        MPExtension.getInstance().onPacket(new Packet(Arrays.copyOf(world, world.length + 1)));
        assertEquals("Không đọc được dữ liệu nông trại. Hãy đồng bộ lại.", VFWorld.error);
        assertEquals(generation, VFWorld.generation);
        assertEquals(0, FarmPlay.plot()[1]);

        MPExtension.getInstance().onPacket(receipt);
        assertEquals(false, VFCultivation.ready());
        assertEquals(0, VFCultivation.state()[1]);
        assertEquals(0, VFCultivation.state()[3]);
        Emulator.press(-5);
        Emulator.choose("Củ cải (5)");
        Emulator.awaitDialog("Chưa gửi được thao tác. Hãy đồng bộ.");
        Emulator.press(-7);

        FarmPlay.sync();
        Emulator.await("the planted plot", () -> FarmPlay.plot()[1] == 10001);
        assertEquals(1, VFCultivation.state()[1]);
    }
}
