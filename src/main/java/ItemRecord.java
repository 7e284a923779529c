/**
 * Plain mutable holder for an item's count, name, bounds, enabled flag and timestamp.
 */
public class ItemRecord {

    public int count;
    public String name;
    public int width;
    public int height;
    public int x;
    public int y;
    public boolean enabled;
    public long timestamp;
}
