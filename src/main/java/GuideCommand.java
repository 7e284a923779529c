/**
 * "Hướng dẫn" in the settings menu: reads the guide bundled as /guide.txt (UTF-8, one paragraph
 * per line) and shows it paged on a GuideScreen.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class GuideCommand extends Command2 {
    GuideCommand(String label) {
        super(label);
    }

    public final void execute() {
        Vector lines = new Vector();
        try {
            DataInputStream stream = new DataInputStream(GuideCommand.class.getResourceAsStream("/guide.txt"));
            byte[] data = new byte[stream.available()];
            stream.readFully(data);
            stream.close();
            String text = new String(data, "UTF-8");
            int index;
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
