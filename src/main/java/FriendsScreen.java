/*
 * Scrollable screen listing FarmStats entries in four modes: own friends, top players, choosing
 * friends to receive a gift (with per-row checkboxes), and player search. setMode picks the title
 * and soft-key commands. vfLegacyFriendsEnter resets the layout from the display size. keyPressed
 * moves selectedIndex with wraparound, and updateScroll then sets targetY so the selected row
 * stays inside the viewport; update passes that on through advanceMotion. Static helpers used by
 * menu and dialog commands handle neighbour requests, the options menu, name filtering with a
 * backup of the full list, search input, and gift selection and confirmation.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FriendsScreen extends MiniGameScreen {

    /**
     * Checkbox images for mode 3, loaded on the first entry into that mode and shared as statics.
     */
    private static Image uncheckedIcon;
    private static Image checkedIcon;
    public Vector friends;
    /**
     * Per-row gift flags indexed like friends. Nothing here allocates it; it is read by mode 3
     * painting, toggleSelect, countSelected and showGiftConfirm.
     */
    public boolean[] selected;
    private int marginLeft;
    private int padding;
    /**
     * Taken from the default avatar's height; each row occupies rowHeight + 6 pixels.
     */
    private static int rowHeight;
    int selectedIndex;
    private RichTextRenderer font;
    private String title;
    public int mode;
    private final Command2 farmCommand;
    private final Command2 befriendCommand;
    private final Command2 menuCommand;
    private final Command2 closeCommand;
    private static FriendsScreen instance;
    /**
     * Holds the list that filterFriends replaced, while friends holds the filtered view.
     */
    private Vector backupFriends;

    public static FriendsScreen getInstance() {
        if (instance == null) {
            instance = new FriendsScreen();
        }
        return instance;
    }

    /**
     * Until setMode runs, the soft keys are the close and menu commands.
     */
    private FriendsScreen() {
    	this.friends = new Vector();
    	this.marginLeft = 10;
		rowHeight = Resources.images.defaultAvatar.getHeight();
        this.font = Resources.defaultFont;	
        this.closeCommand = new OpenMainScreenAction(this, "Đóng");
        this.softKey = this.closeCommand;
        this.farmCommand = new ItemUseAction2(this, "Thăm nông trại");
        this.befriendCommand = new BefriendItem(this, "Kết bạn");
        this.menuCommand = new MenuOpenItem(this, "Menu");
        this.leftButton = this.menuCommand;
    }

    /**
     * Resets the layout on entry: rowWidth is the row width, padding equals the bar height, and
     * visibleHeight is the viewport height between the top and bottom bars. For example, a 240x320
     * display with a 20 px bar gives rowWidth 220 and visibleHeight 280.
     */
    public final void vfLegacyFriendsEnter() {
        this.currentY = 0;
        this.rowWidth = VFEntertainment.width() - 2 * this.marginLeft;
        this.padding = OverlayManager.barHeight;
        this.visibleHeight = VFEntertainment.height() - OverlayManager.barHeight - this.padding;
        if (this.mode == 1 || this.mode == 3) {
            this.selectedIndex = EventDispatcher.friendSelection;
            // The saved index is reset to 0 when it points outside the current list, as the -1 an
            // empty list leaves does.
            if (this.selectedIndex < 0 || this.selectedIndex > this.friends.size() - 1) {
                this.selectedIndex = 0;
            }
        } else {
            this.selectedIndex = 0;
        }
        updateScroll();
    }

    /**
     * Sets targetY from currentY so the selected row fits in the viewport, with 3 px of slack
     * above it. Example: rowHeight 40, index 5 and currentY 0 give pos 227 and step 46; with
     * visibleHeight 260, 273 exceeds 260, so targetY becomes -13. A row above the top (pos < 0)
     * raises targetY by -pos.
     */
    private void updateScroll() {
        this.targetY = this.currentY;
        int pos = (rowHeight + 6) * this.selectedIndex + this.currentY - 3;
        int step = rowHeight + 6;
        if (pos < 0) {
            this.targetY -= pos;
            return;
        }
        if (pos + step > this.visibleHeight) {
            this.targetY -= pos + step - this.visibleHeight;
        }
    }

    public final void update() {
        advanceMotion();
    }

    public final void vfLegacyFriendsPaint(Graphics graphics) {
        graphics.drawImage(Resources.images.background, 0, 0, 0);
        int x = 0;
        // Tiles the header image across the full width, plus one extra tile to cover any
        // remainder.
        for (int index = 0; index < VFEntertainment.width() / Resources.images.tile.getWidth() + 1; index++) {
            graphics.drawImage(Resources.images.tile, x, 0, 0);
            x += Resources.images.tile.getWidth();
        }
        UiDrawer.drawTopBar(graphics, OverlayManager.barHeight);
        Resources.defaultFont.drawText(graphics, 
            new StringBuffer().append(this.title).append(" (").append(this.selectedIndex + 1).append("/").append(this.friends.size()).append(")").toString(), 
            VFEntertainment.centerX(), 3, RichTextRenderer.ANCHOR_CENTER);
        // Clips to the area between the two bars and translates, so row y values are measured from
        // the list top.
        graphics.setClip(0, OverlayManager.barHeight, VFEntertainment.width(), VFEntertainment.height() - (OverlayManager.barHeight << 1));
        graphics.translate(0, OverlayManager.barHeight);
        int count = this.friends.size();
        int index = 0;
        while (index < count) {
            FarmStats friend;
            int avatarId = (friend = (FarmStats) this.friends.elementAt(index)).y;
            int y = this.currentY + (rowHeight + 6) * index;
            // Rows above the viewport are skipped, and the loop stops at the first row below it,
            // so only visible rows are drawn.
            if (y + rowHeight < 0) {
                index++;
                continue;
            }
            if (y > this.visibleHeight) {
                break;
            }
            Image avatar;

            if ((avatar = Resources.getAvatar(avatarId)) == null) {
                avatar = Resources.images.defaultAvatar;
            }
            // In mode 3, a checkbox sits at the left margin and the avatar shifts 16 px right.
            // Other modes put the avatar at the margin and show a checked or unchecked image at
            // the right edge, based on friend.enabled.
            if (this.mode == 3) {
                if (this.selected[index]) {
                	// Anchor 6 is Graphics.LEFT|VCENTER, so the icon is vertically centred on the
                	// avatar's midline.
                	graphics.drawImage(checkedIcon, this.marginLeft, y + (avatar.getHeight() >> 1), 6);
                } else {
                	graphics.drawImage(uncheckedIcon, this.marginLeft, y + (avatar.getHeight() >> 1), 6);
                }

                int avatarX = this.marginLeft + 16;
                graphics.drawImage(avatar, avatarX, y, 20);
                VFRanking.text(this.font, graphics, friend.name, avatarX + 40 + 3, y, RichTextRenderer.ANCHOR_LEFT);
                VFRanking.text(this.font, graphics, new StringBuffer().append("Cấp độ: ").append(friend.level).toString(),
                    avatarX + 40 + 3, y + this.font.getLineHeight() + 6, RichTextRenderer.ANCHOR_LEFT);
       
                if (index == this.selectedIndex) {
                    graphics.setColor(OverlayManager.menuSelectColor);
                    // The highlight extends 3 px beyond the row on every side.
                    graphics.drawRect(this.marginLeft - 3, y - 3, this.rowWidth + 5, rowHeight + 5);
                }

            } else {
                graphics.drawImage(avatar, this.marginLeft, y, 20);
                VFRanking.text(this.font, graphics, friend.name, this.marginLeft + 40 + 3, y, RichTextRenderer.ANCHOR_LEFT);
                VFRanking.text(this.font, graphics, new StringBuffer().append("Cấp độ: ").append(friend.level).toString(),
                    this.marginLeft + 40 + 3, y + this.font.getLineHeight() + 6, RichTextRenderer.ANCHOR_LEFT);

                if (index == this.selectedIndex) {
                    graphics.setColor(OverlayManager.menuSelectColor);
                    graphics.drawRect(this.marginLeft - 3, y - 3, this.rowWidth + 5, rowHeight + 5);
                }

                if (friend.enabled) {
                    graphics.drawImage(Resources.images.checkedImage, this.marginLeft + this.rowWidth - 16 - 3, y + (rowHeight >> 1), 6);
                } else {
                graphics.drawImage(Resources.images.uncheckedImage, this.marginLeft + this.rowWidth - 16 - 3, y + (rowHeight >> 1), 6);
                }
            }
            index++;
        }
        // Only the translation is undone; the clip set above stays in effect.
        graphics.translate(0, -OverlayManager.barHeight);
    }

    /**
     * -2 moves down and -1 moves up, each wrapping at the ends, and every key counts as consumed.
     * On an empty list, -2 leaves the index at 0 and -1 sets it to -1.
     */
    public final boolean keyPressed(int key) {
        switch (key) {
            case -2:
                if (this.selectedIndex < this.friends.size() - 1) {
                	selectedIndex++;
                } else {
                	selectedIndex = 0;
                }
                updateScroll();
                break;
            case -1:
                if (this.selectedIndex > 0) {
                	selectedIndex--;
                } else {
                	this.selectedIndex = this.friends.size() - 1;
                }
                updateScroll();
                break;
        }
        return true;
    }

    /**
     * Modes 1, 2 and 4 reuse the commands built in the constructor. Mode 3 loads the checkbox
     * images if needed and creates new Choose and Gift commands on each call. Any other value only
     * stores the mode.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.title = "Bạn của tôi";
                this.rightButton = this.farmCommand;
                this.leftButton = this.menuCommand;
                return;
            case 2:
                this.title = "Top người chơi";
                this.rightButton = this.befriendCommand;
                this.leftButton = this.menuCommand;
                return;
            case 3:
                this.title = "Chọn bạn để tặng";
                this.leftButton = null;

                if (uncheckedIcon == null)
                {
                	uncheckedIcon = Resources.loadImage("/ch0.dat");
                }
                if (checkedIcon == null)
                {
                	checkedIcon = Resources.loadImage("/ch1.dat");
                }

                Command2 chooseCommand = new ChooseItem(this, "Chọn");
                this.rightButton = chooseCommand;

                Command2 giftCommand = new GiftItem(this, "Tặng");

                this.leftButton = giftCommand;
                break;
            case 4:
                this.title = "Tìm người chơi";
                this.rightButton = this.befriendCommand;
                this.leftButton = this.menuCommand;
                return;
        }
    }

    private int countSelected() {
        int count = 0;
        for (int index = 0; index < this.selected.length; index++) {
            if (this.selected[index]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Frees cached resources and saves selectedIndex through EventDispatcher.saveScrState.
     */
    public final void releaseImages() {
        Resources.releaseCache();
        EventDispatcher.saveScrState(this.selectedIndex);
    }

    /**
     * Returns false without a dialog when the list is empty. Otherwise, it asks about the selected
     * entry; Có sends a NeighbourCallback carrying that FarmStats, and Thôi cancels. The buttons
     * are attached after the dialog is pushed.
     */
    static boolean askNeighbour(FriendsScreen screen) {
        if (screen.friends.isEmpty()) {
            return false;
        }
        FarmStats friend = (FarmStats) screen.friends.elementAt(screen.selectedIndex);
        Dialog dialog = new Dialog(Resources.display,
            new StringBuffer().append("Bạn muốn trở thành hàng xóm của ").append(friend.name).append("?").toString(),
            false);
            OverlayManager.getInstance().pushDialog(dialog);
        dialog.rightButton = new NeighbourCallback(screen, "Có", dialog, friend);
        dialog.softKey = new CancelCallback(screen, "Thôi", dialog);
        return true;
    }

    /**
     * Mode 1 copies the six common items into an array two slots longer and appends the add-friend
     * and remove-friend entries; every other mode shows the six items alone.
     */
    static void showMenu(FriendsScreen screen) {
        Command2[] menuItems = new Command2[6];
        menuItems[0] = new SearchItem(screen, "Tìm kiếm");
        menuItems[1] = new NewsItem(screen, "Xem t.tin");
        menuItems[2] = new GiftListItem(screen, "Tặng quà");
        menuItems[3] = new ChatItem(screen, "Chat");
        menuItems[4] = new MessageItem(screen, "Nhắn tin");
        menuItems[5] = new UpdateItem(screen, "Cập nhật d.sách");

        if (screen.mode == 1) {
            AddFriendItem addFriend = new AddFriendItem(screen, "Kết bạn với");
            RemoveFriendItem removeFriend = new RemoveFriendItem(screen, "Xóa bạn");
            Command2[] extended = new Command2[menuItems.length + 2];
            System.arraycopy(menuItems, 0, extended, 0, menuItems.length);
            extended[extended.length - 2] = addFriend;
            extended[extended.length - 1] = removeFriend;
            OverlayManager.getInstance().showMenuRows(extended);
        }
        if (screen.mode != 1) {
            OverlayManager.getInstance().showMenuRows(menuItems);
        }
    }

    /**
     * Keeps entries whose name contains the text as a case-sensitive substring, so an empty filter
     * keeps every entry. The current list is stored as the backup, so filtering twice in a row
     * backs up the already-filtered list. Selection and scroll reset to the top.
     */
    static void filterFriends(FriendsScreen screen, String text) {
        Vector filtered = new Vector();
        int size = screen.friends.size();
        for (int i = 0; i < size; i++) {
            FarmStats friend;
            if ((friend = (FarmStats) screen.friends.elementAt(i)).name.indexOf(text) != -1) {
                filtered.addElement(friend);
            }
        }
        screen.backupFriends = screen.friends;
        screen.friends = filtered;
        screen.selectedIndex = 0;
        screen.targetY = 0;
        screen.currentY = 0;
    }

    static Vector getBackupFriends(FriendsScreen screen) {
        return screen.backupFriends;
    }

    /**
     * The list argument is ignored, and the result is always null.
     */
    static Vector clearBackupFriends(FriendsScreen screen, Vector list) {
        screen.backupFriends = null;
        return null;
    }

    static Command2 getCloseCommand(FriendsScreen screen) {
        return screen.closeCommand;
    }

    /**
     * Builds a search dialog on rootDisplay with a picker body that is 20 px narrower than the
     * dialog frame; SearchCallback receives the picker to read the input.
     */
    static void showSearch(FriendsScreen screen) {
        Dialog dialog = new Dialog(Resources.rootDisplay, "Tìm kiếm", false);

        NumberPickerDialog picker = new NumberPickerDialog();
        picker.y = Resources.display.getLineHeight() + 10;
        picker.width = dialog.width - 20;
        dialog.addField(null, picker);
        dialog.rightButton = new SearchCallback(screen, "Tìm", dialog, picker);
        
        OverlayManager.getInstance().pushDialog(dialog);
    }

    /**
     * Flips the current row's flag. If that checks a row and the checked count then exceeds
     * FoodMenu's capacity, the row is unchecked again with a message. Example: capacity 2 with two
     * rows checked; checking a third gives 3 > 2, so it reverts.
     */
    static void toggleSelect(FriendsScreen screen) {
        if (screen.selected != null) {
            screen.selected[screen.selectedIndex] = !screen.selected[screen.selectedIndex];
        }
        if (screen.selected[screen.selectedIndex] && screen.countSelected() > FoodMenu.getInstance().capacity()) {
            OverlayManager.getInstance().showMessage("Số lượng không đủ để tặng.");
            screen.selected[screen.selectedIndex] = false;
        }
    }

    /**
     * Collects the names and ids of checked rows in list order, builds a prompt such as "Tặng X
     * cho A, B?", and hands the ids to GiftCallback2 through showConfirm.
     */
    static void showGiftConfirm(FriendsScreen screen) {
        FoodItem item = FoodMenu.getInstance().getSelectedFood();
        String[] names = new String[screen.countSelected()];
        int[] ids = new int[names.length];
        int i = 0;
        for (int index = 0; index < screen.selected.length; index++) {
            if (screen.selected[index]) {
                FarmStats friend = (FarmStats) screen.friends.elementAt(index);
                names[i] = friend.name;
                ids[i] = friend.count;
                i++;
            }
        }
        String text = new StringBuffer().append("Tặng ").append(item.name).append(" cho ").append(names[0]).toString();
        for (int index = 1; index < names.length; index++) {
            text = new StringBuffer().append(text).append(", ").append(names[index]).toString();
        }
        String prompt = new StringBuffer().append(text).append("?").toString();
        OverlayManager.getInstance().showConfirmAt(prompt, new GiftCallback2(screen, item, ids));
    }

    public final void onEnter() {
        VFFriends.enter(this);
    }

    public final void vfRankingMode() {
        setMode(2);
    }

    public final void vfRankingTitle(String title) {
        this.title = title;
    }

    public final int vfFriendChoice() {
        return this.selectedIndex;
    }

    public final int vfFriendMode() {
        return this.mode;
    }

    /**
     * Restores a selection and recomputes the scroll target so that row is visible.
     */
    public final void vfRestoreFriend(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        updateScroll();
    }

    public final int vfFriendOffset() {
        return this.currentY;
    }

    public final int vfFriendRowHeight() {
        return rowHeight;
    }

    public final void paint(Graphics graphics) {
        VFEMini.paint(this, graphics);
    }
}
