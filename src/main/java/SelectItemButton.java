/**
 * For the selected friend entry, shows the loading screen, sends the entry's id by one of two
 * requests, then resets the ItemRegistry flags; an empty list does nothing.
 */
final class SelectItemButton extends Command2 {
    private final VisitMenuItem owner;

    SelectItemButton(VisitMenuItem owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        if (!VisitMenuItem.getOwner(this.owner).items.isEmpty()) {
            // The loading screen is set before the request goes out, so it is already showing when
            // the reply arrives.
            OverlayManager.getInstance().setScreen(LoadingScreen.getInstance().loadingLabel);
            FarmStats item = (FarmStats) VisitMenuItem.getOwner(this.owner).items.elementAt(VisitMenuItem.getOwner(this.owner).choice);
            // State 11 sends the id through ItemActionSender.sendVisitBarn; every other state sends
            // it with MessageSender.sendVisitFarm.
            if (EventDispatcher.currentState == 11) {
                ItemActionSender.getInstance().sendVisitBarn(item.count);
            } else {
                MessageSender.getInstance().sendVisitFarm(item.count);
            }
            ItemRegistry.getInstance().resetFlags();
        }
    }
}
