/*
 * Singleton holding a Vector of PlantSprite items, a counter bumped on every add, and 100 boolean
 * flags that resetFlags replaces with a fresh all-false array.
 */
import java.util.Vector;

public final class ItemRegistry
{
  public byte capacity = 16;

  public byte itemCount = 6;

  public boolean dirty;
  public Vector items = new Vector(this.capacity);
  public boolean[] flags;
  private static ItemRegistry instance;


  private ItemRegistry()
  {
    resetFlags();
  }

  public static ItemRegistry getInstance()
  {
    if (instance == null)
      instance = new ItemRegistry();
    return instance;
  }

  public final void resetFlags()
  {
    this.flags = new boolean[100];
    for (int i = 0; i < 100; i++)
      this.flags[i] = false;
  }

  public final PlantSprite getItem(int index)
  {
    // Indexes at or past the end give null instead of throwing.
    if (this.items.size() > index)
      return (PlantSprite)this.items.elementAt(index);
    return null;
  }

  public final void addItem(PlantSprite item)
  {
    // itemCount is a byte that starts at 6 and is not derived from items.size().
    this.itemCount = ((byte)(this.itemCount + 1));
    this.items.addElement(item);
  }
}
