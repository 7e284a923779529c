/**
 * "Thoát" on the dice table: asks "Bạn muốn thoát?" and, on yes, ActionHandler sends the leave
 * request (109 code 15).
 */
final class ExitButton extends Command2 {
    ExitButton(DiceGameScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().showConfirmAt("Bạn muốn thoát?", new ActionHandler(this));
    }
}
