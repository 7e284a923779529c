/**
 * Opens a FarmerPair screen built from the farm view's current stats; the view argument is not
 * stored.
 */
final class ShowGameAction extends Command2 {

    ShowGameAction(FarmView view, String label) {
        super(label);
    }

    public final void execute() {
        FarmerPair pair = new FarmerPair(FarmView.getInstance().farmStats);
        FarmView.getInstance();
        OverlayManager.getInstance().setScreen(pair);
    }
}
