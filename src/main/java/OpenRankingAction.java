/**
 * Command that opens the default dialog and then asks the BetManager singleton to show its
 * ranking.
 */
final class OpenRankingAction extends Command2 {
    OpenRankingAction(FarmScene scene, String label) { super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        BetManager.getInstance().showRanking();
    }
}
