/*
 * Runs the gift-code dialog flow in order. open shows the input dialog. command with action 1
 * checks the text locally, sends it and shows a checking dialog. receive turns each server packet
 * into a queued reply. pulse, called repeatedly, shows the oldest reply or gives up after 20
 * seconds. requestPending, requestedAt and the dialog references are shared static state; only
 * replyQueue is synchronized.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Gift-code redemption.
 *
 * Packet -76:
 *   C->S byte 1 operation, UTF code.
 *   S->C byte 1 operation, boolean valid, long converted xu, UTF reason.
 * At most one request is pending. This module never creates account xu; it
 * only presents the server's success or rejection.
 */
public final class VFGiftCode {
    private static NumberPickerDialog codeInput;
    private static Dialog checkingDialog;
    private static boolean requestPending;
    private static long requestedAt;

    private static Vector replyQueue = new Vector();

    private VFGiftCode() {
    }

    /**
     * Clears queued replies and the pending state without removing any dialogs already pushed.
     */
    public static void reset() {
        synchronized (replyQueue) {
            replyQueue.removeAllElements();
        }
        requestPending = false;
        checkingDialog = null;
        codeInput = null;
    }

    public static void open() {
        // While a request is pending, a checking dialog is shown instead of a fresh input form.
        if (requestPending) {
            showChecking();
            return;
        }
        codeInput = new NumberPickerDialog();
        codeInput.width = 160;
        codeInput.y = Resources.defaultFont.getLineHeight() + 10;
        codeInput.value = 0;
        codeInput.setMaxLength(48);
        codeInput.setText("");
        Dialog dialog = new Dialog(Resources.defaultFont, "Nhập code nhận xu", false);
        dialog.addField("Code", codeInput);
        dialog.addText(Resources.defaultFont, "Không phân biệt hoa / thường.");
        dialog.rightButton = new VFGiftCmd("Nhận xu", 1, dialog);
        dialog.softKey = new VFGiftCmd("Đóng", 2, dialog);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    private static void showChecking() {
        // A checking dialog still on screen is taken down before its replacement goes up.
        dismissChecking();
        checkingDialog = new Dialog(Resources.defaultFont, "Đang kiểm tra code...", true);
        checkingDialog.softKey = new VFGiftCmd("Đóng", 2,
                checkingDialog);
        OverlayManager.getInstance().pushDialog(checkingDialog);
    }

    /**
     * Action 0 opens, 2 closes the given dialog, and 1 submits. Submissions are ignored while one
     * is pending or before open has created the input field.
     */
    public static void command(int action, Dialog dialog) {
        if (action == 0) {
            open();
            return;
        }
        if (action == 2) {
            if (dialog != null) {
                OverlayManager.getInstance().removeDialog(dialog);
            }
            return;
        }
        if (action != 1 || requestPending || codeInput == null) {
            return;
        }
        String code = codeInput.getText().trim();
        if (code.length() == 0) {
            OverlayManager.getInstance().showMessage("Hãy nhập code.");
            return;
        }
        if (code.length() > 48) {
            OverlayManager.getInstance().showMessage("Code tối đa 48 ký tự.");
            return;
        }
        // Only ASCII letters, digits, hyphen and underscore are allowed; any other character
        // rejects the whole code and keeps the dialog open.
        for (int i = 0; i < code.length(); i++) {
            char ch = code.charAt(i);
            if (!(ch >= 'a' && ch <= 'z')
                    && !(ch >= 'A' && ch <= 'Z')
                    && !(ch >= '0' && ch <= '9')
                    && ch != '-'
                    && ch != '_') {
                OverlayManager.getInstance().showMessage(
                        "Code chỉ gồm chữ, số, - hoặc _.");
                return;
            }
        }
        OverlayManager.getInstance().removeDialog(dialog);
        // Pending is set before sending so a second submit is ignored; a send failure clears it
        // and removes the checking dialog at once.
        requestPending = true;
        requestedAt = System.currentTimeMillis();
        showChecking();
        Packet packet = new Packet(-76);
        try {
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeUTF(code);
            Connection2.getInstance().send(packet);
        } catch (IOException ex) {
            requestPending = false;
            dismissChecking();
            OverlayManager.getInstance().showMessage(
                    "Chưa gửi được code. Hãy kết nối lại rồi thử.");
        } finally {
            // The packet is closed on both the success and failure paths.
            packet.close();
        }
    }

    private static void dismissChecking() {
        if (checkingDialog != null) {
            OverlayManager.getInstance().removeDialog(checkingDialog);
            checkingDialog = null;
        }
    }

    public static void receive(Packet packet) {
        try {
            DataInputStream input = packet.getInputStream();
            if (input.readByte() != 1) {
                throw new IOException();
            }
            boolean valid = input.readBoolean();
            long converted = input.readLong();
            String reason = input.readUTF();
            // A reply is rejected if bytes remain, the amount is outside 0..1000000000000, or a
            // rejection carries a nonzero amount.
            if (input.available() != 0
                    || converted < 0
                    || converted > 1000000000000L
                    || (!valid && converted != 0)) {
                throw new IOException();
            }
            synchronized (replyQueue) {
                replyQueue.addElement(new Object[] {
                        valid ? Boolean.TRUE : Boolean.FALSE,
                        new Long(converted), reason });
            }
        } catch (IOException ignored) {
            // Any read or validation failure still queues a rejection, so pulse clears the pending
            // state instead of waiting for the timeout.
            synchronized (replyQueue) {
                replyQueue.addElement(new Object[] {
                        Boolean.FALSE, new Long(0),
                        "Chưa đọc được phản hồi. Hãy nhập lại code." });
            }
        }
    }

    public static void pulse() {
        // Takes at most one reply per call. receive only stores Boolean.TRUE or Boolean.FALSE, so
        // the identity test on reply[0] holds.
        Object[] reply = null;
        synchronized (replyQueue) {
            if (!replyQueue.isEmpty()) {
                reply = (Object[]) replyQueue.elementAt(0);
                replyQueue.removeElementAt(0);
            }
        }
        if (reply != null) {
            requestPending = false;
            dismissChecking();
            long converted = ((Long) reply[1]).longValue();
            Dialog result = new Dialog(Resources.defaultFont,
                    reply[0] == Boolean.TRUE ? "Nhận code thành công!"
                            : "Nhập code", false);
            if (reply[0] == Boolean.TRUE) {
                result.addText(Resources.defaultFont,
                        "+" + VFEntertainment.money(converted) + " xu");
            }
            result.addText(Resources.defaultFont, (String) reply[2]);
            OverlayManager.getInstance().pushDialog(result);
            return;
        }
        // With no reply, a request older than 20000 ms is abandoned. A reply that arrives later
        // stays queued and is still shown by a later pulse.
        if (requestPending
                && System.currentTimeMillis() - requestedAt > 20000) {
            requestPending = false;
            dismissChecking();
            OverlayManager.getInstance().showMessage(
                    "Chưa nhận phản hồi. Bạn có thể nhập lại code sau khi kết nối lại.");
        }
    }
}
