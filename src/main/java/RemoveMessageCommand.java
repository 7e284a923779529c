/**
 * Takes the selected message out of the current tab's list, refreshes the tab and then opens a
 * dialog for the removed message. After that the message lives on only in the dialog and its
 * commands. message.type decides the dialog's font, text and commands; unknown types show nothing.
 */
final class RemoveMessageCommand extends Command2
{
    private final ListController messageScreen;
    
    RemoveMessageCommand(final ListController messageScreen, final String label) {
        super(label);
        this.messageScreen = messageScreen;
    }
    
    public final void execute() {
        // An empty tab has nothing selected, so the command does nothing.
        if (this.messageScreen.lists[this.messageScreen.index].isEmpty()) {
            return;
        }
        // The index is read before removal so the selection can be restored near the same spot.
        final int selected = this.messageScreen.grid.selectedIndex;
        final ItemEntry message = (ItemEntry)this.messageScreen.lists[this.messageScreen.index].elementAt(this.messageScreen.grid.selectedIndex);
        this.messageScreen.lists[this.messageScreen.index].removeElement(message);
        this.messageScreen.refreshList(this.messageScreen.index);
        int newIndex;
        // Clamps to the new last index: with 3 messages and the third selected, removal leaves 2
        // and the selection moves from 2 to 1; removing the only message gives -1.
        if ((newIndex = selected) > this.messageScreen.lists[this.messageScreen.index].size() - 1) {
            newIndex = this.messageScreen.lists[this.messageScreen.index].size() - 1;
        }
        this.messageScreen.grid.selectedIndex = newIndex;
        // A tab that has been emptied also marks the pager empty.
        if (this.messageScreen.lists[this.messageScreen.index].isEmpty()) {
            this.messageScreen.pager.markEmpty();
        }
        switch (message.type) {
            case 0:
            case 2:
            case 3: {
                OverlayManager.getInstance().pushDialog(new Dialog(Resources.textFont, message.senderName + " " + message.content, false));
                return;
            }
            case 1: {
                final Dialog dialog = new Dialog(Resources.textFont, message.senderName + " " + message.content, false);
                // A type 1 message gets its extra left command only while the dispatcher state is
                // 10.
                if (EventDispatcher.currentState == 10) {
                    dialog.leftButton = new DialogBuyAction(this, "Thăm nông trại", dialog, message);
                }
                OverlayManager.getInstance().pushDialog(dialog);
                return;
            }
            case 4: {
                final Dialog dialog;
                (dialog = new Dialog(Resources.textFont, message.senderName + " muốn trở thành hàng xóm của bạn, bạn có đồng ý không?", false)).rightButton = new ServiceStopAction(this, "Xem t.tin", message);
                dialog.softKey = new DialogConfirmAction(this, "Không", dialog, message);
                dialog.leftButton = new DialogSellAction(this, "Có", dialog, message);
                OverlayManager.getInstance().pushDialog(dialog);
                break;
            }
            case 5: {
                final Dialog dialog;
                (dialog = new Dialog(Resources.headerFont, message.senderName, false)).addText(Resources.textFont, message.content);
                dialog.rightButton = new ItemUseAction(this, "Chat", message, dialog);
                dialog.leftButton = new DialogAssignAction(this, "Trả lời", dialog, message);
                OverlayManager.getInstance().pushDialog(dialog);
                return;
            }
            default: {
                break;
            }
        }
    }
    
    static ListController getMessageScreen(final RemoveMessageCommand removeMessageCommand) {
        return removeMessageCommand.messageScreen;
    }
}
