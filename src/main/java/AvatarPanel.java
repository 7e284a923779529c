/*
 * Panel of the avatars to choose from ("Đổi avatar"): one SpeechBubble cell per avatar in a Grid
 * (panel), laid out like the avatar tab of AvatarShopScreen but without tabs. "Chọn" (OpenTicketAction) asks
 * RoomService to use the avatar under the cursor; "Đóng" (ShowHelpAction) closes the panel;
 * "Thay đồ" (ActionCommand) opens the wardrobe (InventoryScreen) to dress the avatar.
 */
final class AvatarPanel extends Bounds {
    private static int panelWidth;
    private static int panelHeight;
    private static int panelX;
    private static int panelY;
    Grid panel;

    /**
     * avatars may be null while the catalogue has not arrived; the panel is then empty and has no
     * "Chọn".
     */
    AvatarPanel(FoodItem[] avatars) {
        super(panelX, panelY, panelWidth, panelHeight, 0);
        panel = new Grid(5, 5, width - 10, height - 10);
        panel.layout();
        for (int i = 0; avatars != null && i < avatars.length; i++) {
            SpeechBubble cell = new SpeechBubble();
            cell.setContent(avatars[i], null);
            panel.addItem(cell);
        }
        content = panel;
        if (!panel.items.isEmpty()) {
            rightButton = new OpenTicketAction(this, "Chọn");
        }
        softKey = new ShowHelpAction(this, "Đóng");
        leftButton = new ActionCommand(new InventoryScreen(), "Thay đồ");
    }

    static {
        // Same size and place as the shop panel: 192 px wide (160 on narrow screens), centred
        // above the bar.
        panelWidth = 192;
        if (panelWidth > MainCanvas.screenWidth) panelWidth = 160;
        panelHeight = UiDrawer.alignTo32(MainCanvas.screenHeight - OverlayManager.barHeight - 20);
        panelX = MainCanvas.screenCenterX - (panelWidth >> 1);
        panelY = (MainCanvas.screenHeight - OverlayManager.barHeight - panelHeight) >> 1;
    }
}
