/**
 * Command that pops the current overlay screen and then closes the FarmView singleton.
 */
final class CloseCommand extends Command2 {

    CloseCommand(CommandOwner owner, String label) {
        super(label);
    }

    public final void run() {
        OverlayManager.getInstance().popScreen();
        FarmView.getInstance().close();
    }
}
