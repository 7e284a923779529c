/**
 * Record of public item fields, extending ItemRecord with no behaviour.
 */
public final class FarmStats extends ItemRecord {

    public int level;
    public int xp;
    public int levelStartXp;
    public int nextXp;
    public long price;
    public int gender;
    public int quantity;
}
