/*
 * The farm diary: what a neighbour did on the farm is listed under "Nhật ký". The neighbour's job
 * changed the plot, so the owner's job with the plot version seen before is refused, and the
 * world that follows shows the plot as it now is.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FarmDiaryTest {
    @Test
    public void neighboursJobIsInTheDiary() throws Exception {
        Emulator.start("");
        FarmPlay.open("nongdan");
        FarmPlay.job("Củ cải (5)");
        FarmPlay.Client neighbour = new FarmPlay.Client("hangxom");
        assertTrue(neighbour.act(13, EventDispatcher.currentPlayer.count, 1, VFWorld.versions[0], 1));
        neighbour.close();

        FarmPlay.job("Tưới nước");
        Emulator.awaitDialog("Ô đất đã thay đổi. Hãy thử lại.");
        Emulator.press(-7);
        assertEquals(0, FarmPlay.plot()[11]);

        Emulator.press(-6);
        Emulator.choose("Nhật ký");
        Emulator.await("the diary", () -> OverlayManager.getTopScreen() instanceof FarmScreen);
        assertEquals("hangxom - tưới nước ô 1", VFWorld.journal[0]);
    }
}
