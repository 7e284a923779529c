/*
 * Expanding a pen: the dialog shows the places and the price of one more; "Mua" pays it, and the
 * next place is dearer.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BarnExpandTest {
    @Test
    public void penGetsOneMorePlace() throws Exception {
        Emulator.start("");
        BarnSupport.register("nongdan", 100000);
        BarnSupport.enter("nongdan");
        long coins = BarnSupport.coins();
        BarnSupport.menu("Mở rộng chuồng 1");
        Emulator.awaitDialog("Thêm 1 chỗ cho chuồng 1?");
        assertTrue(BarnSupport.dialogText().contains("Chuồng đang có 4 chỗ.\nGiá: 40.000 xu"));
        Emulator.press(-5);
        Emulator.await("the coins", () -> BarnSupport.coins() == coins - 40000);
        Emulator.await("the new scene", () -> !VFBarn.timing());
        Thread.sleep(300);
        BarnSupport.menu("Mở rộng chuồng 1");
        Emulator.awaitDialog("Thêm 1 chỗ cho chuồng 1?");
        assertTrue(BarnSupport.dialogText().contains("Chuồng đang có 5 chỗ.\nGiá: 50.000 xu"));
    }
}
