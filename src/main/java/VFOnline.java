/*
 * Holds a server-set switch for social features and, while it is off, stops social actions by
 * showing one wait dialog. receive parses the switch packet. commands wraps menu commands whose
 * labels look social so they call block first. intercept decides from a packet's type and leading
 * bytes whether it counts as social and should be stopped. reset turns the switch back on.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class VFOnline {
    private static boolean socialEnabled = true;
    /**
     * The wait dialog currently shown, reused while it is the top screen.
     */
    private static Dialog waitDialog;

    private VFOnline() {
    }

    public static void reset() {
        socialEnabled = true;
        waitDialog = null;
    }

    public static boolean enabled() {
        return socialEnabled;
    }

    public static void receive(Packet packet) {
        try {
            DataInputStream in = packet.getInputStream();
            // The layout is a format byte 1, two flags of 0 or 1, and no trailing bytes. For
            // example 1,0,1 turns social off and shows the wait dialog.
            if (in.readUnsignedByte() != 1) {
                throw new IOException("Social switch format");
            }
            int social = in.readUnsignedByte();
            int busy = in.readUnsignedByte();
            if (social > 1 || busy > 1 || in.available() != 0) {
                throw new IOException("Social switch bounds");
            }
            socialEnabled = social == 1;
            if (busy == 1) {
                block();
            }
        } catch (IOException e) {
            // A malformed or truncated packet (EOFException is an IOException) turns social
            // features off.
            socialEnabled = false;
        }
    }

    public static boolean block() {
        if (socialEnabled) {
            return false;
        }
        showWaitDialog();
        return true;
    }

    private static void showWaitDialog() {
        // A new dialog is pushed only if none exists or another screen is on top, so repeated
        // blocks do not stack dialogs.
        if (waitDialog == null || OverlayManager.getTopScreen() != waitDialog) {
            waitDialog = new Dialog(Resources.font, "Xin chờ giây lát", true);
            // Built with the dialog, so its command closes that dialog instead of running a
            // fallback.
            waitDialog.rightButton = new VFOnlineCmd("Đóng", null, waitDialog);
            OverlayManager.getInstance().pushDialog(waitDialog);
        }
    }

    public static void close(Dialog dialog) {
        if (dialog != null) {
            OverlayManager.getInstance().removeDialog(dialog);
        }
        // Only the tracked wait dialog's reference is cleared; other dialogs are just removed.
        if (dialog == waitDialog) {
            waitDialog = null;
        }
    }

    private static boolean mentionsSocial(String label) {
        // Plain case-sensitive substring tests, which is why capitalized variants are listed
        // separately.
        return label != null && (label.indexOf("bạn") >= 0 || label.indexOf("Bạn") >= 0
                || label.indexOf("hàng xóm") >= 0 || label.indexOf("Thăm") >= 0
                || label.indexOf("Ghé") >= 0 || label.indexOf("Top ") >= 0
                || label.indexOf("xếp hạng") >= 0 || label.indexOf("Xếp hạng") >= 0
                || label.indexOf("Chat") >= 0 || label.indexOf("Nhắn tin") >= 0
                || label.indexOf("Hòm thư") >= 0 || label.indexOf("Hộp thư") >= 0
                || label.indexOf("Tin nhắn") >= 0 || label.indexOf("Tặng") >= 0
                || label.indexOf("Ăn trộm") >= 0);
    }

    public static Command2[] commands(Command2[] commands) {
        for (int i = 0; i < commands.length; i++) {
            if (commands[i] == null) {
                continue;
            }
            // The ranking checks come before the social test, so these labels open rankings
            // instead of being wrapped.
            if ("Top người chơi".equals(commands[i].label)) {
                commands[i] = new VFRankCmd(commands[i].label, 0);
            } else if ("Cập nhật d.sách".equals(commands[i].label)
                    && FriendsScreen.getInstance().vfFriendMode() == 2) {
                commands[i] = VFRanking.refresh(commands[i].label);
            } else if (mentionsSocial(commands[i].label)) {
                commands[i] = new VFOnlineCmd(commands[i].label, commands[i], null);
            }
        }
        return commands;
    }

    public static boolean intercept(Packet packet) {
        if (socialEnabled) {
            return false;
        }
        try {
            byte[] body = packet.getPayload();
            // An empty payload is never intercepted.
            if (body == null || body.length == 0) {
                return false;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            int command = in.readUnsignedByte();
            boolean social = packet.type == 5;
            // This case returns true without showing the wait dialog, unlike the path at the end.
            if (packet.type == 98 && command == 3
                    && body.length > 1 && ((body[1] & 0xff) == 85
                    || (body[1] & 0xff) == 90)) {
                return true;
            }
            if (packet.type == 98) {
                social = command == 1 || command == 3;
                if (command == 5) {
                    // Social when the int read differs from VFCultivation.state()[9].
                    social = in.readInt() != (int) VFCultivation.state()[9];
                }
                if (command == 15) {
                    social = in.readUnsignedByte() == 91;
                }
            }
            if (packet.type == 99 && command == 1 && in.readUnsignedByte() == 96) {
                social = in.readInt() != (int) VFCultivation.state()[9];
            }
            if (packet.type == 97 && command == 11) {
                social = in.readInt() != (int) VFCultivation.state()[9];
            }
            if (packet.type == -71) {
                int subcommand = in.readUnsignedByte();
                // Subcommands 4 and 5 are always social; 0 is social unless the int read is 0 or
                // equals state()[9].
                social = subcommand == 4
                        || subcommand == 5;
                if (subcommand == 0) {
                    int land = in.readInt();
                    social = land != 0 && land != (int) VFCultivation.state()[9];
                }
            }
            if (!social) {
                return false;
            }
            showWaitDialog();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
