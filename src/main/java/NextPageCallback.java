/**
 * Callback that asks the message screen to show the page after the pager's current pageIndex.
 */
final class NextPageCallback implements Callback
{
    private final ListController messageScreen;
    
    NextPageCallback(final ListController messageScreen) {
        this.messageScreen = messageScreen;
    }
    
    public final void run() {
        this.messageScreen.showPage(this.messageScreen.pager.pageIndex + 1);
    }
}
