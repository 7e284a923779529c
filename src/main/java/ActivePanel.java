/*
 * The gift panel: a small dialog at the bottom of the screen, over the bag (FoodMenu), while the
 * player picks the item to give. The up and down keys go on to the bag's list, "Tặng" goes on to
 * choosing the friends and the left soft key, a BackCommand, closes the panel and the bag. open
 * tells whether the panel is showing; the panel counts as empty while the bag holds nothing.
 */
final class ActivePanel {
    static boolean open;
    private static Panel dialog;

    private ActivePanel() {
    }

    static Panel getDialog() {
        if (dialog == null) {
            dialog = new Panel();
        }
        return dialog;
    }

    /**
     * Opens the bag on the player's own record and the panel over it.
     */
    static void show() {
        FoodMenu.getInstance().showFarmStats(EventDispatcher.currentPlayer);
        OverlayManager.getInstance().pushDialog(getDialog());
        getDialog().setLeftCommand(new BackCommand());
        open = true;
    }

    static final class Panel extends Dialog {
        Panel() {
            super(Resources.font, "Chọn quà để tặng", false);
            this.rightButton = new GiftCommand("Tặng");
            this.softKey = null;
            this.y = MainCanvas.screenHeight - OverlayManager.barHeight - this.height;
        }

        void setLeftCommand(Command2 command) {
            this.leftButton = command;
        }

        boolean isEmpty() {
            return VFWorld.inventory.length == 0;
        }

        public boolean keyPressed(int key) {
            return FoodMenu.getInstance().keyPressed(key);
        }
    }
}
