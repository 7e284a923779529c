/**
 * Sends the pest control request.
 */
final class BattleResetAction extends Command2 {
    BattleResetAction(DiceGameScreen outer, String label) {
        super(label);
    }

    @Override
    public final void execute() {
        // Sends the pest control request; the outer screen is not kept.
        FarmSync.getInstance().sendStart();
    }
}
