/**
 * "Đóng" of the barn shop's grid: closes the shop.
 */
final class EndTurnCommand extends Command2 {
    EndTurnCommand(BarnShopScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().popScreen();
    }
}
