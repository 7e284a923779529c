/**
 * Command that pops the top overlay screen, then puts FarmScene into mode 2.
 */
final class ShowMenuCommand extends Command2 {

    ShowMenuCommand(MenuOwner owner, String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().popScreen();
        FarmScene.getInstance().setMode(2);
    }
}
