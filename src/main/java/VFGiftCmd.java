/**
 * Menu command that passes its action code and owning dialog to VFGiftCode.command when run.
 */
public final class VFGiftCmd extends Command2 {
    private int action;
    private Dialog dialog;

    public VFGiftCmd(String prompt, int commandAction, Dialog owner) {
        super(prompt);
        this.action = commandAction;
        this.dialog = owner;
    }

    public void execute() {
        VFGiftCode.command(action, dialog);
    }
}
