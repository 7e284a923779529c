// List item with icon + blinking indicator
final class IconTextItem extends InputBounds {

    private String text;
    private boolean blinking;

    public IconTextItem(
            LoginScreen parent,
            String text,
            boolean blinking) {
        this(parent);
        this.text = text;
        this.blinking = blinking;
        // Fixed row size in pixels, set after the private constructor has built the base with the
        // default font.
        width = 155;
        height = 18;
    }

    private IconTextItem(LoginScreen parent) {
        super(Resources.defaultFont,
                Resources.defaultFont);
    }

    public final void draw() {
        // Content is inset 5 px from the left and 2 px from the top, and each following piece is
        // placed 5 px after the previous one's width.
        int x = this.x + 5;
        int y = this.y + 2;
        MainCanvas.graphics.drawImage(
                LoginScreen.serverImage,
                x,
                y,
                0);
        x += LoginScreen.serverImage
                .getWidth() + 5;
        Resources.defaultFont.drawText(
                MainCanvas.graphics,
                text,
                x,
                y,
                RichTextRenderer.ANCHOR_LEFT);
        if (blinking) {
            x += Resources.defaultFont
                    .measureWidth(text) + 5;
            // Gives a 200 ms blink cycle: for example, at a clock value ending in 145 ms, 145 is
            // not below 100, so the second frame is drawn.
            long phase =
                    System.currentTimeMillis()
                            % 200L;
            int frame =
                    phase >= 0L
                            && phase < 100L
                                    ? 0
                                    : 1;
            // newImage holds two equal frames side by side, so the source x is 0 or half the
            // width, and only one half-width slice is copied.
            MainCanvas.graphics.drawRegion(
                    LoginScreen.newImage,
                    frame * LoginScreen.newImage
                            .getWidth() / 2,
                    0,
                    LoginScreen.newImage
                            .getWidth() / 2,
                    LoginScreen.newImage
                            .getHeight(),
                    0,
                    x,
                    y,
                    0);
        }

        // Here visible acts as a selection flag: only a visible row gets the one-pixel outline,
        // and width - 1 and height - 1 keep it inside the row's bounds.
        if (visible) {
            MainCanvas.graphics
                    .setColor(0x3A6DCE);
            MainCanvas.graphics.drawRect(
                    this.x,
                    this.y,
                    width - 1,
                    height - 1);
        }
    }
}
