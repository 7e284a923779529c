/**
 * Left soft key "Trở lại" of the gift panel: closes the panel and the bag under it.
 */
final class BackCommand extends Command2 {
    BackCommand() {
        super("Trở lại");
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(ActivePanel.getDialog());
        ActivePanel.open = false;
        FoodMenu.showing = false;
        OverlayManager.getInstance().popScreen();
    }
}
