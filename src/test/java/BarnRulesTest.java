/*
 * The barn rules of VFBarnRules: an animal above HUNGRY_ENERGY is not fed, a chicken eats no grass
 * (EDIBLE), and making a feed needs the level of CRAFT_LEVELS.
 */
import org.junit.Test;

public class BarnRulesTest {
    @Test
    public void rulesRefuse() throws Exception {
        Emulator.start("");
        BarnSupport.register("nongdan", 300000);
        BarnSupport.setUp("nongdan", BarnSupport.animal(0), BarnSupport.animal(0), BarnSupport.feed(0, 1),
                BarnSupport.feed(4, 1), BarnSupport.feeding(1, 1, 1));
        BarnSupport.enter("nongdan");
        BarnSupport.animalMenu("Cho ăn");
        Emulator.awaitDialog("Con vật chưa đói.");
        Emulator.press(-7);
        Emulator.press(-2);
        BarnSupport.animalMenu("Cho ăn");
        Emulator.awaitDialog("Trong túi không có thức ăn cho con vật này.");
        Emulator.press(-7);
        BarnSupport.menu("Chế biến thức ăn");
        Emulator.choose("Thức ăn cà rốt");
        Emulator.awaitDialog("Cần cấp 3 để chế biến thức ăn này.");
    }
}
