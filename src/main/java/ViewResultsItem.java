/**
 * "Xem" on the race screen's bet-result list: shows the selected result line in full, since the
 * list cuts long lines short.
 */
final class ViewResultsItem extends Command2 {
    private final RaceScreen screen;

    ViewResultsItem(RaceScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        OverlayManager.getInstance().showMessage(RaceScreen.getResultLines(screen)[RaceScreen.getResultIndex(screen)]);
    }
}
