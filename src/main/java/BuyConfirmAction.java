/**
 * Yes-callback of the wardrobe's "Mua X với giá Y?" confirm: shows the default dialog, keeps the
 * piece on the avatar as no longer just tried on, and asks RoomService to buy the entry's piece,
 * sent as a one-piece set.
 */
final class BuyConfirmAction implements Callback {
    private final BuyCommand command;
    private final ShopEntry entry;

    BuyConfirmAction(BuyCommand command, ShopEntry entry) {
        this.command = command;
        this.entry = entry;
    }

    public final void run() {
        OverlayManager.getInstance().showDefaultDialog();
        BuyCommand.getOwner(command).pending = null;
        RoomService.getInstance().sendSeats(new int[] {entry.item.count});
    }
}
