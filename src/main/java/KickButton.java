/**
 * "Kick" in the dice table menu of the player holding the turn: asks the server to remove every
 * other player at the table who is not ready (109 code 9 with that player's id).
 */
final class KickButton extends Command2 {
    private final DiceGameScreen screen;

    KickButton(DiceGameScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        for (int i = 0; i < screen.players.size(); i++) {
            CoinFloatText player = (CoinFloatText) screen.players.elementAt(i);
            if (player != null && player.id != EventDispatcher.currentPlayer.count && !player.ready) {
                FarmSync.getInstance().sendKick(player.id);
            }
        }
    }
}
