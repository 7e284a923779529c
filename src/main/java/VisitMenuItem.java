/**
 * Menu row tied to a Neighbor that, when selected, opens a centered three-row popup; each row gets
 * this item so it can reach the Neighbor through getOwner.
 */
final class VisitMenuItem extends Command2
{
  private final Neighbor owner;

  VisitMenuItem(Neighbor owner, String title)
  {
    super(title);
    this.owner = owner;
  }

  public final void execute()
  {
    Command2[] rows = new Command2[3];
    rows[0] =
      new ItemDetailButton(this, "Chat");
    rows[1] =
      new SelectItemButton(this, "Thăm nông trại");
    rows[2] =
      new DeleteItemButton(this, "Xem t.tin");
    OverlayManager.getInstance().showMenuAt(rows, 
      (byte) 1);
  }

  static Neighbor getOwner(VisitMenuItem button) { return button.owner; }
}
