/**
 * Record of public item fields, extending ItemRecord with no behaviour.
 */
public final class FarmStats extends ItemRecord {

    public int itemId;
    public int slot;
    public int colorIndex;
    public int imageId;
    public long price;
    public int gender;
    public int quantity;
}
