/**
 * Command that closes its wait dialog when built with one. Otherwise it runs the wrapped fallback,
 * but only when VFOnline.block reports social features on.
 */
public final class VFOnlineCmd extends Command2 {
    private Command2 fallback;
    private Dialog dialog;

    public VFOnlineCmd(String label, Command2 fallback, Dialog dialog) {
        super(label);
        this.fallback = fallback;
        this.dialog = dialog;
    }

    public void execute() {
        if (dialog != null) {
            VFOnline.close(dialog);
        } else if (!VFOnline.block() && fallback != null) {
            fallback.execute();
        }
    }
}
