/*
 * The scenery look is chosen from the farm menu ("Cảnh quan") and the barn menu ("Cảnh"): the
 * choice is stored and named in the menu; light rain is offered in the barn only.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsSceneryTest {
    @Test
    public void sceneryChosenAndKept() throws Exception {
        SettingsSupport.farm();
        Emulator.press(-6);
        Emulator.choose("Cảnh quan: Tự động");
        Emulator.await("the scenery menu", () -> OverlayManager.getInstance().vfMenuRows().length == 5);
        for (Command2 row : OverlayManager.getInstance().vfMenuRows())
            assertEquals(false, row.label.equals("Mưa nhẹ"));
        Emulator.choose("Ban đêm");
        Emulator.await("night", () -> VFWeather.mode() == 3);
        RecordStore store = RecordStore.openRecordStore("ntv2-scenery", false);
        assertArrayEquals(new byte[] { 3 }, store.getRecord(1));
        store.closeRecordStore();
        Emulator.press(-6);
        Emulator.choose("Chuồng trại");
        Emulator.await("the barn", () -> OverlayManager.getTopScreen() instanceof FarmScene);
        // Entering the barn offers a mini-game; it is declined.
        Emulator.await("the offer", () -> Emulator.dialog() != null);
        Emulator.press(-7);
        Emulator.press(-6);
        Emulator.choose("Cảnh: Ban đêm");
        Emulator.choose("Mưa nhẹ");
        Emulator.await("light rain", () -> VFWeather.mode() == 4);
    }
}
