/**
 * Opens a FarmerPair screen built from the farm view's current stats; the view argument is not
 * stored.
 */
final class ShowGameAction extends Command2 {

    ShowGameAction(FarmView view, String s) {
        super(s);
    }

    public final void execute() {
        FarmStats stats = FarmView.getInstance().farmStats;
        FarmerPair pair = new FarmerPair(stats);
        FarmView.getInstance();
        OverlayManager.getInstance().setScreen(pair);
    }
}
