/*
 * Static helpers for the game's menus and dialogs. Each show method builds either an array of
 * Command2 entries or a Dialog holding NumberPickerDialog fields, then hands it to the
 * OverlayManager singleton; the command objects passed in get the dialog and fields, so they can
 * act once the user confirms. The other static methods are small calculations (a tab offset, a
 * duration split and its text, an in-place sort) and navigation steps that pair an OverlayManager
 * call with a RoomService or FriendsScreen call. Used as an Action, an instance's run flips the
 * shared EventDispatcher.chatEnabled flag.
 */
import java.util.Vector;

public class MenuScreens implements Callback {
    MenuScreens(ToggleChatCommand command) {}

    /**
     * Inverts the global flag on every call, so two runs restore the original state.
     */
    public final void run() {
        EventDispatcher.chatEnabled = !EventDispatcher.chatEnabled;
    }

    public MenuScreens() {}

    /**
     * Picks between two offsets from navCycleTop: with tabSpacing=10 and navCycleTop=100, a
     * matching activeTab gives 90, and otherwise currentTab=30 gives 100+(30-10)=120.
     */
    public static int computeOffset(int tabBase, int activeTab, int tabSpacing,
                                    int currentTab, int navCycleTop) {
        return activeTab == tabBase
                ? navCycleTop - tabSpacing
                : navCycleTop + (currentTab - tabSpacing);
    }

    // Rounds up to whole minutes and returns {hours, minutes, minutes, days}
    public static byte[] splitDuration(long seconds) {
        int totalMinutes = (int) (seconds / 60L);
        // Any leftover second counts as a whole minute, so 61 seconds becomes 2 minutes and 0
        // seconds stays 0.
        if (seconds % 60L != 0L) totalMinutes++;
        int totalHours = totalMinutes / 60;
        byte minutes = (byte) (totalMinutes % 60);
        byte minutesRepeat = (byte) (minutes % 60);
        // Example 90061 s: 1502 minutes, 25 hours, so days=1, hours=1, minutes=2, giving
        // {1,2,2,1}; each slot is a byte, so the day count holds only up to 127.
        byte days = (byte) (totalHours / 24);
        byte hours = (byte) (totalHours % 24);
        return new byte[]{hours, minutes, minutesRepeat, days};
    }

    /**
     * Joins the non-zero parts in the order days, hours, minutes, each followed by its unit
     * suffix; 90061 s gives "1ng1h2ph", and 0 s gives an empty string.
     */
    public static String formatDuration(long seconds) {
        byte[] slots = splitDuration(seconds);

        String result = "";
        if (slots[3] > 0) result = result + String.valueOf(slots[3]) + "ng";
        if (slots[0] > 0) result = result + String.valueOf(slots[0]) + "h";
        if (slots[1] > 0) result = result + String.valueOf(slots[1]) + "ph";
        return result;
    }

    // friends submenu
    public static void showFriendMenu() {
        // The array order is the order in which the entries reach showMenu.
        Command2[] commands = {
                new ListHost("Bạn của tôi"),
                new FriendRequestCommand("Bạn đề nghị"),
                new GiftCommand("Tặng quà"),
                new GameGiftCommand("Tặng game"),
                new BefriendCommand("Kết bạn với"),
        };
        OverlayManager.getInstance().showMenuRows(commands);
    }

