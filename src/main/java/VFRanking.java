/*
 * Requests ranking lists and adapts the friends screen to show them. rankMode remembers the last
 * requested list, starting at 1, and refresh, title and text read it. text rewrites level lines as
 * coin counts when mode 2 is shown.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class VFRanking {
    private static int rankMode = 1;

    private VFRanking() {
    }

    public static void open(int type) {
        // When social features are off, the wait dialog is shown instead.
        if (VFOnline.block()) {
            return;
        }
        if (type == 0) {
            // Type 0 only offers a submenu whose entries reopen this method with type 1 or 2.
            OverlayManager.getInstance().showMenuRows(new Command2[] {
                new VFRankCmd("Top Thần nông", 1),
                new VFRankCmd("Top Phú nông", 2)
            });
            return;
        }
        // Stored before sending, so title and refresh reflect it even if the request fails.
        rankMode = type;
        FriendsScreen.getInstance().vfRankingMode();
        try {
            Packet packet = new Packet(98);
            // Request payload is three bytes: 3, 93, then the mode.
            packet.getOutputStream().writeByte(3);
            packet.getOutputStream().writeByte(93);
            packet.getOutputStream().writeByte(rankMode);
            Connection2.getInstance().send(packet);
            packet.close();
        } catch (IOException e) {
            OverlayManager.getInstance().showMessage("Chưa tải được bảng xếp hạng.");
        }
    }

    public static Command2 refresh(String label) {
        return new VFRankCmd(label, rankMode);
    }

    public static void title(FriendsScreen screen) {
        if (screen.vfFriendMode() == 2) {
            screen.vfRankingTitle(rankMode == 2 ? "Top Phú nông" : "Top Thần nông");
        }
    }

    public static void text(RichTextRenderer renderer, Graphics graphics, String text, int x, int y,
                            int anchor) {
        FriendsScreen screen = FriendsScreen.getInstance();
        if (screen.vfFriendMode() == 2 && rankMode == 2
                && text != null && text.startsWith("Cấp độ: ")) {
            // Replaces the level line with the coin count of the friend drawn in this row.
            int step = screen.vfFriendRowHeight() + 6;
            // Row index from y. With row height 30, line height 14, offset 0 and y 100: (100 - 14
            // - 6) / 36 = 2. Rows out of range keep the original text.
            int row = (y - renderer.getLineHeight() - 6
                    - screen.vfFriendOffset()) / step;
            if (screen.friends != null && row >= 0 && row < screen.friends.size()) {
                text = new StringBuffer().append("Xu: ").append(
                        formatNumber(((FarmStats) screen.friends.elementAt(row)).price)).toString();
            }
        }
        VFText.draw(renderer, graphics, text, x, y, anchor);
    }

    /**
     * Groups digits in threes from the right with dots, so 1234567 becomes "1.234.567" and 999
     * stays "999".
     */
    private static String formatNumber(long value) {
        String digits = Long.toString(value);
        String result = "";
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                result = new StringBuffer().append(result)
                        .append(".").toString();
            }
            result = new StringBuffer().append(result).append(digits.charAt(i))
                    .toString();
        }
        return result;
    }
}
