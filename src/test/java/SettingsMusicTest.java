/*
 * "Nhạc: Bật" in the settings menu turns the music off; the choice is stored, so after a restart
 * (the flag read again from the record store) the music is still off and the row reads "Nhạc: Tắt".
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsMusicTest {
    @Test
    public void musicOffKeptAcrossStarts() throws Exception {
        SettingsSupport.farm();
        SettingsSupport.settings("Nhạc: Bật");
        Emulator.await("the music off", () -> !VFMusic.enabled());
        RecordStore store = RecordStore.openRecordStore("ntv2-sound", false);
        assertArrayEquals(new byte[] { 0 }, store.getRecord(1));
        store.closeRecordStore();
        // A new start: the flag as a fresh class holds it, not yet read.
        set("loaded", false);
        set("soundEnabled", true);
        assertFalse(VFMusic.enabled());
        SettingsSupport.settings("Nhạc: Tắt");
        Emulator.await("the music on", VFMusic::enabled);
    }

    private static void set(String name, boolean value) throws Exception {
        Field field = VFMusic.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, value);
    }
}
