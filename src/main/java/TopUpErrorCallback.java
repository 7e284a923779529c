/**
 * Callback that hides the default dialog and shows a message saying the top-up text could not be
 * sent.
 */
final class TopUpErrorCallback implements Callback {

    TopUpErrorCallback(MainMenu owner) {
    }

    public final void run() {
        OverlayManager.getInstance().hideDefaultDialog();
        OverlayManager.getInstance().showMessage(
            "Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
