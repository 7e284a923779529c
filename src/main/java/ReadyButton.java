/**
 * "Sẵn sàng" on the dice table: tells the server the player is ready (109 code 2); the server's
 * answer sets the player's ready mark.
 */
final class ReadyButton extends Command2 {
    ReadyButton(DiceGameScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        FarmSync.getInstance().sendReady();
    }
}
