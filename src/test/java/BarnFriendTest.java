/*
 * On a friend's barn: "Cho ăn giúp" feeds the friend's hungry chicken with the visitor's feed and
 * "Ăn trộm" takes one of its eggs into the visitor's bag; "Về chuồng nhà" goes back home.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BarnFriendTest {
    @Test
    public void visitorHelpsAndSteals() throws Exception {
        Emulator.start("");
        BarnSupport.register("hangxom", 100000);
        BarnSupport.setUp("hangxom", BarnSupport.animal(0), BarnSupport.feed(0, 1), BarnSupport.feeding(1, 1, 1));
        Emulator.server.advance(3600 + 1800);
        BarnSupport.register("nongdan", 0);
        BarnSupport.setUp("nongdan", BarnSupport.feed(1, 1));
        BarnSupport.enter("nongdan");
        ItemActionSender.getInstance().sendVisitBarn(1);
        Emulator.await("the friend's chicken", () -> FarmScene.data(1) != null);
        assertEquals(1, FarmScene.data(1).products);

        BarnSupport.animalMenu("Cho ăn giúp");
        Emulator.await("the food list", () -> OverlayManager.getTopScreen() instanceof ItemPicker);
        Emulator.press(-5);
        Emulator.await("the chicken fed", () -> FarmScene.data(1).energy == 100);
        assertEquals(0, BarnSupport.bag(2));

        BarnSupport.animalMenu("Ăn trộm");
        Emulator.await("the stolen egg", () -> BarnSupport.bag(40101) == 1);
        assertEquals(0, FarmScene.data(1).products);

        BarnSupport.menu("Về chuồng nhà");
        Emulator.await("the own barn", () -> FarmScene.data(1) == null);
    }
}
