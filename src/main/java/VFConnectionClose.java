/**
 * Close command whose choice cancels the whole pending login attempt.
 */
public final class VFConnectionClose extends Command2 {
    public VFConnectionClose() {
        super("Đóng");
    }

    @Override
    public void execute() {
        VFConnection.cancel();
    }
}
