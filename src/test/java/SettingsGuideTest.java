/*
 * "Hướng dẫn" in the settings menu shows the bundled guide, wrapped to the screen, page by page:
 * right goes to the next page and stops at the last, left goes back, "Đóng" returns to the farm.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class SettingsGuideTest {
    @Test
    public void guideIsReadPageByPage() throws Exception {
        SettingsSupport.farm();
        SettingsSupport.settings("Hướng dẫn");
        Emulator.await("the guide", () -> OverlayManager.getTopScreen() instanceof GuideScreen);
        GuideScreen guide = (GuideScreen) OverlayManager.getTopScreen();
        String[] lines = (String[]) field("lines").get(guide);
        assertEquals(7, lines.length);
        assertTrue(lines[0].startsWith("Phím mềm trái mở Menu"));
        // Each paragraph is wrapped to the text width: a line grows while it is narrower, so only
        // its last character may run over.
        int width = field("textWidth").getInt(guide);
        for (String[] paragraph : (String[][]) field("wrappedLines").get(guide))
            for (String line : paragraph)
                assertTrue(line, Resources.textFont.measureWidth(line.substring(0, line.length() - 1)) < width);
        int pages = field("pageCount").getByte(guide);
        assertTrue(pages > 1);
        for (int page = 1; page <= pages; page++) {
            Emulator.press(-4);
            assertEquals(Math.min(page, pages - 1), field("pageIndex").getInt(guide));
        }
        Emulator.press(-3);
        assertEquals(pages - 2, field("pageIndex").getInt(guide));
        Emulator.press(-7);
        Emulator.await("the farm", () -> OverlayManager.getTopScreen() instanceof FarmView);
    }

    private static Field field(String name) throws Exception {
        Field field = GuideScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
