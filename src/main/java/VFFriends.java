/*
 * Keeps the friend list selection across visits. marker records the selected friend's id and the
 * list mode every time it paints the highlight. enter first runs the legacy entry code, then moves
 * the selection back to that id if the list is in the same mode.
 */
import javax.microedition.lcdui.Graphics;

public final class VFFriends {
    private static int selectedId;
    private static int savedMode;

    private VFFriends() {
    }

    public static void enter(FriendsScreen view) {
        view.vfLegacyFriendsEnter();
        if (view.vfFriendMode() != savedMode || view.friends == null) {
            return;
        }
        for (int i = 0; i < view.friends.size(); i++) {
            if (((FarmStats) view.friends.elementAt(i)).count == selectedId) {
                view.vfRestoreFriend(i);
                return;
            }
        }
    }

    public static void marker(FriendsScreen view, Graphics graphics) {
        int selected = view.vfFriendChoice();
        if (view.friends == null || selected < 0 || selected >= view.friends.size()) {
            return;
        }
        selectedId = ((FarmStats) view.friends.elementAt(selected)).count;
        savedMode = view.vfFriendMode();
        // Row top in absolute screen coordinates: bar height plus list offset plus rows spaced row
        // height plus 6 apart, raised 3 for the frame.
        int y = OverlayManager.barHeight + view.vfFriendOffset()
                + selected * (view.vfFriendRowHeight() + 6) - 3;
        int saveX = graphics.getTranslateX();
        int saveY = graphics.getTranslateY();
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipW = graphics.getClipWidth();
        int clipH = graphics.getClipHeight();
        // The translation is removed and the clip limited to the band between the top and bottom
        // bars; both are put back afterwards.
        graphics.translate(-saveX, -saveY);
        graphics.setClip(0, OverlayManager.barHeight, VFEView.width(),
                VFEView.height() - 2 * OverlayManager.barHeight);
        int h = view.vfFriendRowHeight() + 5;
        graphics.setColor(0x214F2B);
        graphics.drawRect(7, y, VFEView.width() - 15, h);
        graphics.setColor(0xF2B52B);
        graphics.drawRect(8, y + 1, VFEView.width() - 17, h - 2);
        int center = y + h / 2;
        // A five-column triangle centred on the row, one pixel tall at x 1 and nine pixels tall at
        // x 5.
        for (int i = 0; i < 5; i++) {
            graphics.drawLine(1 + i, center - i, 1 + i, center + i);
        }
        graphics.translate(saveX, saveY);
        graphics.setClip(clipX, clipY, clipW, clipH);
    }
}
