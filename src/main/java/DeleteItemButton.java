/**
 * Sends a delete request for the selected friend entry's id, then shows the default dialog.
 */
final class DeleteItemButton extends Command2 {
    private final VisitMenuItem owner;

    DeleteItemButton(VisitMenuItem owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        // Requires a non-empty list and a valid selectedIndex, since elementAt is called without a
        // check.
        FarmStats friend = (FarmStats) VisitMenuItem.getOwner(this.owner).items.elementAt(VisitMenuItem.getOwner(this.owner).choice);
        RoomService.getInstance().viewInfo(friend.count);
        OverlayManager.getInstance().showDefaultDialog();
    }
}
