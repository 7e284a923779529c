/**
 * Callback that hides the default dialog and shows a message saying the top-up text could not be
 * sent; the try counts towards MainMenu's limit.
 */
final class TopUpErrorCallback implements Callback {

    TopUpErrorCallback(MainMenu owner) {
    }

    public final void run() {
        MainMenu.tried();
        OverlayManager.getInstance().hideDefaultDialog();
        OverlayManager.getInstance().showMessage(
            "Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
