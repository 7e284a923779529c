/**
 * Handles a menu choice by removing its dialog, showing the default dialog, then asking
 * GameRequests to sell the item type fixed at construction; the view owner passed in is not kept.
 */
final class MenuCommand
        extends Command2 {

    private final Dialog dialog;
    private final byte itemType;

    MenuCommand(
            PacketHandler viewOwner,
            String label,
            Dialog dialog,
            byte itemType) {
        super(label);
        this.dialog = dialog;
        this.itemType = itemType;
    }

    public final void execute() {
        OverlayManager.getInstance()
                .removeDialog(dialog);
        OverlayManager.getInstance()
                .showDefaultDialog();
        GameRequests.getInstance();
        GameRequests.sendStableAccept(itemType);
    }
}
