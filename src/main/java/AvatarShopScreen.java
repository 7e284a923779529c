/*
 * A singleton shop panel with two modes: a grid of product cells (mode 1) and a detail view of one
 * product with a quantity field (mode 2). showProductList and showDetail switch the mode and swap
 * the left, centre and right commands. The legacy paint and key methods branch on that mode, while
 * paintShop and handleKey hand off to VFShop. setProducts must run before updateShop or
 * showDetail, because both read productGrid. Panel size and position are computed once, in the
 * static block, from the screen size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class AvatarShopScreen extends Bounds {
    private static AvatarShopScreen instance;
    private static int panelWidth;
    private static int panelHeight;
    private Grid productGrid;
    /**
     * Set by showDetail from the catalog entry at the grid's selected index; the detail drawing
     * reads it.
     */
    FoodItem selectedProduct;
    /**
     * Created lazily on the first showDetail and reused afterwards; updateShop dereferences it in
     * mode 2, so detail mode must have been entered through showDetail.
     */
    AmountField quantityField;
    /**
     * 1 while the grid is shown, 2 while a product's details are shown; it stays 0 until one of
     * them is first called.
     */
    private int mode;
    private Command2 selectedButton = null;
    private Command2 viewButton = null;
    private Command2 closeButton = null;
    private Command2 closeDetailButton = null;
    private Command2 buyButton = null;
    private Command2 cancelButton = null;
    /**
     * Set while the avatar list asked for by the avatar tab has not arrived;
     * ConnectionHandler.showAvatarList ignores a list that nobody is waiting for.
     */
    boolean requestPending;

    /**
     * These zeros are only the starting values; the static block at the end runs after these
     * initializers, in textual order, and replaces them with the centred position.
     */
    private static int panelX = 0;
    private static int panelY = 0;

    /**
     * Lazy creation with no locking, so the first call must come from the UI thread; the panel
     * geometry is already fixed by then, because the static block has run.
     */
    public static AvatarShopScreen getInstance() {
        if (instance == null) instance = new AvatarShopScreen();
        return instance;
    }

    private AvatarShopScreen() {
        super(panelX, panelY, panelWidth, panelHeight, 40);
        selectedButton = null;
        viewButton = new ViewProductCommand(this, "Xem");
        closeButton = new CloseShopCommand(this, "Đóng");
        closeDetailButton = new CloseDetailCommand(this, "Đóng");
        buyButton = new BuyProductCommand(this, "Mua");
        cancelButton = null;
        // Four tab icons, so the panel is set up for four categories; selectedTab is later passed to
        // ProductStore.get.
        setTabIcons(new Image[] {Resources.images.tabIcon1, Resources.images.tabIcon2, Resources.images.tabIcon3, Resources.images.tabIcon4});
        resetAction = new ShopActionListener(this);
        redrawAction = new ShopSelectListener(this);
        closeAction = new ShopCloseListener(this);
    }

    public final void handleBack() {
        showProductList();
    }

    public static void closeShop() {
        OverlayManager.getInstance().popScreen();
    }

    /**
     * Restores the grid commands (view on the left, close on the right) and clears detailShown;
     * refresh is skipped when no product grid has been installed yet.
     */
    public final void showProductList() {
        mode = 1;
        rightButton = null;
        leftButton = viewButton;
        softKey = closeButton;
        detailShown = false;
        if (content != null) refresh();
    }

    /**
     * In detail mode the quantity field is reset before the grid updates; the grid is updated in
     * both modes.
     */
    public final void updateShop() {
        if (mode == 2) quantityField.reset();
        productGrid.update();
    }

    /**
     * The grid is inset 5 px on every side and sits below the title bar. For example, a 192-wide
     * panel gives a 182-wide grid.
     */
    public final void setProducts(FoodItem[] products) {
        productGrid = new Grid(5, 5, width - 10, height - tabBarHeight - 10);
        productGrid.layout();
        // With no products the new empty grid is built but never assigned to content, so the
        // previous content stays on screen.
        if (products == null || products.length == 0) return;
        int maxHeight = 0;
        for (int i = 0; i < products.length; i++) {
            SpeechBubble cell = new SpeechBubble();
            // Free items show a fixed label instead of a formatted price of 0.
            String priceText = products[i].price == 0 ? "m.phí" : VFMoney.format(products[i].price);
            cell.setContent(products[i], priceText);
            // The selected flag marks the cells the current player cannot take, because their
            // level is too low or they do not have enough coins.
            cell.selected = EventDispatcher.currentPlayer.level < products[i].requiredLevel ||
                              EventDispatcher.currentPlayer.price < products[i].price;
            productGrid.addItem(cell);
            if (maxHeight < cell.height) maxHeight = cell.height;
        }
        // Second pass: every cell is stretched to the tallest cell's height so the rows line up.
        // For example, cells 30 and 42 px high both end up 42.
        for (int i = 0; i < products.length; i++) {
            SpeechBubble cell = (SpeechBubble) productGrid.items.elementAt(i);
            cell.height = maxHeight;
        }
        content = productGrid;
    }

    /**
     * Detail mode draws a framed card for selectedProduct and positions the quantity field; any
     * other mode falls through to the inherited shop paint.
     */
    public final void vfLegacyShopPaint(Graphics g) {
        if (mode == 2) {
            FoodItem item = selectedProduct;
                BitmapFont font = Resources.smallFont;
                int lineHeight = font.getLineHeight();
                int lineStep;
                // Portrait, non-compact layouts get 2 px of extra spacing between detail lines.
                if (!OverlayManager.landscape && !OverlayManager.compact) lineStep = lineHeight + 2;
                else lineStep = lineHeight;
                int boxW = VFShopDetail.detailCanvasWidth();
                int boxH = VFShopDetail.detailCanvasHeight() - OverlayManager.barHeight;
                // Outside compact mode the card is shrunk by 20 px each way, leaving a 10 px
                // margin once it is centred.
                if (!OverlayManager.compact) {
                    boxW -= 20;
                    boxH -= 20;
                }
                // Shifts the origin so the card is centred in the detail canvas above the bar; all
                // later coordinates are relative to the card.
                g.translate((VFShopDetail.detailCanvasWidth() - boxW) >> 1,
                        (VFShopDetail.detailCanvasHeight() - boxH - OverlayManager.barHeight) >> 1);
                UiDrawer.drawFramedBox(0, 0, boxW, boxH, g);
                String name = item.name;
                int nameX = (boxW - font.measureWidth(name)) >> 1;
                g.setColor(16777215);
                UiDrawer.drawFilledBox(nameX - 4, 5, font.measureWidth(name) + 8, lineHeight + 4, g);
                VFShop.draw(Resources.font, g, name, nameX, 7, 0);
                // The first row starts below the name strip: 7 px of top offset plus 4 px of
                // padding plus one line of the main font.
                int rowY = 7 + (4 + Resources.font.getLineHeight());
                UiDrawer.drawAvatar(g, 5, rowY, item);
                String priceText = new StringBuffer().append("Giá: ").append(item.price).toString();
                VFShop.draw(font, g, priceText, 39, rowY, 0);
                int coinX = 39 + (font.measureWidth(priceText) + 5);
                OverlayManager.getInstance().drawRewardIcon(g, coinX, rowY, 0);
                int infoY;
                // The info lines start 5 px below the item icon, or one text line below the row
                // when there is no icon.
                if (item.image != null) infoY = rowY + (item.image.getHeight() + 5);
                else infoY = rowY + font.getLineHeight();
                switch (item.type) {
                    case 1:
                    case 2:
                        PlantData plant = (PlantData) item;
                        VFShop.draw(font, g, new StringBuffer().append("Loại: Thu hoạch ").append(plant.stage)
                                .append(" ").append("lần").toString(), 5, infoY, 0);
                        int yieldY = infoY + lineStep;
                        VFShop.draw(font, g, new StringBuffer().append("Sản lượng: ").append(plant.cropId).toString(), 5, yieldY, 0);
                        int growY = yieldY + lineStep;
                        String growText = "Sinh trưởng trong: ";
                        // Whole days are folded into hours. For example, hourByte 3 and dayByte 1
                        // give "27h"; the minutes are appended only when they are non-zero.
                        if (plant.hourByte > 0) {
                            growText = new StringBuffer().append(growText).append(plant.hourByte + plant.dayByte * 24).append("h").toString();
                        }
                        if (plant.minuteByte > 0) {
                            growText = new StringBuffer().append(growText).append(plant.minuteByte).append("ph").toString();
                        }
                        VFShop.draw(font, g, growText, 5, growY, 0);
                        int noteY = growY + lineStep;
                        VFShop.draw(font, g, "(TGST giảm nếu nhiều bạn)", 5, noteY, 0);
                        int priceY = noteY + lineStep;
                        // The regrow line is drawn only for plants with a regrow time; otherwise
                        // priceY stays where it is and the later lines move up.
                        if (plant.regrowTime > 0) {
                            String regrowText = "Tái sinh trưởng trong: ";
                            if (plant.regrowHourByte > 0) {
                                regrowText = new StringBuffer().append(regrowText).append(plant.regrowHourByte + plant.regrowDayByte * 24).append("h").toString();
                            }
                            if (plant.regrowMinuteByte > 0) {
                                regrowText = new StringBuffer().append(regrowText).append(plant.regrowMinuteByte).append("ph").toString();
                            }
                            VFShop.draw(font, g, regrowText, 5, priceY, 0);
                            priceY += lineStep;
                        }
                        // The percentage is integer division of the difference by plantTime. For
                        // example, growTime 12 and plantTime 10 give 2 * 100 / 10 = 20, shown as
                        // "(+20%)".
                        int percent = (byte) (plant.growTime - plant.plantTime) * 100 / plant.plantTime;
                        String unitPriceText;
                        // The "+" is added only for non-negative values, because a negative number
                        // already carries its minus sign.
                        if (percent >= 0) {
                            unitPriceText = new StringBuffer().append("Giá bán mỗi đơn vị: ").append(plant.growTime).append("(+").append(percent).append("%)").toString();
                        } else {
                            unitPriceText = new StringBuffer().append("Giá bán mỗi đơn vị: ").append(plant.growTime).append("(").append(percent).append("%)").toString();
                        }
                        VFShop.draw(font, g, unitPriceText, 5, priceY, 0);
                        int totalY = priceY + lineStep;
                        // The total is the unit sale price multiplied by cropId.
                        VFShop.draw(font, g, new StringBuffer().append("Tổng tiền thu về: ").append(plant.growTime * plant.cropId).toString(), 5, totalY, 0);
                        int quantityY = totalY + lineStep;
                        // The required-level line appears only when the player is below that
                        // level, so the quantity row moves down one line in that case.
                        if (plant.requiredLevel > EventDispatcher.currentPlayer.level) {
                            String levelText = new StringBuffer().append("Cấp độ yêu cầu: ").append(plant.requiredLevel).toString();
                            VFShop.draw(Resources.titleFont, g, levelText, 5, quantityY, 0);
                            quantityY += lineStep;
                        }
                        quantityY += 2;
                        String countLabel = "Số lượng";
                        int labelWidth = font.measureWidth(countLabel);
                        // The label, a 5 px gap and the field are centred as one group. For
                        // example, boxW 160, label 40 and field 20 give labelX (160 - 65) / 2 =
                        // 47.
                        int labelX = (boxW - (labelWidth + 5 + this.quantityField.width)) >> 1;
                        VFShop.draw(font, g, countLabel, labelX, quantityY, 0);
                        int fieldX = labelX + (labelWidth + 5);
                        // Centres the field vertically on the label's text line.
                        int fieldY = quantityY + ((font.getLineHeight() - this.quantityField.height) >> 1);
                        this.quantityField.x = fieldX;
                        this.quantityField.y = fieldY;
                        this.quantityField.update();
                        break;
                    case 3:
                        FertilizerItem fert = (FertilizerItem) item;
                        // The description is wrapped to 20 px less than the card width; each
                        // wrapped line advances infoY by lineStep.
                        String[] lines = font.wrapText(fert.description, boxW - 20);
                        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                            VFShop.draw(font, g, lines[lineIndex], 5, infoY, 0);
                            infoY += lineStep;
                        }
                        if (fert.requiredLevel > EventDispatcher.currentPlayer.level) {
                            String levelText = new StringBuffer().append("Cấp độ yêu cầu: ").append(fert.requiredLevel).toString();
                            VFShop.draw(Resources.titleFont, g, levelText, 5, infoY, 0);
                            infoY += lineStep;
                        }
                        this.quantityField.x = 5;
                        this.quantityField.y = infoY;
                        this.quantityField.update();
                        break;
                }
            return;
        }
        super.paintShop(g);
    }

    /**
     * In detail mode every key also reaches the quantity field, and the field's answer is
     * returned; otherwise the inherited key handling decides.
     */
    public final boolean vfLegacyShopKey(int key) {
        boolean isActive = false;
        if (mode == 2) {
            switch (key) {
                case -2:
                    int value;
                    // Key code -2 lowers the quantity but never below 1; key code -1 raises it
                    // with no upper bound here.
                    if ((value = quantityField.getValue()) > 1) quantityField.setValue(value - 1);
                    break;
                case -1:
                    quantityField.setValue(quantityField.getValue() + 1);
                    break;
            }
            boolean result = quantityField.handleKey(key);
            if (result) isActive = true;
            return isActive;
        }
        boolean result = super.handleKey(key);
        if (result) isActive = true;
        return isActive;
    }

    /**
     * Sets detailShown and switches to detail mode for the product under the grid cursor; the
     * quantity always restarts at 1.
     */
    static void showDetail(AvatarShopScreen screen) {
        screen.detailShown = true;
        screen.mode = 2;
        screen.selectedProduct = ProductStore.get(screen.selectedTab)[screen.productGrid.selectedIndex];
        if (screen.quantityField == null) {
            // The field is sized to fit two digits of the tiny font, plus 10 px of width and 4 px
            // of height as padding.
            screen.quantityField = new AmountField(0, 0, Resources.tinyFont.measureWidth("00") + 10, Resources.tinyFont.getLineHeight() + 4);
            screen.quantityField.setType(TextField.NUMERIC);
        }
        screen.quantityField.visible = true;
        screen.quantityField.setValue(1);
        // In detail mode the centre key closes the details, the left key buys, and the right key
        // has no command.
        screen.rightButton = screen.closeDetailButton;
        screen.softKey = null;
        screen.leftButton = screen.buyButton;
    }

    /**
     * Looks the item up again by the current grid index rather than reading selectedProduct. It
     * asks for confirmation only when the player's coins cover the price; otherwise it shows a
     * not-enough-money message.
     */
    static void buyProduct(AvatarShopScreen screen) {
        FoodItem item = ProductStore.get(screen.selectedTab)[screen.productGrid.selectedIndex];
        boolean enough = EventDispatcher.currentPlayer.price >= item.price;
        if (enough) OverlayManager.getInstance().showConfirmAt(new StringBuffer().append("Mua avatar ").append(item.name).append("?").toString(), new ConfirmBuyAction(screen, item));
        else OverlayManager.getInstance().showMessage("Bạn không đủ tiền");
    }

    public final boolean handleKey(int key) { return VFShop.key(this, key);
    }

    public final void paintShop(Graphics graphics) { VFShop.paint(this, graphics);
    }

    public final int vfDetail() { return mode;
    }

    public final FoodItem vfSelectedProduct() { return selectedProduct;
    }

    public final Grid vfGrid() { return productGrid;
    }

    static {
        // Uses a 192 px panel, or 160 px when the screen is narrower than 192. The height is the
        // screen height minus the bar and a 20 px margin, passed through alignTo32.
        panelWidth = 192;
        if (panelWidth > MainCanvas.screenWidth) panelWidth = 160;
        panelHeight = UiDrawer.alignTo32(panelHeight = MainCanvas.screenHeight - OverlayManager.barHeight - 20);
        // Centres the panel horizontally on the screen centre and vertically in the area above the
        // bar.
        panelX = MainCanvas.screenCenterX - (panelWidth >> 1);
        panelY = (MainCanvas.screenHeight - OverlayManager.barHeight - panelHeight) >> 1;
    }
}
