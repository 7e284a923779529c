/**
 * Inbox soft key "Xóa": asks to confirm, then ClearSlotAction empties the tab on show.
 */
final class DeleteInfoCommand extends Command2 {
    private final ListController target;

    DeleteInfoCommand(ListController target, String label) {
        super(label);
        this.target = target;
    }

    public final void execute() {
        OverlayManager.getInstance().showConfirmAt("Xóa hết tin nhắn trong mục này?", new ClearSlotAction(this));
    }

    static ListController getTarget(DeleteInfoCommand command) {
        return command.target;
    }
}
