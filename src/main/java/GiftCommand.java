/**
 * "Tặng quà" in the friend menu opens the gift panel over the bag. The same command is the
 * panel's "Tặng": with the panel open, it closes the panel and goes on to choosing the friends who
 * get the bag's chosen item.
 */
final class GiftCommand extends Command2 {
    GiftCommand(String label) {
        super(label);
    }

    public final void execute() {
        if (ActivePanel.open) {
            OverlayManager.getInstance().removeDialog(ActivePanel.getDialog());
            ActivePanel.open = false;
            MenuScreens.handleWalletCheck();
        } else {
            ActivePanel.show();
        }
    }
}
