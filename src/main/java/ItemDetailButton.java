/**
 * Opens a FarmerPair screen for the friend at the owner's selected index, and does nothing when
 * the friend list is empty.
 */
final class ItemDetailButton extends Command2 {
    private final VisitMenuItem owner;

    ItemDetailButton(VisitMenuItem owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        if (!VisitMenuItem.getOwner(this.owner).items.isEmpty()) {
            FarmerPair pairScreen = new FarmerPair((FarmStats) VisitMenuItem.getOwner(this.owner).items.elementAt(VisitMenuItem.getOwner(this.owner).choice));
            OverlayManager.getInstance().setScreen(pairScreen);
        }
    }
}
