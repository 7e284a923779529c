/**
 * "Hướng dẫn" in the settings menu: reads the guide bundled as /guide.txt (UTF-8, one paragraph
 * per line) and shows it paged on a GuideScreen.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

final class GuideCommand extends Command2 {
    GuideCommand(String label) {
        super(label);
    }

    /**
     * Decodes only after reading the whole resource, so multi-byte UTF-8 characters are never
     * split. Lines are added only after a full read, so an IOException leaves the guide empty but
     * still opens the screen.
     */
    public final void execute() {
        Vector lines = new Vector();
        try {
            InputStream stream = GuideCommand.class.getResourceAsStream("/guide.txt");
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int b;
            while ((b = stream.read()) >= 0)
                data.write(b);
            stream.close();
            String text = new String(data.toByteArray(), "UTF-8");
            int index;
            // Splits on '\n' only. For example, "a\nb\n" gives "a" and "b", and the empty piece
            // after the last newline is skipped by the length check.
            while ((index = text.indexOf('\n')) >= 0) {
                lines.addElement(text.substring(0, index));
                text = text.substring(index + 1);
            }
            if (text.length() > 0)
                lines.addElement(text);
        } catch (IOException e) {
        }
        String[] paragraphs = new String[lines.size()];
        lines.copyInto(paragraphs);
        GuideScreen guide = new GuideScreen();
        guide.setLines(paragraphs);
        OverlayManager.getInstance().setScreen(guide);
    }
}
