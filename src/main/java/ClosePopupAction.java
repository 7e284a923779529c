/**
 * Runnable that refreshes the shared warehouse screen when run.
 */
final class ClosePopupAction implements Runnable {
    @Override
    public final void run() {
        WarehouseScreen.getInstance().refresh();
    }
}
