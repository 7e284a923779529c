/*
 * Runs a two-person chat screen. The constructor records both parties in static fields, loads
 * their portraits, sets up the input panel and soft keys, and asks for both parties' info.
 * Messages live in one Vector as side-and-lines pairs: addMessage and sendMessage append to it,
 * paint draws bubbles upward from messageIndex, and keyPressed scrolls through them or moves a
 * cursor in a 5x5 emoticon grid once showSelectMode is on. The static fields are shared by all
 * instances, so setAvatarItems and getOtherId read whatever the latest constructor stored.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FarmerPair extends MiniGameScreen {

    /**
     * The right-hand party, taken from the constructor argument; its count is the id used for
     * LocalBook and getOtherId.
     */
    private static FarmStats otherItem;
    /**
     * The left-hand party, copied from EventDispatcher.currentPlayer; setAvatarItems compares ids
     * against its count.
     */
    private static FarmStats selfItem;
    NumberPickerDialog chatPanel = new NumberPickerDialog();
    private int wrapWidth;
    private int sideMargin;
    /**
     * When false, paint calls chatPanel.refresh; any key outside the handled ones clears it.
     */
    private boolean typing;
    boolean selectingEmoticon = false;
    /**
     * Alternates a Boolean side flag with the String[] lines of one bubble, so bubble i sits at 2i
     * and 2i+1, and the bubble count is size() >> 1.
     */
    private Vector messages = new Vector();
    private static Vector selfAvatarItems = null;
    private static Vector otherAvatarItems = null;
    Command2 menuCommand;
    Command2 chatCommand;
    byte selectedCell = 0;
    private int messageIndex;
    private int otherNameWidth;
    /**
     * Set by paint: it stays true when every bubble down to index 0 fitted, and is false when
     * drawing stopped at the top.
     */
    private boolean allShown;
    private Image background = null;
    private Image otherPortrait;
    private Image selfPortrait;

    public FarmerPair(FarmStats other) {
        if (background == null) {
            background = Resources.loadImage("/commonBg/chickenEggBg.dat");
        }
        otherItem = other;
        selfItem = EventDispatcher.currentPlayer;
        menuCommand = new ChatMenuCommand(this, "Menu");
        leftButton = menuCommand;
        chatCommand = new ChatSendCommand(this, "Chat");
        rightButton = chatCommand;
        chatPanel.x = 0;
        // The input panel spans the full width and sits right on top of the soft-key bar, one text
        // line plus 10 pixels tall.
        chatPanel.height = Resources.text.getLineHeight() + 10;
        chatPanel.width = VFEntertainment.width();
        chatPanel.y = VFEntertainment.height() - OverlayManager.barHeight - chatPanel.height + 1;
        chatPanel.visible = true;
        typing = true;
        editing = true;
        wrapWidth = VFEntertainment.width() - 25;
        otherNameWidth = Resources.font.stringWidth(other.name);
        sideMargin = 5;
        messageIndex = -1;
        // Lists from an earlier pair are dropped, so portraits show until setAvatarItems supplies
        // new data.
        selfAvatarItems = null;
        otherAvatarItems = null;
        selfPortrait = Resources.getItemImage(selfItem.count);
        otherPortrait = Resources.getItemImage(otherItem.count);
        selfPortrait = Resources.getItemImage(selfItem.y);
        if (selfPortrait == null) {
            selfPortrait = Resources.images.defaultIcon;
        }
        otherPortrait = Resources.getItemImage(otherItem.y);
        if (otherPortrait == null) {
            otherPortrait = Resources.images.defaultIcon;
        }
        RoomService.getInstance().requestInfo(selfItem.count);
        RoomService.getInstance().requestInfo(otherItem.count);
    }

    public static int getOtherId() {
        return otherItem.count;
    }

    /**
     * Data whose pairId matches the left party's count goes to the left list; any other id goes to
     * the right list.
     */
    public static void setAvatarItems(Vector data, int pairId) {
        if (pairId == selfItem.count) {
            selfAvatarItems = data;
        } else {
            otherAvatarItems = data;
        }
    }

    public final void vfLegacyChatPaint(Graphics g) {
        int i;
        int y;
        int nameWidth;
        // Centres the 320 by 320 background and then restores the origin. With a width of 240, the
        // first translate moves x by -40 and the second by +40.
        g.translate(-(320 - VFEntertainment.width()) >> 1, -(320 - VFEntertainment.height()) >> 1);
        g.drawImage(background, 0, 0, 0);
        g.translate(320 - VFEntertainment.width() >> 1, 320 - VFEntertainment.height() >> 1);
        // A list with at most one entry falls back to the portrait; otherwise drawItems draws the
        // list 31 pixels above the input panel.
        if (selfAvatarItems == null || selfAvatarItems.size() <= 1) {
            i = VFEntertainment.height() - chatPanel.height - selfPortrait.getHeight();
            g.drawImage(selfPortrait, 5, i, 20);
            Resources.font.drawText(g, selfItem.name, 45, i, RichTextRenderer.ANCHOR_LEFT);
        } else {
            i = VFEntertainment.height() - chatPanel.height - 31;
            UiDrawer.drawItems(selfAvatarItems, g, 5, i);
            Resources.font.drawText(g, selfItem.name, 55, i, RichTextRenderer.ANCHOR_LEFT);
        }
        if (otherAvatarItems == null || otherAvatarItems.size() <= 1) {
            i = (VFEntertainment.width() - 5) - otherPortrait.getWidth();
            y = (VFEntertainment.height() - chatPanel.height) - selfPortrait.getHeight();
            g.drawImage(otherPortrait, i, y, 20);
            nameWidth = Resources.font.stringWidth(otherItem.name);
            // The name's x is the portrait's right edge minus 40 minus the name width, and it sits
            // just below the portrait.
            Resources.font.drawText(g, otherItem.name, (i + otherPortrait.getWidth()) - 40 - nameWidth, y + otherPortrait.getHeight(), RichTextRenderer.ANCHOR_LEFT, 2);
        } else {
            i = VFEntertainment.height() - chatPanel.height - 31;
            UiDrawer.drawItems(otherAvatarItems, g, (VFEntertainment.width() - 50) + 5, i);
            Resources.font.drawText(g, otherItem.name, (VFEntertainment.width() - 50) - otherNameWidth, i + 32, RichTextRenderer.ANCHOR_LEFT, 2);
        }
        // Speech bubbles, drawn from the newest message upwards until the top is reached.
        int bubbleY = (VFEntertainment.height() - chatPanel.height) - 32;
        allShown = true;
        // Each bubble is lines*14+5 tall and bubbleY moves up lines*14+10, leaving 5 pixels
        // between bubbles; a 3-line bubble is 47 tall and moves bubbleY up by 52.
        for (i = messageIndex; i >= 0; i--) {
            String[] lines = (String[]) messages.elementAt((i << 1) + 1);
            bubbleY -= lines.length * 14 + 10;
            boolean isLeft = ((Boolean) messages.elementAt(i << 1)).booleanValue();
            int rectHeight = lines.length * 14 + 5;
            int maxWidth = 0;
            for (int j = 0; j < lines.length; j++) {
                int w = Resources.text.stringWidth(lines[j]);
                if (maxWidth < w) {
                    maxWidth = w;
                }
            }
            int rectWidth = maxWidth + 10;
            int x = isLeft ? 10 : (VFEntertainment.width() - rectWidth) - 10;
            g.setColor(0xffffff);
            g.fillRoundRect(x, bubbleY, rectWidth, rectHeight, 16, 16);
            g.setColor(0);
            g.drawRoundRect(x, bubbleY, rectWidth, rectHeight, 16, 16);
            // The tail is a white triangle with two black edges, pointing out of the bubble's
            // bottom corner on its own side.
            if (isLeft) {
                g.setColor(0xffffff);
                g.fillTriangle(x + 1, (bubbleY + rectHeight) - 10, x + 1, (bubbleY + rectHeight) - 5, x - 5, bubbleY + rectHeight);
                g.setColor(0);
                g.drawLine(x, (bubbleY + rectHeight) - 10, x - 5, bubbleY + rectHeight);
                g.drawLine(x, (bubbleY + rectHeight) - 5, x - 5, bubbleY + rectHeight);
            } else {
                g.setColor(0xffffff);
                g.fillTriangle(x + rectWidth, (bubbleY + rectHeight) - 10, x + rectWidth, (bubbleY + rectHeight) - 5, x + rectWidth + 5, bubbleY + rectHeight);
                g.setColor(0);
                g.drawLine(x + rectWidth, (bubbleY + rectHeight) - 10, x + rectWidth + 5, bubbleY + rectHeight);
                g.drawLine(x + rectWidth, (bubbleY + rectHeight) - 5, x + rectWidth + 5, bubbleY + rectHeight);
            }
            for (int k = 0; k < lines.length; k++) {
                Resources.text.drawText(g, lines[k], x + 5, bubbleY + k * 14 + 3, RichTextRenderer.ANCHOR_LEFT);
            }
            // Stops after the first bubble whose top is above y 10; that bubble is still drawn.
            if (bubbleY < 10) {
                allShown = false;
                break;
            }
        }
        if (!typing) {
            chatPanel.refresh();
        }
        if (selectingEmoticon) {
            // 5x5 grid of emoticons above the input line.
            i = (RichTextRenderer.emoticonSize + 3) * 5 + 3;
            y = chatPanel.y - i;
            g.setColor(OverlayManager.menuSelectColor);
            UiDrawer.drawFilledBox(0, y, i, i, g);
            int r = 0;
            while (r < 5) {
                int c = 0;
                while (c < 5) {
                    g.drawRegion(RichTextRenderer.emoticonImage, (r * 5 + c) * RichTextRenderer.emoticonSize, 0, RichTextRenderer.emoticonSize, RichTextRenderer.emoticonSize, 0, 3 + (RichTextRenderer.emoticonSize + 3) * c, y + 3 + (RichTextRenderer.emoticonSize + 3) * r, 0);
                    if (r * 5 + c == selectedCell) {
                        g.setColor(0xffffff);
                        g.drawRect(3 + (RichTextRenderer.emoticonSize + 3) * c - 1, (y + 3) + (RichTextRenderer.emoticonSize + 3) * r - 1, RichTextRenderer.emoticonSize + 1, RichTextRenderer.emoticonSize + 1);
                    }
                    c++;
                }
                r++;
            }
        }
    }

    public final boolean keyPressed(int keyCode) {
        if (selectingEmoticon) {
            switch (keyCode) {
                case -2:
                    // Down adds 5 modulo 25, so cell 22 wraps to 2 in the same column.
                    selectedCell = (byte) ((selectedCell + 5) % 25);
                    break;
                case -1:
                    // Up subtracts 5 and adds 25 when the result is negative, so cell 2 goes to
                    // 22.
                    selectedCell = (byte) (selectedCell - 5);
                    if (selectedCell < 0) {
                        selectedCell = (byte) (25 + selectedCell);
                    }
                    break;
                case -3:
                    // Left steps back one cell and wraps from 0 to 24; right adds one modulo 25.
                    selectedCell = (byte) (selectedCell - 1);
                    if (selectedCell < 0) {
                        selectedCell = (byte) (24);
                    }
                    break;
                case -4:
                    selectedCell = (byte) ((selectedCell + 1) % 25);
                    break;
                default:
                    typing = false;
                    break;
            }
            // The key also goes to the input panel, whose result is returned.
            return chatPanel.keyPressed(keyCode);
        } else {
            switch (keyCode) {
                case -1:
                    // Up moves to an older bubble only when the last paint reached the top margin,
                    // so the view cannot step back while every bubble fits.
                    if (messageIndex > 0 && !allShown) {
                        messageIndex--;
                    }
                    break;
                case -2:
                    if (messageIndex < (messages.size() >> 1) - 1) {
                        messageIndex++;
                    }
                    break;
                default:
                    typing = false;
                    break;
            }
            return chatPanel.keyPressed(keyCode);
        }
    }

    public final void addMessage(String text) {
        addMessage(text, false);
        // Incoming text is stored as a right-side bubble, and the view jumps to the newest bubble.
        messageIndex = (messages.size() >> 1) - 1;
    }

    // Consecutive messages from the same side are merged into one bubble.
    private void addMessage(String text, boolean isLeft) {
        // Lines are wrapped to wrapWidth before storing, so a merged bubble holds already-wrapped
        // lines.
        String[] lines = Resources.text.wrap(text, wrapWidth);
        if (messages.isEmpty()) {
            messages.addElement(isLeft ? Boolean.TRUE : Boolean.FALSE);
            messages.addElement(lines);
            return;
        }
        Boolean lastDirection = (Boolean) messages.elementAt(messages.size() - 2);
        if (lastDirection.booleanValue() == isLeft) {
            String[] lastBlock = (String[]) messages.elementAt(messages.size() - 1);
            // Older lines come first: a 2-line bubble followed by a 1-line message on the same
            // side becomes one 3-line bubble.
            String[] merged = new String[lines.length + lastBlock.length];
            int k = 0;
            for (int j = 0; j < lastBlock.length; j++) {
                merged[k++] = lastBlock[j];
            }
            for (int j = 0; j < lines.length; j++) {
                merged[k++] = lines[j];
            }
            messages.setElementAt(merged, messages.size() - 1);
        } else {
            messages.addElement(isLeft ? Boolean.TRUE : Boolean.FALSE);
            messages.addElement(lines);
        }
    }

    public final void update() {
        super.update();
        chatPanel.update();
    }

    public final void releaseImages() {
    }

    public final void onEnter() {
        // mode is 3 while super.onEnter runs and 7 afterwards.
        OverlayManager.loadProgress = 3;
        super.onEnter();
        RichTextRenderer.emoticonsEnabled = true;
        RichTextRenderer.loadEmoticons();
        selectingEmoticon = false;
        OverlayManager.loadProgress = 7;
    }

    static void showEmotionMenu(FarmerPair screen) {
        OverlayManager.getInstance().showMenuRows(new Command2[]{
            new EmotionCommand(screen, "Cảm xúc"), new ChatCloseCommand(screen, "Đóng")
        });
    }

    static void sendMessage(FarmerPair screen) {
        // typing is flipped first; a blank message leaves it flipped, while a sent one resets it
        // to true.
        screen.typing = !screen.typing;
        String msg = screen.chatPanel.getText().trim();
        if (msg.length() != 0) {
            // The player's own messages become left-side bubbles and are logged under the right
            // party's count; then the input is cleared and the view moves to the newest bubble.
            screen.addMessage(msg, true);
            LocalBook.getInstance().add(otherItem.count, msg);
            screen.chatPanel.setText("");
            screen.typing = true;
            screen.messageIndex = (screen.messages.size() >> 1) - 1;
        }
    }

    static void showSelectMode(FarmerPair screen) {
        // Opens the emoticon grid, clears active, and replaces the right button and soft key with
        // select and cancel commands.
        screen.typing = false;
        screen.selectingEmoticon = true;
        screen.editing = false;
        screen.rightButton = new EmotionSelectCommand(screen, "Chọn");
        screen.softKey = new EmotionCancelCommand(screen, "Thôi");
    }

    public static final FarmStats vfSelf() {
        return selfItem;
    }

    public static final FarmStats vfOther() {
        return otherItem;
    }

    public final void portraits(Image selfImage, Image otherImage) {
        // The first argument becomes the left-side image and the second the right-side one.
        selfPortrait = selfImage;
        otherPortrait = otherImage;
    }

    public final void paint(Graphics g) {
        VFEMini.paint(this, g);
    }
}
