/**
 * Sends the selected entry for the current state.
 */
final class ItemUseAction2 extends Command2 {
    private final FriendsScreen list;

    ItemUseAction2(FriendsScreen outer, String label) {
        super(label);
        this.list = outer;
    }

    @Override
    public final void execute() {
        // With an empty list, nothing is shown or sent.
        if (!list.friends.isEmpty()) {
            OverlayManager.getInstance().setScreen(LoadingScreen.getInstance().loadingLabel);
            // selectedIndex must be within the friends vector; the chosen entry's count is what
            // the server receives.
            FarmStats user = (FarmStats) list.friends.elementAt(list.selectedIndex);
            // State 11 sends an item swap; any other state sends the value through MessageSender.
            if (EventDispatcher.currentState == 11) {
                ItemActionSender.getInstance().sendItemSwap(user.count);
            } else {
                MessageSender.getInstance().sendValue96(user.count);
            }
            ItemRegistry.getInstance().resetFlags();
        }
    }
}
