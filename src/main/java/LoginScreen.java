/*
 * Runs a three-state login screen. State 0 slides the banner down and blinks a prompt until any
 * key or tap. State 1 shows the name and password fields for login, and state 2 shows them for
 * registration. onEnter must run first, because it loads images and builds the fields and layout
 * arrays that every other method reads; enterLoginMode or enterRegisterMode then move the fields
 * and install the soft-key commands. Focus is held in focusIndex and mirrored by making only the
 * focused field visible. Static accessors and menu builders serve the command classes.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Login + register screen (mode 0=intro,1=login,2=register)
public final class LoginScreen extends MiniGameScreen {

    public int state;

    public NumberPickerDialog nameField;

    public NumberPickerDialog passField;

    private NumberPickerDialog retypeField;

    /**
     * Name, password and retype fields in that order; only the first fieldCount entries are drawn,
     * ticked or focused, which is always the first two.
     */
    private NumberPickerDialog[] fields;

    private String[] labels;

    private int labelX;

    /**
     * Y positions of the field labels, vertically centred on their fields; only the first two
     * slots are used.
     */
    private int[] labelY;

    private int formWidth;

    private int fieldCount;

    private byte focusIndex = 0;

    private RichTextRenderer font;

    public boolean loadingFlag = false;

    public boolean busy = false;

    /**
     * Field positions moved up by one gap for login mode, computed once in onEnter.
     */
    private int[] liftedFieldY = new int[2];

    /**
     * Label positions moved up by the same gap, copied into labelY in login mode.
     */
    private int[] liftedLabelY = new int[2];

    private Image bannerImage;

    private Image fenceImage;

    private String website;

    private boolean blinkOn;

    private String savedText;

    private int savedValue;

    public String statusText;

    private int scrollY;

    private long lastBlinkTime;

    static Image serverImage;

    static Image newImage;

    public void onEnter() {

        byte[] buf =
                RecordStorage.readRecord("Contact");

        // Uses the stored contact record as the website text and falls back to a fixed address
        // when the record is missing or empty.
        website = (buf == null)
                ? null
                : new String(buf);

        if ((website == null)
                || website.equals("")) {
            website = "https://portal.example";
        }

        bannerImage = Resources
                .loadImage("/banner.dat");
        fenceImage = Resources
                .loadImage("/ostrichRacing/fence.dat");

        font = Resources.defaultFont;

        labels = new String[2];
        labels[0] = "Tên";
        labels[1] = "Mật khẩu";

        int labelW = 0;
        int w;

        // The widest label sets the label column width, so every field starts at the same x.
        for (int i = 0; i < labels.length; i++) {
            w = font.measureWidth(labels[i]);
            if (w > labelW) {
                labelW = w;
            }
        }

        // On narrow screens the field fills what remains after a 40 px margin, the label column
        // and a 5 px gap; for example, a width of 176 with labelW 50 gives 81 px. Screens 240 px
        // and wider get a fixed 100 px field.
        int fieldW = (VFEView.loginWidth() < 240)
                ? (VFEView.loginWidth() - 40
                        - labelW - 5)
                : (100);

        formWidth = labelW + fieldW + 5;

        // Centres the whole form (labels, gap and field) and then steps past the label column;
        // with formWidth 136 and centre 88, fields start at 88 - 68 + 55 = 75.
        int fieldX = VFEView.loginCenterX()
                - (formWidth >> 1)
                + labelW + 5;

        nameField = new NumberPickerDialog();
        nameField.style = 3;
        nameField.visible = true;
        nameField.width = fieldW;
        nameField.height =
                font.getLineHeight() + 10;
        nameField.x = fieldX;

        // Places the name field so that two fields, a 5 px gap and a 10 px margin fit above the
        // bottom bar.
        nameField.y =
                VFEView.loginHeight()
                        - (nameField.height << 1)
                        - 5
                        - OverlayManager.barHeight
                        - 10;

        passField = new NumberPickerDialog();
        passField.style = 2;
        passField.width = fieldW;
        passField.height =
                font.getLineHeight() + 10;
        passField.x = fieldX;

        // Each later field sits 5 px below the previous one, and the retype field ends up below
        // the password field.
        passField.y =
                nameField.y + nameField.height + 5;
        passField.visible = false;

        retypeField = new NumberPickerDialog();
        retypeField.style = 2;
        retypeField.width = fieldW;
        retypeField.height =
                font.getLineHeight() + 10;
        retypeField.x = fieldX;

        retypeField.y =
                passField.y + passField.height + 5;
        retypeField.visible = false;

        fields = new NumberPickerDialog[3];
        fields[0] = nameField;
        fields[1] = passField;
        fields[2] = retypeField;

        labelX = VFEView.loginCenterX()
                - (formWidth >> 1);

        // Half the field height minus half the text height centres a label on its field; for
        // example, (24 >> 1) - (14 >> 1) = 5.
        int lblOffY =
                (nameField.height >> 1)
                        - (font.getLineHeight()
                                >> 1);

        labelY = new int[4];
        labelY[0] = nameField.y + lblOffY;
        labelY[1] = passField.y + lblOffY;

        // The gap is two text lines plus 5 px. Login mode lifts the form by this amount to make
        // room for the two hint lines drawn under the password field.
        int gap = (font.getLineHeight() << 1) + 5;

        for (int i = 0; i < 2; i++)
            liftedFieldY[i] = fields[i].y - gap;

        for (int i = 0; i < 2; i++)
            liftedLabelY[i] =
                    labelY[i] - gap;

        leftButton = null;
        rightButton = null;
        softKey = null;

        state = 0;

        // The banner starts with half its height above its final anchor, and update slides it down
        // from there.
        scrollY = -(bannerImage.getHeight() >> 1);
    }

    // Intro → login mode
    public void enterLoginMode(boolean fromKey) {

        // Jumps the banner straight to the limit that update would otherwise scroll it to.
        scrollY = fields[0].y >> 1;

        // Moves the fields and labels up by the gap, using the positions saved in onEnter.
        for (int i = 0; i < 2; i++)
            fields[i].y = liftedFieldY[i];

        System.arraycopy(liftedLabelY, 0,
                labelY, 0, 2);

        state = 1;

        // Fills both fields from previously stored credentials.
        nameField
                .setText(RecordStorage.readString(
                        "laslLoginName"));

        passField
                .setText(RecordStorage.readString(
                        "laslLoginPass"));

        if (fromKey) {

            nameField.select(0);
            passField.select(1);
        }

        fieldCount = 2;
        editing = true;

        // Clears every field's visible flag, then sets it on field 0 alone, so the first field
        // starts focused.
        for (int i = 0; i < fieldCount; i++)
            fields[i].visible = false;

        focusIndex = 0;
        fields[focusIndex].visible = true;

        leftButton =
                new LoginMenuCommand(this,
                        "Menu");
        rightButton =
                new PasswordSubmitCommand(
                        this, "Đăng nhập");
    }

    public void startConnect(
            Callback afterConnect) {

        // The completion callback is installed before the loading label is pushed and the
        // connection begins, so finishing the connection dismisses that label and then runs
        // afterConnect.
        MPExtension.connectDone =
                new ConnectDoneCallback(
                        this, afterConnect);

        OverlayManager.getInstance()
                .pushDialog(LoadingScreen
                        .getInstance().connectingLabel);

        beginConnection();
    }

    public void clearPending() {

        ListController list =
                ListController.getInstance();

        // Empties the first four of the controller's lists and routes its next notification to
        // ShowLoginCallback.
        for (int i = 0; i < 4; i++)
            list.lists[i].removeAllElements();

        ListController.getInstance().listener =
                new ShowLoginCallback(this);

        FoodMenu.showing = false;
    }

    public void vfConnect() {

        // Host and port are assigned before connect is called.
        MPExtension.host =
                "game.portal.example";
        MPExtension.port = 19190;
        MPExtension.getInstance();
        MPExtension.connect();
    }

    public void submitLogin() {

        MPExtension.getInstance().login(
                nameField.getText(),
                passField.getText(),
                OverlayManager.appVersion);

        // Shows the connecting overlay after the login request is sent, and clears the flag that
        // ActivateCallback set.
        VFConnection.authenticationLoading(
                OverlayManager.getInstance(),
                LoadingScreen.getInstance()
                        .loggingInLabel);

        loadingFlag = false;
    }

    // Intro → register mode
    public void enterRegisterMode() {

        scrollY = fields[0].y >> 1;

        int gap = (font.getLineHeight() << 1) + 5;

        // Adding the gap back to the saved lifted positions restores exactly the positions onEnter
        // computed, because register mode draws no hint lines.
        for (int i = 0; i < 2; i++)
            fields[i].y = liftedFieldY[i] + gap;

        for (int i = 0; i < 2; i++)
            labelY[i] = liftedLabelY[i] + gap;

        state = 2;

        nameField.select(0);
        passField.select(1);

        fieldCount = 2;
        editing = true;

        for (int i = 0; i < fieldCount; i++)
            fields[i].visible = false;

        focusIndex = 0;
        fields[focusIndex].visible = true;

        leftButton =
                new BuildLoginMenuCommand(this,
                        "Menu");
        rightButton =
                new PasswordSubmitCommand(
                        this, "Đăng kí");
    }

    public void submitRegister() {

        // Sends the trimmed name together with the trimmed text of the retype field, which
        // PasswordMatchCommand's dialog fills.
        MPExtension.getInstance().register(
                nameField.getText().trim(),
                retypeField.getText().trim());

        OverlayManager.getInstance()
                .showDefaultDialog();

        // Clears busy, so the screen can accept another submission.
        busy = false;
    }

    public void update() {

        int i;

        long currentTime =
                System.currentTimeMillis();

        switch (state) {

            case 0:

                // Slides the banner 2 px per update and stops at half the name field's y.
                scrollY += 2;

                if (scrollY >= fields[0].y >> 1) {
                    scrollY = fields[0].y >> 1;
                }

                // Toggles the prompt every 300 ms; lastBlinkTime starts at zero, so the first
                // update toggles at once.
                if (currentTime
                        - lastBlinkTime >= 300L) {

                    lastBlinkTime = currentTime;
                    blinkOn = !blinkOn;
                }

                break;

            case 1:
            case 2:

                for (i = 0; i < fieldCount; i++) {
                    fields[i].tick();
                }

                break;
        }
    }

    public void vfLegacyLoginPaint(Graphics graphics) {

        int x =
                VFEView.loginCenterX()
                        - (Resources.skin.background
                                .getWidth()
                                >> 1);
        int y =
                VFEView.loginCenterY()
                        - (Resources.skin.background
                                .getHeight()
                                >> 1);

        graphics.drawImage(
                Resources.skin.background, x, y, 0);
        // Tiles the fence one image more than fits in the width, so the last partial tile still
        // covers the edge; for example, a width of 240 with 50 px tiles draws 5 tiles.
        for (int i = 0; i < (VFEView
                .loginWidth()
                / fenceImage.getWidth()) + 1;

        i++) {

            graphics.drawImage(fenceImage,
                    x + (fenceImage.getWidth()
                            * i),
                    y + 197,
                    0);
        }

        // The website text and the app version are right-aligned in two stacked lines at the
        // top-right corner.
        Resources.bitmapFont.drawText(
                graphics,
                "Website: " + website,
                VFEView.loginWidth() - 1,
                1,
                BitmapFont.ANCHOR_RIGHT);

        Resources.bitmapFont.drawText(
                graphics,
                OverlayManager.appVersion,
                VFEView.loginWidth() - 1,
                1 + Resources.bitmapFont
                        .getLineHeight(),
                BitmapFont.ANCHOR_RIGHT);

        if (bannerImage != null) {

            graphics.drawImage(bannerImage,
                    VFEView.loginWidth() >> 1,
                    scrollY,
                    MainCanvas.ANCHOR_TOP_CENTER);
        }

        switch (state) {

            case 0:

                if (blinkOn) {
                    Resources.bitmapFont.drawText(
                            graphics,
                            "Nhấn phím bất kì",
                            VFEView.loginCenterX(),
                            VFEView.loginHeight()
                                    - 20,
                            RichTextRenderer.ANCHOR_CENTER);
                }

                break;

            case 1:
                // In this case state is 1, so the count is fieldCount.
                int labelCount =
                        (state == 1) ? fieldCount
                                : labels.length;

                int lineH =
                        font.getLineHeight();
                int backgroundW =
                        formWidth + 20 + 40;
                // The height covers the fields, the 5 px gaps between them, two hint lines and
                // padding; for example, 24 * 2 + 5 + 28 + 5 + 10 + 40 = 136. The background starts
                // 25 px above the first field.
                int backgroundH =
                        fields[0].height
                                * fieldCount
                                + 5
                                        * (fieldCount
                                                - 1)
                                + (lineH << 1)
                                + 5 + 10 + 40;

                UiDrawer.drawTiledBackground(
                        graphics,
                        VFEView
                                .loginCenterX()
                                - (backgroundW
                                        >> 1),
                        fields[0].y - 5 - 20,
                        backgroundW,
                        backgroundH);

                for (int i =
                        0; i < labelCount; i++) {

                    font.drawText(graphics,
                            labels[i],
                            labelX,
                            labelY[i],
                            RichTextRenderer.ANCHOR_LEFT);
                }

                for (int i =
                        0; i < fieldCount; i++) {
                    fields[i].draw();
                }

                // The two hint lines sit 5 px below the password field, in the space the lifted
                // login layout leaves free.
                int extraY = fields[1].y
                        + fields[1].height
                        + 5;

                font.drawText(graphics,
                        "Nếu chưa có tên,",
                        VFEView.loginCenterX(),
                        extraY,
                        RichTextRenderer.ANCHOR_CENTER);
                font.drawText(graphics,
                        "xin đăng kí.",
                        VFEView.loginCenterX(),
                        extraY + lineH,
                        RichTextRenderer.ANCHOR_CENTER);
                break;

            case 2:

                int bgW =
                        formWidth + 20 + 40;
                // The same sizing as login mode without the two hint lines.
                int bgH = fields[0].height
                        * fieldCount
                        + 5
                                * (fieldCount - 1)
                        + 10 + 40;

                UiDrawer.drawTiledBackground(
                        graphics,
                        VFEView.loginCenterX()
                                - (bgW >> 1),
                        fields[0].y - 5 - 20,
                        bgW,
                        bgH);

                int lblCount =
                        (state == 1) ? fieldCount
                                : labels.length;

                for (int i = 0; i < lblCount;

                i++) {

                    font.drawText(graphics,
                            labels[i],
                            labelX,
                            labelY[i],
                            RichTextRenderer.ANCHOR_LEFT);
                }

                for (int i =
                        0; i < fieldCount; i++) {
                    fields[i].draw();
                }
        }
    }

    public boolean vfLegacyLoginKey(int keyCode) {

        switch (state) {

            case 0:

                // Any key in the intro leaves it for login mode.
                enterLoginMode(true);
                break;

            case 1:
            case 2:

                switch (keyCode) {
                    case -1:

                        // Up and down move focus with wraparound; for example, up from 0 gives -1,
                        // which becomes fieldCount - 1 = 1.
                        focusIndex--;

                        if (focusIndex < 0) {
                            focusIndex =
                                    (byte) (fieldCount
                                            - 1);
                        }

                        break;

                    case -2:

                        focusIndex++;

                        if (focusIndex > fieldCount
                                - 1) {
                            focusIndex = 0;
                        }

                        break;
                }

                for (int i =
                        0; i < fieldCount; i++) {
                    fields[i].visible = false;
                }

                // The focused field receives every key, including the navigation keys just
                // handled, and the method always reports the key as consumed.
                fields[focusIndex].visible =
                        true;
                fields[focusIndex]
                        .keyPressed(keyCode);
                break;
        }

        return true;
    }

    public static boolean isValidName(
            String fieldText) {

        // A name needs at least five characters; a null argument throws.
        return ((!fieldText.equals(""))
                && (fieldText.length() >= 5));
    }

    public static void validateName(
            String fieldText) {

        // Reports only the first failing rule as a message and returns nothing, so callers check
        // isValidName separately.
        if (fieldText.equals("")) {
            OverlayManager.getInstance()
                    .showMessage(
                            "Chưa nhập tên!");
            return;
        }

        if (fieldText.length() < 5) {
            OverlayManager.getInstance()
                    .showMessage(
                            "Tên không được nhỏ hơn 5 kí tự!");
            return;
        }

        return;
    }

    public void vfLegacyLoginPointer(
            int pointerX,
            int pointerY) {

        switch (state) {

            case 0:

                enterLoginMode(true);
                return;

            case 1:
            case 2:

                for (int i =
                        0; i < fieldCount; i++) {

                    int boxX =
                            fields[i].x;
                    int boxY =
                            fields[i].y;
                    int boxW =
                            fields[i].width;
                    int boxH =
                            fields[i].height;

                    // The bounds are inclusive: a field at x 75 with width 81 accepts x from 75 to
                    // 155.
                    boolean isInside =
                            (pointerX <= boxX
                                    + boxW - 1)
                                    && (pointerX >= boxX)
                                    && (pointerY <= boxY
                                            + boxH
                                            - 1)
                                    && (pointerY >= boxY);

                    // The first field hit takes the focus mark; a tap outside every field changes
                    // nothing.
                    if (isInside) {

                        fields[i].isDone();

                        for (int j =
                                0; j < fieldCount;
                                j++) {
                            fields[j].visible =
                                    false;
                        }

                        fields[i].visible = true;
                        return;
                    }
                }

                return;
        }
    }

    public void releaseImages() {

        // Drops every reference onEnter created, so onEnter must run again before any paint,
        // update or input method uses them.
        nameField = null;
        passField = null;
        retypeField = null;

        fields = null;
        labels = null;
        labelY = null;

        font = null;

        bannerImage = null;
        fenceImage = null;

        website = null;
        savedText = null;
        statusText = null;
    }

    // Main login menu
    static void buildMenu(LoginScreen screen) {

        // Builds the login-mode menu in this display order: register, forgot password, call
        // support, delete data, exit.
        Command2[] items = new Command2[5];
        items[0] =
                new RegisterCommand(screen,
                        "Đăng kí");
        items[1] =
                new ForgotPasswordCommand(
                        screen, "Quên mật khẩu");
        items[2] =
                new SupportCallCommand(screen,
                        "Gọi hỗ trợ");
        items[3] =
                new DeleteDataCommand(screen,
                        "Xóa dữ liệu");
        items[4] =
                new ExitGameCommand(screen,
                        "Thoát");

        OverlayManager.getInstance()
                .showMenuRows(items);
    }

    /**
     * Setters return the value they store, so callers can assign and use it in one expression.
     */
    static String setSavedText(
            LoginScreen screen,
            String text) {

        screen.savedText = text;
        return text;
    }

    static int setSavedValue(
            LoginScreen screen,
            int value) {

        screen.savedValue = value;
        return value;
    }

    static String websiteOf(
            LoginScreen screen) {

        return screen.website;
    }

    static void buildLoginMenu(
            LoginScreen screen) {

        // A two-item menu of log in and quit.
        Command2[] items = new Command2[2];

        items[0] =
                new ShowPanelCommand(
                        screen, "Đăng nhập");
        items[1] =
                new QuitGameCommand(
                        screen, "Thoát");

        OverlayManager.getInstance()
                .showMenuRows(items);
    }

    static void buildRetypeDialog(
            LoginScreen screen) {

        Dialog dialog = new Dialog(
                Resources.defaultFont,
                "Nhập lại mật khẩu", false);

        // Reuses the screen's own retype field inside the dialog and clears it first, so no
        // earlier entry is carried over.
        dialog.addField(null, screen.retypeField);
        screen.retypeField.setText("");

        // The dialog's OK command receives both the screen and the dialog.
        dialog.rightButton =
                new PasswordMatchCommand(
                        screen, "Đăng kí",
                        dialog);

        OverlayManager.getInstance()
                .pushDialog(dialog);
    }

    static NumberPickerDialog retypeFieldOf(
            LoginScreen screen) {

        return screen.retypeField;
    }

    /**
     * Key, paint, pointer and connection handling are forwarded to the helper classes, which call
     * back into the vfLegacy and vfLogin methods.
     */
    public boolean keyPressed(int keyCode) {
        return VFLogin.key(this, keyCode);
    }

    public NumberPickerDialog[] vfLoginFields() {
        return fields;
    }

    public int vfLoginFieldCount() {
        return fieldCount;
    }

    public int vfLoginMode() {
        return state;
    }

    public void vfLoginFocus(int index) {
        // The index is cast to a byte without bounds checking, so the caller must pass a valid
        // field index.
        focusIndex = (byte) index;
    }

    public void beginConnection() {
        VFConnection.begin(this);
    }

    public void paint(Graphics graphics) {
        VFEMini.paint(this, graphics);
    }

    public void onPointer(
            int pointerX,
            int pointerY) {
        VFEMini.loginPointer(this, pointerX,
                pointerY);
    }

    static {

        // Loads the two images used by IconTextItem; if the first one fails, the second is not
        // tried and both stay null.
        try {
            serverImage = Image
                    .createImage("/server.png");

            newImage = Image
                    .createImage("/new.png");
        } catch (
                IOException
                e) {
            e.printStackTrace();
        }
    }
}
