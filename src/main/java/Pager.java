/**
 * Page position of the inbox: pageIndex is the last page of messages asked from the server,
 * refresh puts the tab on show on screen again from its list, and markEmpty notes that the tab
 * holds no message, which the inbox then says.
 */
final class Pager {
    int pageIndex;
    boolean empty;
    private final ListController owner;

    Pager(ListController owner) {
        this.owner = owner;
    }

    void refresh() {
        this.owner.refreshList(this.owner.index);
    }

    void markEmpty() {
        this.empty = true;
    }
}
