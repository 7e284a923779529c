/*
 * Making feed: "Chế biến thức ăn" offers the warehouse's radishes; three of five become three
 * radish feeds in the bag, the warehouse keeps two, and a craft beyond them is refused.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BarnCraftTest {
    @Test
    public void cropsBecomeFeed() throws Exception {
        Emulator.start("");
        BarnSupport.register("nongdan", 0);
        Emulator.server.give("nongdan", 0, 10001, 5);
        BarnSupport.enter("nongdan");
        BarnSupport.menu("Chế biến thức ăn");
        Emulator.choose("Thức ăn củ cải");
        Emulator.awaitDialog("Chế biến thức ăn củ cải");
        assertTrue(BarnSupport.dialogText().contains("Trong kho: 5"));
        Emulator.press(8);
        Emulator.type("3");
        Emulator.press(-5);
        Emulator.await("the feed", () -> BarnSupport.bag(1) == 3);

        BarnSupport.menu("Chế biến thức ăn");
        Emulator.choose("Thức ăn củ cải");
        Emulator.awaitDialog("Chế biến thức ăn củ cải");
        assertTrue(BarnSupport.dialogText().contains("Trong kho: 2"));
        Emulator.press(8);
        Emulator.type("3");
        Emulator.press(-5);
        Emulator.awaitDialog("Nhập số lượng từ 1 đến 2.");
    }
}
