/*
 * Curing a sick animal: a chicken left hungry falls sick; "Chữa bệnh" heals it with medicine
 * from the bag.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BarnCureTest {
    @Test
    public void medicineHealsASickAnimal() throws Exception {
        Emulator.start("");
        BarnSupport.register("nongdan", 100000);
        BarnSupport.setUp("nongdan", BarnSupport.animal(0), BarnSupport.feed(5, 1));
        Emulator.server.advance(3600);
        BarnSupport.enter("nongdan");
        assertEquals(1, FarmScene.data(1).health);
        BarnSupport.animalMenu("Chữa bệnh");
        Emulator.await("the chicken well", () -> FarmScene.data(1).health == 0);
        assertEquals(0, BarnSupport.bag(64));
    }
}
