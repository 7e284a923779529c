/*
 * Synchronising the farm: a job whose frame never reached the server stays journaled and pending,
 * and another job is refused meanwhile; "Đồng bộ" syncs the farm again and sends the pending job
 * once more, which the server then applies.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FarmSyncTest {
    @Test
    public void syncResendsThePendingJob() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        // The link drops: what is sent now is lost.
        Connection2.getInstance().connected = false;
        Emulator.press(-5);
        Emulator.choose("Củ cải (5)");
        Emulator.await("the pending job", () -> VFCultivation.pending());
        Emulator.press(-5);
        Emulator.choose("Củ cải (5)");
        Emulator.awaitDialog("Chưa gửi được thao tác. Hãy đồng bộ.");
        Emulator.press(-7);
        assertEquals(0, FarmPlay.plot()[1]);

        Connection2.getInstance().connected = true;
        FarmPlay.sync();
        Emulator.await("the job resent", () -> !VFCultivation.pending() && FarmPlay.plot()[1] == 10001);
        assertEquals(4, VFWorld.owned(10001));
    }
}
