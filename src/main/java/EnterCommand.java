/**
 * "Vào" on the entertainment menu: opens the mini-game picked on the menu through
 * VFEntertainment.choose.
 */
final class EnterCommand extends Command2 {
    private final DiceGameScreen2 menu;

    EnterCommand(DiceGameScreen2 menu, String label) {
        super(label);
        this.menu = menu;
    }

    public final void execute() {
        VFEntertainment.choose(menu);
    }
}
