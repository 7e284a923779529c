/**
 * "Thoát" from a mini-game screen: asks "Bạn muốn thoát?" and, on yes, ConfirmExitAction goes to
 * the entertainment menu. Not the inventory's ExitCommand.
 */
final class ExitCommand2 extends Command2 {
    ExitCommand2(MiniGameScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().showConfirmAt("Bạn muốn thoát?", new ConfirmExitAction(this));
    }
}
