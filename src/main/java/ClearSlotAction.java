/**
 * Clears the current list and refreshes it.
 */
final class ClearSlotAction implements Callback {
    private final DeleteInfoCommand owner;

    ClearSlotAction(DeleteInfoCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The target is looked up again on each call, and the list at its current index is
        // emptied. The same index is then refreshed, so the view matches the empty list.
        DeleteInfoCommand.getTarget(owner).lists[DeleteInfoCommand.getTarget(owner).index].removeAllElements();
        DeleteInfoCommand.getTarget(owner).refreshList(DeleteInfoCommand.getTarget(owner).index);
    }
}
