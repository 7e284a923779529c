/*
 * The products of the farm shop, one FoodItem array per tab slot: 0 to 2 the farm catalogue
 * (seeds and fertilizer), 3 the avatars from the server list. allocate starts a slot over at the
 * given size and not ready; setReady marks it complete once every entry has been put.
 */
public final class ProductStore {
    private static final FoodItem[][] slots = new FoodItem[4][];
    private static final boolean[] ready = new boolean[4];

    private ProductStore() {
    }

    public static void allocate(int slot, int count) {
        slots[slot] = new FoodItem[count];
        ready[slot] = false;
    }

    public static void put(int slot, int index, FoodItem item) {
        slots[slot][index] = item;
    }

    public static void setReady(int slot, boolean isReady) {
        ready[slot] = isReady;
    }

    public static boolean isReady(int slot) {
        return ready[slot];
    }

    /**
     * null while the slot has never been allocated.
     */
    public static FoodItem[] get(int slot) {
        return slots[slot];
    }
}
