/*
 * A product quote that has expired: the egg's price moves on with the hour, so a sale at the old
 * quote is refused, and the new scene's quote sells.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BarnQuoteTest {
    @Test
    public void saleAtAnOldQuoteIsRefused() throws Exception {
        Emulator.start("");
        BarnSupport.register("nongdan", 100000);
        BarnSupport.setUp("nongdan", BarnSupport.animal(0), BarnSupport.feed(0, 1), BarnSupport.feeding(1, 1, 1));
        Emulator.server.advance(3600 + 1800);
        BarnSupport.enter("nongdan");
        BarnSupport.animalMenu("Thu sản phẩm");
        Emulator.await("the egg", () -> BarnSupport.bag(40101) == 1);
        long old = BarnSupport.slot(40101)[2];
        BarnSupport.menu("Bán sản phẩm");
        Emulator.choose("Trứng gà (1)");
        Emulator.awaitDialog("Bán 1 trứng gà?");
        Emulator.server.advance(3600);
        Emulator.press(-5);
        Emulator.awaitDialog("Giá đã thay đổi. Hãy thử lại.");
        Emulator.press(-7);
        Emulator.await("the new quote", () -> BarnSupport.slot(40101)[2] != old);
        assertTrue(BarnSupport.bag(40101) == 1);
    }
}
