/*
 * Searching: "Tìm kiếm" keeps the players whose name holds the text typed, and "Trở lại" brings
 * the whole list back.
 */
import org.junit.Test;

public class SocialSearchTest {
    @Test
    public void searchPlayers() throws Exception {
        SocialSupport.suggestedList();
        SocialSupport.listMenu("hoaxinh", "Tìm kiếm");
        SocialSupport.answer("Tìm kiếm", "xinh");
        SocialSupport.awaitList(4, "hoaxinh", "lanxinh");
        Emulator.press(-7);
        SocialSupport.awaitList(4, "hoaxinh", "lanxinh", "tuanbeo");
    }
}
