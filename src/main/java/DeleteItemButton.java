/**
 * Sends a delete request for the selected friend entry's id, then shows the default dialog.
 */
final class DeleteItemButton extends Command2 {
    private final VisitMenuItem owner;

    DeleteItemButton(VisitMenuItem owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void onClick() {
        // Requires a non-empty list and a valid selectedIndex, since elementAt is called without a
        // check.
        FarmStats item = (FarmStats) VisitMenuItem.getOwner(this.owner).friends.elementAt(VisitMenuItem.getOwner(this.owner).selectedIndex);
        RoomService.getInstance().deleteItem(item.id);
        OverlayManager.getInstance().showDefaultDialog();
    }
}
