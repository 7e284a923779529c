/**
 * "Xong" on a barn mini-game's time-up dialog: closes the dialogs, reports the result and goes
 * back to the barn scene, where the server's reward arrives. The egg game sends its game id (kept
 * by ChickenEggGame as timeLimit), score and caught-egg flags (94/4/1); the Stable sends its game
 * id and score (94/4/2).
 */
final class FinishGameCommand extends Command2 {
    private final MiniGameScreen game;

    FinishGameCommand(MiniGameScreen game, String label) {
        super(label);
        this.game = game;
    }

    public final void execute() {
        OverlayManager.getInstance().clearDialogs();
        GameRequests.getInstance();
        if (game instanceof Stable) {
            GameRequests.sendStableResult(Stable.getGameId(), Stable.getScore());
        } else {
            GameRequests.sendEggGameResult(ChickenEggGame.getTimeLimit(), ChickenEggGame.getScore(), ChickenEggGame.getEggCaught());
        }
        OverlayManager.getInstance().setScreen(FarmScene.getInstance());
    }
}
