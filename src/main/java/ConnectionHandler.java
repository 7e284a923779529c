/*
 * Handles the callbacks of the connection layer for login, registration, chat, shop and SMS
 * events, and turns each one into screen and dialog changes through the OverlayManager singleton.
 * Most methods first remove the connecting or loading label and then push a dialog or switch
 * screens, so no progress indicator is left behind. They share static state with other classes:
 * BetManager.cancelAction, EventDispatcher.currentState and currentPlayer, and the login screen
 * returned by LoadingScreen.getLoginScreen(). Connection failures are passed to the static
 * VFConnection helpers together with this handler.
 */
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;

public final class ConnectionHandler implements ConnectListener {
    private boolean connecting = false;
    /**
     * One static dialog shared by every handler instance; onResume removes it together with the
     * login label before it resubmits.
     */
    private static Dialog reconnectDialog = new Dialog(Resources.titleText,
            "Kết nối lại...", true);

    /**
     * Runs the pending cancel action at most once: the field is cleared after the call, so a
     * second call does nothing until a new action is stored.
     */
    public final void closeActiveRequest() {
        if (BetManager.cancelAction != null) {
            BetManager.cancelAction.run();
            BetManager.cancelAction = null;
        }
    }

    /**
     * Builds the tail that sendSmsMessage appends: a space, the version, a space and the RefCode
     * application property, so version V and RefCode R give " V R"; a missing property appends the
     * text null.
     */
    public static String buildSmsSuffix() {
        return new StringBuffer()
            .append(" ")
            .append(OverlayManager.appVersion)
            .append(" ")
            .append(MainCanvas.getInstance().midlet.getAppProperty("RefCode"))
            .toString();
    }

    /**
     * Treated like a disconnect, so both paths end in VFConnection.disconnected.
     */
    public final void vfLegacyConnectFailed() {
        onDisconnected();
    }

