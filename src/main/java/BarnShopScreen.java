/*
 * Popup shop for the barn that lists the selected tab's catalog items in a Grid and, once an item
 * is chosen, switches to a detail view of that item. detailMode 0 shows the grid with view/close
 * softkeys. openDetail sets mode 1, swaps in buy/back softkeys and, on tab 1, prepares a two-digit
 * quantity field that the key, tick and paint paths then drive. resetState returns the screen to
 * the grid. The public onEnter, paint, handleKey and tick overrides pass this screen to VFBarn,
 * while the vfLegacy methods hold the screen's own enter, paint, key and tick handling.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BarnShopScreen extends Bounds
{
    /**
     * Popup bounds, computed once in the static block from the canvas size and shared by every
     * instance.
     */
    private static int panelX;
    private static int panelY;
    private static int panelWidth;
    private static int panelHeight;
    /**
     * Created lazily by loadProducts and cleared on hide; null until the first load.
     */
    private Grid productGrid;
    /**
     * 0 shows the grid and 1 shows the selected item's details; any other value paints nothing.
     */
    private int detailMode;
    /**
     * Item shown in detail mode; it must be set through setProduct before openDetail, because
     * every detail paint dereferences it.
     */
    private BarnItem selectedProduct;
    /**
     * Softkeys come in pairs: view/close in grid mode and buy/back in detail mode, swapped by
     * resetState and openDetail.
     */
    private Command2 viewCommand;
    private Command2 closeCommand;
    private Command2 buyCommand;
    private Command2 backCommand;
    /**
     * Quantity input for tab 1 details, created on the first openDetail of that tab and reused
     * afterwards; it is package-visible and can be replaced through vfQuantity.
     */
    AmountField quantityField;
    
    static {
        // Prefers a 192-pixel-wide popup and falls back to 160 when the canvas is narrower than
        // 192.
        BarnShopScreen.panelWidth = 192;
        if (BarnShopScreen.panelWidth > MainCanvas.screenWidth) {
            BarnShopScreen.panelWidth = 160;
        }
        // Height fills the space above the bottom bar less 20 pixels, then is passed through
        // UiDrawer.alignTo32.
        BarnShopScreen.panelHeight = MainCanvas.screenHeight - OverlayManager.barHeight - 20;
        BarnShopScreen.panelHeight = UiDrawer.alignTo32(BarnShopScreen.panelHeight);
        // Centers the popup horizontally on the canvas midpoint.
        BarnShopScreen.panelX = MainCanvas.screenCenterX - (BarnShopScreen.panelWidth >> 1);
        // Subtraction binds tighter than the shift, so the whole leftover height is halved: a 320
        // canvas, a 30 bar and a 256 popup give (320 - 30 - 256) >> 1 = 17, which centers the
        // popup above the bar.
        BarnShopScreen.panelY = MainCanvas.screenHeight - OverlayManager.barHeight - BarnShopScreen.panelHeight >> 1;
    }
    
    public BarnShopScreen() {
        super(BarnShopScreen.panelX, BarnShopScreen.panelY, BarnShopScreen.panelWidth, BarnShopScreen.panelHeight, 40);
        // Close and back use the same label but different command classes, so the right softkey
        // behaves differently in grid mode and in detail mode.
        this.closeCommand = new EndTurnCommand(this, "\u0110\u00f3ng");
        this.viewCommand = new SelectItemCommand(this, "Xem");
        this.backCommand = new ListRefreshCommand(this, "\u0110\u00f3ng");
        this.buyCommand = new ShopBuyCommand(this, "Mua");
        final Image animalIcon = Resources.loadImage("/barn/animalIcon.dat");
        final Image foodIcon = Resources.loadImage("/barn/foodIcon.dat");
        // Icon order fixes the tab indices: index 0 is the animal tab and index 1 the food tab,
        // matching the selectedTab cases in the detail paint.
        super.setTabIcons(new Image[] { animalIcon, foodIcon });
        // The base class's close, redraw and reset hooks are action objects bound to this screen.
        super.closeAction = new ConditionalCloseAction(this);
        super.redrawAction = new ResetAndRedrawAction(this);
        super.resetAction = new ResetAction(this);
    }
    
    /**
     * Returns to grid mode with its softkeys, drops the centre command and turns numeric softkeys
     * off, undoing everything openDetail sets except the quantity field itself.
     */
    private void resetState() {
        this.detailMode = 0;
        super.leftButton = this.viewCommand;
        super.softKey = this.closeCommand;
        super.rightButton = null;
        super.editing = false;
    }
    
    public final void onHide() {
        // Empties the grid whenever the popup hides; loadProducts refills it.
        this.productGrid.clear();
        super.onHide();
    }
    
    /**
     * The grid-mode reset runs before the base onEnter so the popup always opens on the list, even
     * if it closed while showing details.
     */
    public final void vfLegacyBarnShopEnter() {
        this.resetState();
        super.onEnter();
    }
    
    /**
     * Dispatches on detailMode and, in detail mode, on selectedTab; each detail branch translates
     * the Graphics origin to the panel's top-left corner and does not translate it back.
     */
    public final void vfLegacyShopPaint(final Graphics g) {
        switch (this.detailMode) {
            case 0: {
                super.paint(g);
                return;
            }
            case 1: {
                switch (super.selectedTab) {
                    case 0: {
                        // animal details
                        final BitmapFont font = Resources.infoFont;
                        final int fontHeight = font.lineHeight();
                        int lineStep;
                        // Portrait non-compact layouts add two pixels between lines; landscape or
                        // compact layouts pack lines at font height.
                        if (!OverlayManager.landscape && !OverlayManager.compact) {
                            lineStep = fontHeight + 2;
                        }
                        else {
                            lineStep = fontHeight;
                        }
                        int width = VFShopDetail.detailCanvasWidth();
                        int height = VFShopDetail.detailCanvasHeight() - OverlayManager.barHeight;
                        // Outside compact mode the panel is inset 10 pixels on each side.
                        if (!OverlayManager.compact) {
                            width -= 20;
                            height -= 20;
                        }
                        // Centers the panel in the detail canvas above the bar: a 240 by 320
                        // canvas with a 30 bar gives width 220 and height 270, so the offset is
                        // ((240 - 220) >> 1, (320 - 270 - 30) >> 1) = (10, 10).
                        g.translate(VFShopDetail.detailCanvasWidth() - width >> 1, VFShopDetail.detailCanvasHeight() - height - OverlayManager.barHeight >> 1);
                        UiDrawer.drawFramedBox(0, 0, width, height, g);
                        final String name = this.selectedProduct.name;
                        // Title x centers the name width as measured with infoFont; the frame
                        // around the title extends 4 pixels past each end.
                        final int titleX = width - font.stringWidth(name) >> 1;
                        g.setColor(16777215);
                        UiDrawer.drawFilledBox(titleX - 4, 5, font.stringWidth(name) + 8, fontHeight + 4, g);
                        VFBarnShopInfo.draw(Resources.titleFont, g, name, titleX, 7, 0);
                        // The price row sits below the title: 7 for the title top, plus the title
                        // line height, plus a 4-pixel gap.
                        final int priceY = 7 + (4 + Resources.titleFont.lineHeight());
                        UiDrawer.drawAvatar(g, 5, priceY, this.selectedProduct);
                        final String priceText = "Gi\u00e1: " + this.selectedProduct.price;
                        VFBarnShopInfo.draw(font, g, priceText, 39, priceY, 0);
                        // The currency icon follows the price text with a 5-pixel gap; the price
                        // text starts at x 39, to the right of the item icon drawn at x 5.
                        final int coinX = 39 + (font.stringWidth(priceText) + 5);
                        OverlayManager.getInstance().drawRewardIcon(g, coinX, priceY, 0);
                        int y;
                        // Later rows start 5 pixels below the item icon when it exists, otherwise
                        // one text line below the price.
                        if (this.selectedProduct.image != null) {
                            y = priceY + (this.selectedProduct.image.getHeight() + 5);
                        }
                        else {
                            y = priceY + font.lineHeight();
                        }
                        // An empty productName skips that row, so every later row moves up one
                        // lineStep.
                        if (!this.selectedProduct.productName.equals("")) {
                            VFBarnShopInfo.draw(font, g, "S\u1ea3n ph\u1ea9m: " + this.selectedProduct.productName, 5, y, 0);
                            y += lineStep;
                        }
                        VFBarnShopInfo.draw(font, g, "Th\u1eddi gian s\u1ed1ng: " + MenuScreens.formatDuration(this.selectedProduct.lifeTime), 5, y, 0);
                        y += lineStep;
                        VFBarnShopInfo.draw(font, g, "Th\u1eddi gian t.th\u00e0nh: " + MenuScreens.formatDuration(this.selectedProduct.growTime), 5, y, 0);
                        y += lineStep;
                        // A zero produceTime leaves out the produce row.
                        if (this.selectedProduct.produceTime != 0L) {
                            VFBarnShopInfo.draw(font, g, "Th\u1eddi gian cho s.ph\u1ea9m: " + MenuScreens.formatDuration(this.selectedProduct.produceTime), 5, y, 0);
                            y += lineStep;
                        }
                        VFBarnShopInfo.draw(font, g, "Gi\u00e1 b\u00e1n l\u1ea1i: " + this.selectedProduct.resalePrice, 5, y, 0);
                        y += lineStep;
                        // The required level is drawn, in the alert font, only when it exceeds the
                        // player's current level.
                        if (this.selectedProduct.requiredLevel > EventDispatcher.currentPlayer.level) {
                            final String levelText = "C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: " + this.selectedProduct.requiredLevel;
                            VFBarnShopInfo.draw(Resources.alertFont, g, levelText, 5, y, 0);
                        }
                        return;
                    }
                    case 1: {
                        // food details with quantity field
                        final BitmapFont font = Resources.infoFont;
                        final int fontHeight = font.lineHeight();
                        int lineStep;
                        if (!OverlayManager.landscape && !OverlayManager.compact) {
                            lineStep = fontHeight + 2;
                        }
                        else {
                            lineStep = fontHeight;
                        }
                        int width = VFShopDetail.detailCanvasWidth();
                        int height = VFShopDetail.detailCanvasHeight() - OverlayManager.barHeight;
                        if (!OverlayManager.compact) {
                            width -= 20;
                            height -= 20;
                        }
                        g.translate(VFShopDetail.detailCanvasWidth() - width >> 1, VFShopDetail.detailCanvasHeight() - height - OverlayManager.barHeight >> 1);
                        UiDrawer.drawFramedBox(0, 0, width, height, g);
                        final String name = this.selectedProduct.name;
                        final int titleX = width - font.stringWidth(name) >> 1;
                        g.setColor(16777215);
                        UiDrawer.drawFilledBox(titleX - 4, 5, font.stringWidth(name) + 8, fontHeight + 4, g);
                        VFBarnShopInfo.draw(Resources.titleFont, g, name, titleX, 7, 0);
                        final int priceY = 7 + (4 + Resources.titleFont.lineHeight());
                        UiDrawer.drawAvatar(g, 5, priceY, this.selectedProduct);
                        final String priceText = "Gi\u00e1: " + this.selectedProduct.price;
                        VFBarnShopInfo.draw(font, g, priceText, 39, priceY, 0);
                        final int coinX = 39 + (font.stringWidth(priceText) + 5);
                        OverlayManager.getInstance().drawRewardIcon(g, coinX, priceY, 0);
                        // Food details have no timing rows; the quantity row starts one lineStep
                        // plus 2 pixels below the price.
                        final int labelY = priceY + (lineStep + 2);
                        final String label = "S\u1ed1 l\u01b0\u1ee3ng";
                        final int labelWidth = font.stringWidth(label);
                        // Centers the label, a 5-pixel gap and the field as one row: a 172-wide
                        // panel, a 50-wide label and a 30-wide field give labelX = (172 - 85) >> 1
                        // = 43 and fieldX = 98.
                        final int labelX = width - (labelWidth + 5 + this.quantityField.width) >> 1;
                        VFBarnShopInfo.draw(font, g, label, labelX, labelY, 0);
                        final int fieldX = labelX + (labelWidth + 5);
                        // Centers the field vertically on the label line.
                        final int fieldY = labelY + (font.lineHeight() - this.quantityField.height >> 1);
                        // The field position is set on every paint, in translated coordinates,
                        // before layout runs.
                        this.quantityField.x = fieldX;
                        this.quantityField.y = fieldY;
                        this.quantityField.layout();
                        return;
                    }
                    case 2: {
                        // Tab 2 uses drawDetail, which shows a wrapped productName in place of the
                        // timing rows.
                        this.drawDetail(g);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Rebuilds the grid from the given catalog tab in catalog order and makes it the popup
     * content; the grid is created once, inset 5 pixels from the popup edges and kept clear of
     * the tab bar.
     */
    public final void loadProducts(final int tab) {
        if (this.productGrid == null) {
            this.productGrid = new Grid(5, 5, super.width - 10, super.height - super.tabBarHeight - 10);
        }
        // Clearing before adding stops items from earlier tabs from piling up.
        this.productGrid.clear();
        for (int size = BarnCatalog.itemsByTab[tab].size(), i = 0; i < size; ++i) {
            final BarnItem barnItem = (BarnItem)BarnCatalog.itemsByTab[tab].elementAt(i);
            this.productGrid.addItem(barnItem);
        }
        super.content = this.productGrid;
    }
    
    /**
     * Uses the same panel, title and price header as the detail paint, but draws directly through
     * the fonts and word-wraps productName to the panel width minus 10, one lineStep per wrapped
     * line.
     */
    private void drawDetail(final Graphics g) {
        final BitmapFont font = Resources.infoFont;
        final int fontHeight = font.lineHeight();
        int lineStep;
        if (!OverlayManager.landscape && !OverlayManager.compact) {
            lineStep = fontHeight + 2;
        }
        else {
            lineStep = fontHeight;
        }
        int width = VFShopDetail.detailCanvasWidth();
        int height = VFShopDetail.detailCanvasHeight() - OverlayManager.barHeight;
        if (!OverlayManager.compact) {
            width -= 20;
            height -= 20;
        }
        g.translate(VFShopDetail.detailCanvasWidth() - width >> 1, VFShopDetail.detailCanvasHeight() - height - OverlayManager.barHeight >> 1);
        UiDrawer.drawFramedBox(0, 0, width, height, g);
        final String name = this.selectedProduct.name;
        final int titleX = width - font.stringWidth(name) >> 1;
        g.setColor(16777215);
        UiDrawer.drawFilledBox(titleX - 4, 5, font.stringWidth(name) + 8, fontHeight + 4, g);
        Resources.titleFont.drawString(g, name, titleX, 7, 0);
        final int priceY = 7 + (4 + Resources.titleFont.lineHeight());
        UiDrawer.drawAvatar(g, 5, priceY, this.selectedProduct);
        final String priceText = "Giá: " + this.selectedProduct.price;
        font.drawString(g, priceText, 39, priceY, 0);
        final int coinX = 39 + (font.stringWidth(priceText) + 5);
        OverlayManager.getInstance().drawRewardIcon(g, coinX, priceY, 0);
        int y;
        if (this.selectedProduct.image != null) {
            y = priceY + (this.selectedProduct.image.getHeight() + 5);
        }
        else {
            y = priceY + font.lineHeight();
        }
        if (!this.selectedProduct.productName.equals("")) {
            final String[] lines = font.wrap(this.selectedProduct.productName, width - 10);
            for (int k = 0; k < lines.length; ++k) {
                font.drawString(g, lines[k], 5, y, 0);
                y += lineStep;
            }
        }
    }
    
    /**
     * Runs the base tick, then updates the quantity field only while food details are open.
     */
    public final void vfLegacyShopTick() {
        super.tick();
        if (this.detailMode == 1 && super.selectedTab == 1) {
            this.quantityField.update();
        }
    }
    
    /**
     * In food details, key code -1 raises the quantity and -2 lowers it but never below 1. The key
     * then still goes to the field, and the field's result is returned. In any other state the
     * base class handles the key.
     */
    public final boolean vfLegacyShopKey(final int key) {
        if (this.detailMode == 1 && super.selectedTab == 1) {
            switch (key) {
                case -2: {
                    final int value;
                    if ((value = this.quantityField.getValue()) > 1) {
                        this.quantityField.setValue(value - 1);
                        break;
                    }
                    break;
                }
                case -1: {
                    this.quantityField.setValue(this.quantityField.getValue() + 1);
                    break;
                }
            }
            return this.quantityField.handleKey(key);
        }
        return super.handleKey(key);
    }
    
    /**
     * These four overrides hand this screen to VFBarn rather than acting directly.
     */
    public final void onEnter() {
        VFBarn.shopEnter(this);
    }
    
    public final void paint(final Graphics g) {
        VFBarn.shopPaint(this, g);
    }
    
    public final boolean handleKey(final int key) {
        return VFBarn.shopKey(this, key);
    }
    
    public final void tick() {
        VFBarn.shopTick(this);
    }
    
    public final Grid vfGrid() {
        return this.productGrid;
    }
    
    public final void vfNumericSoftkeys(final boolean editing) {
        super.editing = editing;
    }
    
    public final int vfDetail() {
        return this.detailMode;
    }
    
    /**
     * Declared as FoodItem; the BarnItem field is returned as that type.
     */
    public final FoodItem vfProduct() {
        return this.selectedProduct;
    }
    
    public final AmountField vfQuantity() {
        return this.quantityField;
    }
    
    public final void vfQuantity(final AmountField quantityField) {
        this.quantityField = quantityField;
    }
    
    /**
     * Only sets visibility and does not create the field, so openDetail on tab 1 must have run
     * first.
     */
    public final void vfFocusQuantity() {
        this.quantityField.visible = true;
    }
    
    /**
     * buyCommand is always the ShopBuyCommand built in the constructor, so the cast holds.
     */
    public final void vfLegacyBuy() {
        ((ShopBuyCommand)this.buyCommand).vfLegacyBuy();
    }
    
    /**
     * These static accessors let the command and action classes built in the constructor reach
     * this screen's private state.
     */
    static Grid getGrid(final BarnShopScreen barnShopScreen) {
        return barnShopScreen.productGrid;
    }
    
    static BarnItem setProduct(final BarnShopScreen barnShopScreen, final BarnItem selectedProduct) {
        // Returns the assigned item, so a caller can use it in the same expression.
        return barnShopScreen.selectedProduct = selectedProduct;
    }
    
    /**
     * Switches to detail mode for the current selectedProduct, which must already be set. On tab 1
     * it also turns on numeric softkeys, creates the quantity field if needed and resets it to 1.
     */
    static void openDetail(final BarnShopScreen barnShopScreen) {
        barnShopScreen.detailMode = 1;
        barnShopScreen.leftButton = barnShopScreen.buyCommand;
        barnShopScreen.softKey = barnShopScreen.backCommand;
        if (barnShopScreen.selectedTab == 1) {
            barnShopScreen.editing = true;
            if (barnShopScreen.quantityField == null) {
                // The field is sized for two textFont digits plus padding, matching
                // setMaxLength(2).
                barnShopScreen.quantityField = new AmountField(0, 0, Resources.textFont.stringWidth("00") + 10, Resources.textFont.lineHeight() + 4);
                barnShopScreen.quantityField.setMaxLength(2);
            }
            barnShopScreen.quantityField.visible = true;
            // Each open starts at 1, the lowest value the down key allows.
            barnShopScreen.quantityField.setValue(1);
            // A new center command is built on every open.
            barnShopScreen.rightButton = new ReloadCommand(barnShopScreen, "\u0110\u00f3ng");
        }
    }
    
    /**
     * Lets other classes return the screen to grid mode.
     */
    static void resetScreen(final BarnShopScreen barnShopScreen) {
        barnShopScreen.resetState();
    }
    
    static BarnItem getProduct(final BarnShopScreen barnShopScreen) {
        return barnShopScreen.selectedProduct;
    }
}
