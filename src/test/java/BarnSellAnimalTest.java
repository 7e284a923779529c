/*
 * Selling animals at the scene's quote: a chicken alive (op 39) and a pig, raised for meat, by
 * weight (op 40); each floats away and its price is paid.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BarnSellAnimalTest {
    @Test
    public void animalsAreSoldAliveAndForMeat() throws Exception {
        Emulator.start("");
        BarnSupport.register("nongdan", 300000);
        BarnSupport.setUp("nongdan", BarnSupport.animal(0), BarnSupport.animal(2));
        BarnSupport.enter("nongdan");
        for (int id = 1; id <= 2; id++) {
            long coins = BarnSupport.coins();
            long price = FarmScene.data(id).price;
            assertEquals(20, FarmScene.data(id).markdown);
            BarnSupport.animalMenu("Bán");
            Emulator.awaitDialog("Bán con vật này?");
            Emulator.press(-5);
            Emulator.await("the coins", () -> BarnSupport.coins() == coins + price);
            int sold = id;
            Emulator.await("the animal gone", () -> FarmScene.data(sold) == null);
        }
    }
}
