/**
 * Menu command that passes its action code and owning dialog to VFGiftCode.command when run.
 */
public final class VFGiftCmd extends Command2 {
    private int action;
    private Dialog dialog;

    public VFGiftCmd(String name, int action, Dialog dialog) {
        super(name);
        this.action = action;
        this.dialog = dialog;
    }

    public void execute() {
        VFGiftCode.command(action, dialog);
    }
}
