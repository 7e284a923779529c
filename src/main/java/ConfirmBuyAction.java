/**
 * Yes-callback of the shop's "Mua ...?" confirm. An avatar (type 0) is bought by name with the
 * wait dialog up, which ConnectionHandler.showPurchaseSuccess closes. Seeds and fertilizer are the
 * -70 buy action (op 1: item id, quantity, unit price), whose receipt VFAgriculture.receipt shows.
 * Either way the shop goes back to its grid.
 *
 * Avatar purchase: C->S 39 [byte 1, UTF name]; the server answers with the purchase success.
 */
final class ConfirmBuyAction implements Callback {
    private final AvatarShopScreen screen;
    private final FoodItem item;

    ConfirmBuyAction(AvatarShopScreen screen, FoodItem item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        if (this.item.type == 0) {
            OverlayManager.getInstance().showDefaultDialog();
            Packet packet = new Packet(39);
            try {
                packet.getOutputStream().writeByte(1);
                packet.getOutputStream().writeUTF(this.item.name);
            } catch (Exception e) {
            }
            Connection2.getInstance().send(packet);
            packet.close();
        } else {
            try {
                VFCultivation.action(1, 0, 0L, this.item.id, this.screen.quantityField.getValue(), this.item.price, 0, 0, false);
            } catch (Exception e) {
                OverlayManager.getInstance().showMessage("Chưa gửi được thao tác. Hãy đồng bộ.");
            }
        }
        this.screen.showProductList();
    }
}
