/**
 * Callback that refreshes the shared warehouse screen when run.
 */
final class ClosePopupAction implements Callback {
    @Override
    public final void run() {
        WarehouseScreen.getInstance().refresh();
    }
}
