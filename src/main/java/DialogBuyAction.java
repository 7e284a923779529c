/**
 * Closes its dialog and switches to the loading label screen before sending the item's id through
 * sendVisitFarm.
 */
final class DialogBuyAction extends Command2 {
    private final Dialog dialog;
    private final ItemEntry item;

    DialogBuyAction(RemoveMessageCommand owner, String label, Dialog dialog, ItemEntry item) {
        super(label);
        this.dialog = dialog;
        this.item = item;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.dialog);
        OverlayManager.getInstance().setScreen(LoadingScreen.getInstance().loadingLabel);
        MessageSender.getInstance().sendVisitFarm(this.item.senderId);
    }
}
