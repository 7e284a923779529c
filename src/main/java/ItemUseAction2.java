/**
 * Sends the selected entry for the current state.
 */
final class ItemUseAction2 extends Command2 {
    private final FriendsScreen owner;

    ItemUseAction2(FriendsScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // With an empty list, nothing is shown or sent.
        if (!owner.friends.isEmpty()) {
            OverlayManager.getInstance().setScreen(LoadingScreen.getInstance().loadingLabel);
            // selectedIndex must be within the friends vector; the chosen entry's count is what
            // the server receives.
            FarmStats player = (FarmStats) owner.friends.elementAt(owner.selectedIndex);
            // State 11 sends an item swap; any other state sends the value through MessageSender.
            if (EventDispatcher.currentState == 11) {
                ItemActionSender.getInstance().sendVisitBarn(player.count);
            } else {
                MessageSender.getInstance().sendVisitFarm(player.count);
            }
            ItemRegistry.getInstance().resetFlags();
        }
    }
}
