/**
 * Callback that, when run, refreshes the message screen's pager so the shown page is redrawn from
 * current data.
 */
final class RefreshCallback implements Callback
{
    private final ListController messageScreen;
    
    RefreshCallback(final ListController messageScreen) {
        this.messageScreen = messageScreen;
    }
    
    public final void run() {
        this.messageScreen.pager.refresh();
    }
}
