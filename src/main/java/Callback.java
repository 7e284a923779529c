/**
 * Single-method callback that commands, dialogs and connection steps run.
 */
public interface Callback {
    void run();
}
