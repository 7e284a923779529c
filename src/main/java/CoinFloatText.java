/*
 * A coin entry that keeps a running total in the inherited timestamp field and can draw that total
 * beside its icon and name. addAmount changes the total and starts a short floating "+N"
 * animation. drawFloat plays that animation on each paint call, until it has run for two seconds.
 * Two SlotLayout dice are advanced separately through updateAll.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CoinFloatText extends ItemRecord {
    public boolean roundOver;
    public boolean ready;
    private long startTime;
    private long lastFrameTime;
    private long amount;
    private int frameTick;
    private int frame;
    private int textWidth;
    private boolean active;
    public SlotLayout dice[];
    public boolean animating;
    public int coinType;
    public int id;
    public int iconId;
    private boolean hidden;

    public CoinFloatText() {
        hidden = false;
        animating = false;
        active = false;
        dice = new SlotLayout[2];
        for (int index = 0; index < 2; index++) {
            dice[index] = new SlotLayout();
        }
    }

    /**
     * Passes the same side to both dice layouts.
     */
    public final void updateAll(int side) {
        for (int index = 0; index < 2; index++) {
            dice[index].layoutSlot(side);
        }
    }

    /**
     * Left-aligned, the icon starts at posX and the text starts 4 px to its right. Right-aligned,
     * the icon ends at posX and the text is right-anchored 4 px left of it. The formatted total
     * with "$" goes on a second line, 5 px below the name line.
     */
    public final void drawCoins(Graphics graphics, int posX, int posY, boolean leftAligned) {
        int drawX = posX;
        Image icon;
        // Falls back to the default icon when there is no image for iconId.
        if ((icon = Resources.getImage(iconId)) == null) icon = Resources.images.defaultIcon;
        if (leftAligned) graphics.drawImage(icon, drawX, posY, 0);
        else graphics.drawImage(icon, drawX -= icon.getWidth(), posY, 0);
        if (leftAligned) drawX += icon.getWidth() + 4;
        else drawX -= 4;
        if (leftAligned) Resources.font.drawText(graphics, name, drawX, posY, BitmapFont.ANCHOR_LEFT);
        else Resources.font.drawText(graphics, name, drawX, posY, BitmapFont.ANCHOR_RIGHT);
        int textY = posY + Resources.font.getLineHeight();
        String text = VFMoney.format(timestamp);
        if (leftAligned) Resources.font.drawText(graphics, new StringBuffer().append(text).append("$").toString(), drawX, textY + 5, BitmapFont.ANCHOR_LEFT, 1);
        else Resources.font.drawText(graphics, new StringBuffer().append(text).append("$").toString(), drawX, textY + 5, BitmapFont.ANCHOR_RIGHT, 1);
    }

    /**
     * Slots 0 to 3 replace posX and posY with a quarter point of the screen; any other slot keeps
     * the given position. For example, on a 240x320 screen slot 2 starts at (180, 80).
     */
    public final void drawFloat(int posX, int posY, int slot, Graphics graphics) {
        if (active) {
            int startX = posX;
            int startY = posY;
            switch (slot) {
            case 0:
                startX = MainCanvas.screenWidth >> 2;
                startY = (MainCanvas.screenHeight >> 2) * 3;
                break;
            case 1:
                startX = MainCanvas.screenWidth >> 2;
                startY = MainCanvas.screenHeight >> 2;
                break;
            case 2:
                startX = (MainCanvas.screenWidth >> 2) * 3;
                startY = MainCanvas.screenHeight >> 2;
                break;
            case 3:
                startX = (MainCanvas.screenWidth >> 2) * 3;
                startY = (MainCanvas.screenHeight >> 2) * 3;
                break;
            }
            // A zero amount draws nothing but still runs the timer below.
            if (amount != 0L) {
                String text = amount > 0L ? new StringBuffer().append("+").append(amount).toString() : Long.toString(amount);
                Resources.font.drawText(graphics, text, startX, startY + frameTick, 0);
                // Draws one 14x14 coin frame from a horizontal strip, 4 px after the measured
                // amount text.
                graphics.drawRegion(Resources.images.coinSheet, frame * 14, 0, 14, 14, 0, startX + textWidth + 4, startY + frameTick, 0);
            }
            long now;
            // Ends the animation 2000 ms after addAmount started it.
            if ((now = System.currentTimeMillis()) - startTime > 2000L) {
                active = false;
                return;
            }
            // frameTick drops by one on every paint, so the text and coin rise one pixel per
            // frame.
            frameTick--;
            // The coin frame advances at most once every 100 ms and cycles through frames 0 to 4.
            if (now - lastFrameTime > 100L) {
                frame = (frame + 1) % 5;
                lastFrameTime = now;
            }
        }
    }

    /**
     * The total is always updated and the entry made visible, but a zero change does not restart
     * the float animation.
     */
    public final void addAmount(long amount) {
        timestamp += amount;
        hidden = false;
        if (amount != 0L) {
            startTime = System.currentTimeMillis();
            this.amount = amount;
            frameTick = 0;
            // Measured as drawFloat draws it: "+" only before a positive change.
            textWidth = Resources.font.measureWidth(amount > 0L ? new StringBuffer().append("+").append(amount).toString() : Long.toString(amount));
            active = true;
        }
    }
}