    /**
     * Switches to the login screen before pushing the server-unreachable error, so the error
     * dialog opens over that screen.
     */
    public final void vfLegacyDisconnected() {
        LoginScreen loginScreen = LoadingScreen.getLoginScreen();
        OverlayManager.getInstance().setScreen(loginScreen);
        loginScreen.enterLoginMode(false);
        Dialog dialog = new Dialog(Resources.errorTitle,
                "Không kết nối được server. Server có thể đang bảo trì, vui lòng quay lại sau.",
                false);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    public final void showMessage(String text) {
        Dialog dialog = new Dialog(Resources.errorTitle, text, false);
        // The connecting label is removed first so the error does not sit next to a stale progress
        // label.
        OverlayManager.getInstance().removeDialog(LoadingScreen.getInstance().loggingInLabel);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    public final void enterGame(ItemRecord record) {
        LoginScreen loginScreen = LoadingScreen.getLoginScreen();
        // Pending login state is cleared before the game starts, and parts 0 to 3 of the loading
        // screen are hidden.
        loginScreen.clearPending();
        for (int i = 0; i < 4; i++) {
            LoadingScreen.getInstance().setPartVisible(i, false);
        }
        // The record's fields map onto different FarmStats fields: width becomes level, height
        // becomes xp, x becomes nextXp, timestamp becomes price and y becomes posY; the name
        // comes from the trimmed login field.
        FarmStats user = new FarmStats();
        user.count = record.count;
        user.name = loginScreen.nameField.getText().trim();
        user.level = record.width;
        user.xp = record.height;
        user.nextXp = record.x;
        user.price = record.timestamp;
        user.y = record.y;
        EventDispatcher.currentPlayer = user;

        // The label belongs to the LoadingScreen instance, so it is removed before
        // LoadingScreen.release() and before the new menu screen takes over.
        OverlayManager.getInstance().removeDialog(LoadingScreen.getInstance().loggingInLabel);
        OverlayManager.getInstance().setScreen(new RacingMenuScreen());
        LoadingScreen.release();
        RoomService.getInstance().reload();
        EventDispatcher.loadPanelStates();
    }

    public final void onStateChanged(byte newState) {
        // The state is stored before any request is sent, so code that reads
        // EventDispatcher.currentState later, such as OpenMainScreenAction (10) and ItemUseAction2
        // (11), sees the new value; any state other than 16, 10 or 11 is only stored.
        EventDispatcher.currentState = newState;

        switch (newState) {
        case 16:
            FarmSync.getInstance().sendLeaveFarm();
            break;
        case 10:
            FarmView.getInstance().animating = false;
            MessageSender.getInstance().sendReset();
            break;
        case 11:
            ItemActionSender.getInstance().sendClearAction();
            break;
        }

    }

    public final void registerName(String name, boolean activated, String phone, String query) {
        LoginScreen loginScreen = LoadingScreen.getLoginScreen();

        // The connecting label is removed in both outcomes, before the activated check.
        OverlayManager.getInstance().removeDialog(LoadingScreen.getInstance().loggingInLabel);
        // When activated is false, the name-in-use message is shown and nothing else happens.
        if (!activated) {
            OverlayManager.getInstance().showMessage("Tên này đã được sử dụng. Xin chọn tên khác.");
            return;
        }

        // RegisterNameAction receives the phone, the query, the name and the login screen, and
        // carries out the rest of the registration.
        RegisterNameAction finishAction = new RegisterNameAction(this, phone, query, name, loginScreen);
        if (false) {
            Dialog dialog;
            (dialog = new Dialog(Resources.titleText,
                "T\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n ch\u01b0a \u0111\u01b0\u1ee3c k\u00edch ho\u1ea1t. B\u1ea1n c\u00f3 mu\u1ed1n k\u00edch ho\u1ea1t b\u00e2y gi\u1edd kh\u00f4ng?",
                false)).rightButton = new OkCommand(this, "Ok", dialog, finishAction);
            OverlayManager.getInstance().pushDialog(dialog);
        } else {
            finishAction.run();
        }
    }

    public final void handleChatMessage(ChatPacket packet) {
        // When chatEnabled is false, every incoming chat packet is dropped, whichever screen is
        // on top.
        if (!EventDispatcher.chatEnabled) {
            return;
        }
        ItemEntry msg = new ItemEntry();
        msg.content = packet.payload;
        msg.senderId = packet.sender;
        msg.senderName = packet.senderName;
        msg.value = packet.messageId;
        // Every message built here gets type 5.
        msg.type = 5;

        boolean isFriendChat = false;
        MiniGameScreen topScreen = OverlayManager.getTopScreen();
        if (topScreen instanceof FarmerPair) {
            FarmerPair friendScreen = (FarmerPair) topScreen;
            // Only a message from the paired farmer, while the FarmerPair screen is on top, goes
            // into that screen's chat; anything else is queued.
            if (msg.senderId == FarmerPair.getOtherId()) {
                isFriendChat = true;
                friendScreen.addMessage(msg.content);
            }
        }

        if (!isFriendChat) {
            // Other messages go into list 1, and part 1 of the loading screen is made visible.
            ListController.getInstance().enqueue(msg, 1);
            LoadingScreen.getInstance().setPartVisible(1, true);
        }
    }

    public final void showNoticeItem(NoticeItem item) {
        Resources.showNotice(item.name, item.message);
    }

    public final void showAvatarList(Vector items) {
        // Replies that arrive with no pending request are ignored; clearing the flag before the
        // work means a second, duplicate reply is also ignored.
        if (!AvatarShopScreen.getInstance().requestPending) {
            return;
        }

        AvatarShopScreen.getInstance().requestPending = false;
        int count = items.size();
        // Slot 3 of ProductStore is sized to the reply; an empty vector gives an empty slot, and
        // it is still marked ready and handed to the shop.
        ProductStore.allocate(3, count);
        for (int i = 0; i < count; i++) {
            NoticeItem item = (NoticeItem) items.elementAt(i);
            // Each notice becomes a FoodItem built from its name, label and price, with the fixed
            // arguments 4 and 0.
            FoodItem product = new FoodItem(item.name, item.label, item.price, 4, 0);
            ProductStore.put(3, i, product);
        }
        ProductStore.setReady(3, true);

        OverlayManager.getInstance().removeDialog(AvatarShopScreen.getInstance().getDialog());
        AvatarShopScreen.getInstance().setProducts(ProductStore.get(3));
        // The shop is pushed only when it is not already on top, so repeated replies do not stack
        // it twice.
        if (!OverlayManager.isTopScreen(AvatarShopScreen.getInstance())) {
            OverlayManager.getInstance().pushScreen(AvatarShopScreen.getInstance());
        }
        AvatarShopScreen.getInstance().handleKey((byte) 3);
    }

    public final void showPurchaseSuccess() {
        OverlayManager.getInstance().hideDefaultDialog();
        OverlayManager.getInstance().showMessage("Mua avatar thành công.");
    }

    public final void showResultList(Vector items) {
        OverlayManager.getInstance().hideDefaultDialog();
        ResultScreen.getInstance().setItems(items);
        OverlayManager.getInstance().setScreen(ResultScreen.getInstance());
    }

    public final void showInfo(String message) {
        // All dialogs are cleared first, unlike showText, which adds the message over any open
        // dialogs.
        OverlayManager.getInstance().clearDialogs();
        OverlayManager.getInstance().showMessage(message);
    }

    public final void sendSmsInvite(byte format, String content) {
        // Only format 4 is handled; other formats do nothing.
        switch (format) {
        case 4:
            try {
                OverlayManager.getInstance().hideDefaultDialog();
                // Asks the platform to open an SMS editor with the content as body; the default
                // dialog is hidden before this call.
                MainCanvas.getInstance().midlet.platformRequest(
                        "sms:?body=" + content);
            } catch (ConnectionNotFoundException ex) {
                // When the platform cannot handle the sms: request, an InviteForm with the same
                // content is set directly on the Display instead.
                InviteAction action = new InviteAction(this);
                InviteForm form = new InviteForm("Giới thiệu Nông Trại v2",
                        content, action,
                        Display.getDisplay(MainCanvas.getInstance().midlet));
                Display.getDisplay(MainCanvas.getInstance().midlet)
                        .setCurrent(form);
            }
            break;
        }
    }

    public final void sendSmsMessage(byte format, String content, String phone) {
        // Only format 1 is handled; other formats do nothing.
        switch (format) {
        case 1:
            Dialog dialog;
            (dialog = new Dialog(Resources.errorTitle, "Đang gửi tin nhắn...",
                    true)).softKey = new CloseCommand(this, "Đóng", dialog);
            // The content is expected to contain '?'. Everything from the first '?' onward is
            // replaced by the login status text and buildSmsSuffix(), so "ABC?x" becomes "ABC" +
            // statusText + " V R". Without a '?', substring(0, -1) throws.
            int boundary = content.indexOf("?");
            LoginScreen loginScreen = LoadingScreen.getLoginScreen();
            content = content.substring(0, boundary) + loginScreen.statusText + buildSmsSuffix();
            OverlayManager.getInstance().pushDialog(dialog);
            BetManager.sendSms(content, "sms://" + phone, new SmsSentListener(this),
                    new SmsFailListener(this));
            break;
        }
    }

    public final void clearSaves() {
        // Deletes every record store, not only this game's saved settings.
        RecordStorage.deleteAllRecords();
    }

    public final void onResume() {
        // Any pending cancel action runs first, as in closeActiveRequest.
        if (BetManager.cancelAction != null) {
            BetManager.cancelAction.run();
            BetManager.cancelAction = null;
        }

        final LoginScreen loginScreen = LoadingScreen.getLoginScreen();
        // State 1 with loadingFlag set resumes a login. Both the login label and the reconnect dialog
        // are removed, then the login is resubmitted, and the flag is cleared only after the
        // submit.
        if (loginScreen.loadingFlag && loginScreen.state == 1) {
            if (connecting) {
                connecting = false;
            }
            VFConnection.dismissConnecting(OverlayManager.getInstance(),
                    LoadingScreen.getInstance().connectingLabel);
            VFConnection.dismissConnecting(OverlayManager.getInstance(),
                    reconnectDialog);
            loginScreen.submitLogin();
            loginScreen.loadingFlag = false;
        }

        // State 2 with busy set resumes a registration in the same way, clearing busy after
        // submitRegister.
        if (loginScreen.busy && loginScreen.state == 2) {
            if (connecting) {
                connecting = false;
            }
            VFConnection.dismissConnecting(OverlayManager.getInstance(),
                    LoadingScreen.getInstance().connectingLabel);
            VFConnection.dismissConnecting(OverlayManager.getInstance(),
                    reconnectDialog);
            loginScreen.submitRegister();
            loginScreen.busy = false;
        }
    }

    public final void showDialog(String message) {
        // Shown as a toast, unlike showText, which uses the message dialog.
        OverlayManager.getInstance().showToast(message);
    }

    public final void showText(String message) {
        OverlayManager.getInstance().showMessage(message);
    }

    public final void showViewPrompt(String text, String content) {
        Dialog dialog;
        (dialog = new Dialog(Resources.errorTitle, text, false)).rightButton = new ViewCommand(
                this, "Xem", content);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    public final void showDownloadPrompt(String text, String content) {
        Dialog dialog;
        (dialog = new Dialog(Resources.errorTitle, text, false)).rightButton = new DownloadCommand(
                this, "Tải game", content);
        OverlayManager.getInstance().pushDialog(dialog);
    }

    /**
     * The mid argument is not used; only the text reaches ResultScreen.setText.
     */
    public final void showResultText(int mid, String text) {
        ResultScreen.getInstance();
        ResultScreen.setText(text);
    }

    public final void onConnectFailed() {
        // Both failure callbacks pass this handler to VFConnection, which decides what to show.
        VFConnection.connectFailed(this);
    }

    public final void onDisconnected() {
        VFConnection.disconnected(this);
    }
}
