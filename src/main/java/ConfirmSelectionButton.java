/**
 * Closes the current screen, moves the inventory screen to step 2, and sends the price of every
 * selected ProductInfo, in selection order, as the seat array to RoomService.
 */
final class ConfirmSelectionButton extends Command2 {
    private final InventoryScreen screen;

    ConfirmSelectionButton(InventoryScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        OverlayManager.getInstance().popScreen();
        this.screen.setStep(2);
        // One entry per selected item; an empty selection sends an empty array.
        int[] seats = new int[InventoryScreen.getSelectedItems(this.screen).size()];
        for (int i = 0; i < seats.length; i++) {
            seats[i] = ((ProductInfo) InventoryScreen.getSelectedItems(this.screen).elementAt(i)).price;
        }
        RoomService.getInstance().sendOutfit(seats);
    }
}
