/*
 * Advances one animal per tick and, when it is standing still, sometimes starts a random walk;
 * animals whose data is missing or empty are skipped.
 */
import java.util.Random;

public final class VFAnimals {
    private static final Random random = new Random();

    private VFAnimals() {
    }

    public static void tick(Animal animal, long dt) {
        if (animal.data == null) return;
        if (animal.data.count <= 0) return;
        animal.vfAdvance(dt);
        // An idle animal has a 1-in-8 chance per tick to walk in one of four directions (0 to 3)
        // for a distance of 8 to 31.
        if (animal.vfMotion() == 0 && random.nextInt(8) == 0) {
            animal.vfWalk((byte) random.nextInt(4), (byte) (8 + random.nextInt(24)));
        }
    }
}
