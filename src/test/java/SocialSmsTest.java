/*
 * Recommending the game: "Tặng game" asks the server for the invitation and hands it to the
 * phone's SMS editor.
 */
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class SocialSmsTest {
    @Test
    public void recommendGameBySms() throws Exception {
        Vector messages = new Vector();
        Message.addListener((level, title, text, thrown) -> messages.addElement(title + " " + text));
        Emulator.start("");
        FarmPlay.open("nongdan");
        SocialSupport.friendMenu("Tặng game");
        Emulator.await("the SMS editor", () -> messages.toString().indexOf("sms:?body=Chơi Nông Trại cùng nongdan") >= 0);
    }
}
