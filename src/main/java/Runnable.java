/**
 * Single-method callback that ClosePopupAction and NumberConfirmAction implement.
 */
public interface Runnable {
    void run();
}
