/*
 * The bag shown with the barn: one slot per item the player holds (feed, grass, medicine, worms and
 * animal products), each {item id, count, quoted unit sale price or 0 when the item is not sold},
 * as the last barn scene sent it. ItemActionSender.sendToggleAll(0) empties the slots.
 */
public final class ItemSlots {
    public static long[][] slots = new long[0][];

    private ItemSlots() {
    }
}
