/*
 * Coin top-up screen for one TopUpPack. "Nạp xu" (PopupCommand) opens the pack dialog with the
 * price and fee pickers set to the amounts the screen was opened with; its "Nạp" (BuyCommand)
 * comes back to lastOpened, the top-up screen last opened, and pays through BetManager.placeBet,
 * whose unpaid answer runs TopUpErrorCallback. At most three top-ups are tried in five minutes.
 * "Đóng" (OpenShopCommand) goes back to the farm or the barn.
 */
import javax.microedition.lcdui.Graphics;

final class MainMenu extends MiniGameScreen {
    static MainMenu lastOpened;
    /**
     * When the last three top-ups were tried, oldest first.
     */
    private static final long[] tries = new long[3];
    private final TopUpPack pack;
    private final int price;
    private final int fee;

    MainMenu(TopUpPack pack, int price, int fee) {
        this.pack = pack;
        this.price = price;
        this.fee = fee;
        lastOpened = this;
        rightButton = new PopupCommand(this, "Nạp xu");
        softKey = new OpenShopCommand(this, "Đóng");
    }

    public final void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        UiDrawer.drawTopBar(g, OverlayManager.barHeight);
        Resources.titleFont.drawText(g, "Nạp xu", MainCanvas.screenCenterX, 3, RichTextRenderer.ANCHOR_CENTER);
        Resources.textFont.drawText(g, pack.name, MainCanvas.screenCenterX, OverlayManager.barHeight + 10,
                RichTextRenderer.ANCHOR_CENTER);
    }

    public final boolean keyPressed(int key) {
        return false;
    }

    /**
     * Pushes the pack dialog; BuyCommand reads both pickers when it runs.
     */
    public final void showPopup() {
        if (System.currentTimeMillis() - tries[0] < 300000L) {
            OverlayManager.getInstance().showMessage("Bạn chỉ nạp được 3 lần trong 5 phút.");
            return;
        }
        BetManager.cancelAction = new TopUpErrorCallback(this);
        Dialog dialog = new Dialog(Resources.font, "Nạp xu", false);
        dialog.addText(Resources.font, pack.name);
        NumberPickerDialog pricePicker = new NumberPickerDialog();
        pricePicker.value = price;
        pricePicker.setText(String.valueOf(price));
        dialog.addField("Giá", pricePicker);
        NumberPickerDialog feePicker = new NumberPickerDialog();
        feePicker.value = fee;
        feePicker.setText(String.valueOf(fee));
        dialog.addField("Phí", feePicker);
        dialog.rightButton = new BuyCommand(this, "Nạp", dialog, pack, pricePicker, feePicker);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    /**
     * Books a top-up tried now (TopUpErrorCallback, when the payment is answered).
     */
    static void tried() {
        System.arraycopy(tries, 1, tries, 0, 2);
        tries[2] = System.currentTimeMillis();
    }
}
