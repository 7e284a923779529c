/**
 * Callback run after a top-up goes through. It hides the default dialog and shows a notice that
 * allows three top-ups per five minutes. It then asks BetManager to send a recharge whose text is
 * the pack name followed directly by the account id, together with the pack value.
 */
final class TopUpSuccessCallback implements Callback {

    private final TopUpPack packInfo;
    private final String accountId;

    TopUpSuccessCallback(MainMenu owner, TopUpPack packInfo, String accountId) {
        this.packInfo = packInfo;
        this.accountId = accountId;
    }

    public final void run() {
        OverlayManager.getInstance().hideDefaultDialog();
        OverlayManager.getInstance().showMessage(
            "Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút.");
        BetManager.getInstance().sendRecharge(new StringBuffer().append(packInfo.name).append(accountId).toString(), packInfo.value);
    }
}
