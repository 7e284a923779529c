/**
 * Soft key that closes a dialog: its owner when the owner is a Dialog, otherwise the owner
 * screen's wait dialog.
 */
final class StopCommand extends Command2 {
    private final MiniGameScreen owner;

    StopCommand(MiniGameScreen owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(owner instanceof Dialog ? (Dialog) owner : owner.getDialog());
    }
}