    // allow the user to invite a new neighbour by typing their name
    public static void showInviteDialog() {
        Dialog dialog = new Dialog(Resources.font, "Nhập nick của người bạn muốn mời làm hàng xóm", false);
        NumberPickerDialog input = new NumberPickerDialog();
        // The field is one font line tall plus 5 px padding above and below.
        input.height = Resources.font.getLineHeight() + (1 * 5) * 2;
        // The width is sized to fit a sample text of four words in the current font, plus 5 px on
        // each side.
        input.width = Resources.font.measureWidth("nick nick nick nick") + ((1 * 5) * 2);
        dialog.addField(null, input);
        // OkCommand gets both the dialog and the field, so the dialog can be handled from the
        // confirm action.
        dialog.rightButton = new OkCommand("Ok", dialog, input);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    // settings submenu
    public static void showSettingsMenu() {
        Command2[] commands = {
                new FeedbackCommand("Góp ý"),
                new GuideCommand("Hướng dẫn"),
                new ChangePasswordCommand("Đổi m.khẩu"),
                new ChangeAvatarCommand("Đổi avatar"),
                new ToggleChatCommand("Bật/tắt chat"),
                new VFMusicCmd(VFMusic.enabled() ? "Nhạc: Bật" : "Nhạc: Tắt"),
                new VFGiftCmd("Nhập code nhận xu", 0, null),
                new PopupCommand(new MainMenu(new TopUpPack("NT NAP ", 15000), 15000, 0), "Nạp xu"),
                new ClearDataCommand("Xóa dữ liệu"),
        };
        OverlayManager.getInstance().showMenuRows(commands);
    }

    // let the user type a message to send to the given player
    public static void showSendMessageDialog(int playerId) {
        Dialog dialog = new Dialog(Resources.font, "Nhắn tin", false);
        dialog.topMargin = 10;
        // Leaves a 10 px margin on each side of the screen; the field below is a further 20 px
        // narrower than the dialog.
        dialog.width = MainCanvas.screenWidth - (1 * 10) * 2;
        NumberPickerDialog input = new NumberPickerDialog();
        input.height = Resources.font.getLineHeight() + (1 * 5) * 2;
        input.width = dialog.width - (1 * 5) * 4;
        dialog.addField(null, input);
        // playerId is passed through unchanged to SendMessageCommand, along with the field and
        // dialog.
        dialog.rightButton = new SendMessageCommand("Gửi", input, playerId, dialog);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    // menu with the messages and profile entries
    public static void showMessageMenu() {
        Command2[] commands = {
                new MessagesCommand("Tin nhắn"),
                new ProfileCommand("Bản thân"),
        };
        OverlayManager.getInstance().showMenuRows(commands);
    }

    /**
     * Exchange sort that orders ProductInfo elements by ascending width in place, in O(n^2). Every
     * element must be a ProductInfo or the cast throws. With zero or one element the outer loop
     * never runs. Widths [5,3,4] become [3,5,4] after i=0, then [3,4,5] after i=1.
     */
    public static void sortByKey(Vector items) {
        int count = items.size();
        ProductInfo a, b;

        for (int i = 0; i < count - 1; ++i)
            for (int j = i + 1; j < count; ++j) {
                a = (ProductInfo) items.elementAt(i);
                b = (ProductInfo) items.elementAt(j);
                // Only a strictly smaller width triggers a swap, so equal widths are never
                // exchanged directly.
                if (b.width < a.width) {
                    items.setElementAt(b, i);
                    items.setElementAt(a, j);
                }
            }
    }

    // return to the default garden view
    public static void resetScreens() {
        // Shows the default dialog first, then resets the room service.
        OverlayManager.getInstance().showDefaultDialog();
        RoomService.getInstance().reset();
    }

    // show all three password fields in the same dialog
    public static void showChangePasswordDialog() {
        Dialog dialog = new Dialog(Resources.font, "Đổi m.khẩu", false);
        dialog.topMargin = 10;
        dialog.width = MainCanvas.screenWidth - (1 * 10) * 2;
        NumberPickerDialog pickerOld = new NumberPickerDialog();
        // All three fields use input type 2 and the same size as the message field.
        pickerOld.style = 2;
        pickerOld.height = Resources.font.getLineHeight() + (1 * 5) * 2;
        pickerOld.width = dialog.width - (1 * 5) * 4;
        dialog.addField("M.khẩu cũ", pickerOld);
        NumberPickerDialog pickerNew = new NumberPickerDialog();
        pickerNew.style = 2;
        pickerNew.height = Resources.font.getLineHeight() + (1 * 5) * 2;
        pickerNew.width = dialog.width - (1 * 5) * 4;
        dialog.addField("M.khẩu mới", pickerNew);
        NumberPickerDialog pickerConfirm = new NumberPickerDialog();
        pickerConfirm.style = 2;
        pickerConfirm.height = Resources.font.getLineHeight() + (1 * 5) * 2;
        pickerConfirm.width = dialog.width - (1 * 5) * 4;
        dialog.addField("Nhập lại m.khẩu", pickerConfirm);
        // Placed after the three addField calls, so dialog.height is read once all fields are in
        // the dialog; this centres the dialog vertically on the screen.
        dialog.y = MainCanvas.screenCenterY - (dialog.height >> 1);
        // The pickers are passed in the order new, confirm, old, which differs from the order they
        // appear on screen.
        dialog.rightButton = new ChangePasswordConfirmCommand("Đổi m.khẩu", pickerNew, pickerConfirm, pickerOld, dialog);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    // closes the active panel if it is open, otherwise returns to the default view
    static void handleNavigation() {
        // An open panel only has its dialog removed; otherwise the default view is shown and the
        // room service is disconnected.
        if (ActivePanel.open) {
            OverlayManager.getInstance().removeDialog(ActivePanel.getDialog());
        } else {
            OverlayManager.getInstance().showDefaultDialog();
            RoomService.getInstance().disconnect();
        }
        // Runs on both branches, so the panel's dialog always ends up with a BackCommand on its
        // left soft key.
        ActivePanel.getDialog().setLeftCommand(new BackCommand());
    }

    static void handleWalletCheck() {
        // Nothing happens when the panel's dialog is empty; otherwise the user leaves the room,
        // the friends screen switches to mode 3, and the default view is shown.
        if (!ActivePanel.getDialog().isEmpty()) {
            RoomService.getInstance().leaveRoom();
            FriendsScreen.getInstance().setMode(3);
            OverlayManager.getInstance().showDefaultDialog();
        }
    }
}
