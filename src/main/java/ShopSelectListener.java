/**
 * The avatar shop's redraw hook, run when the shop is shown and when a tab is chosen: the grid
 * shows the tab's ProductStore slot. The avatar tab (3) asks the server for the avatar list the
 * first time, with the wait dialog up; ConnectionHandler.showAvatarList fills the slot and the
 * grid when it comes.
 *
 * Avatar list request: C->S 39 [byte 0]. The answer is the avatar list (39).
 */
final class ShopSelectListener implements Callback {
    private final AvatarShopScreen screen;

    ShopSelectListener(AvatarShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (this.screen.selectedTab == 3 && !ProductStore.isReady(3)) {
            this.screen.requestPending = true;
            OverlayManager.getInstance().pushDialog(this.screen.getDialog());
            Packet packet = new Packet(39);
            try {
                packet.getOutputStream().writeByte(0);
            } catch (Exception e) {
            }
            Connection2.getInstance().send(packet);
            packet.close();
            return;
        }
        this.screen.setProducts(ProductStore.get(this.screen.selectedTab));
    }
}
