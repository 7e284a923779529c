/*
 * Shows a menu of two mini-games as side-by-side tiles and keeps the chosen index. Names are
 * wrapped into lines once at construction, so painting only draws them. Left and right keys move
 * the selection, and vfEntertainmentChoice or selectedOf report it to whoever opens the game.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DiceGameScreen2 extends MiniGameScreen {
    private Image background;
    private Image icons;
    private Image diceIcon;
    private int screenWidth;
    private int screenHeight;
    private int selected;
    private String[] gameNames = new String[]{"Đua đà điểu", "Đổ xí ngầu"};
    private String[][] nameLines;

    public DiceGameScreen2() {
        this.background = Resources.images.background;
        this.icons = Resources.loadImage("/miniGameIcons.dat");
        // If the dice icon fails to load the error is swallowed and diceIcon stays null.
        try {
            this.diceIcon = Image.createImage("/shakedice/icon_dice.png");
        } catch (IOException e) {
        }
        this.nameLines = new String[this.gameNames.length][];

        for (int i = 0; i < this.gameNames.length; ++i) {
            // Each name is wrapped to 84 pixels, narrower than the 90-pixel tile spacing.
            this.nameLines[i] = Resources.textRenderer.wrapText(this.gameNames[i], 84);
        }

        // Size is taken at construction; vfMiniSize can replace it later.
        this.screenWidth = VFEntertainment.width();
        this.screenHeight = VFEntertainment.height();
        this.softKey = new ExitMiniCommand(this, "Thoát");
        this.rightButton = new EnterCommand(this, "Vào");
        this.selected = 0;
    }

    // Draws the two-tile selection menu, highlighting the current selection.
    public final void vfLegacyMenuPaint(Graphics g) {
        // Shift into the 320x320 design space for the background only.
        g.translate(-(320 - screenWidth) >> 1, -(320 - screenHeight) >> 1);
        g.drawImage(this.background, 0, 0, 0);
        // Undoes the design-space shift, 40 pixels for a 240-wide screen, so the tiles below use
        // screen coordinates.
        g.translate(320 - screenWidth >> 1, 320 - screenHeight >> 1);
        for (int i = 0; i < this.gameNames.length; ++i) {
            boolean highlighted = i == this.selected;
            // Tile centres are left and left + 90. For a 240-wide screen, left is 75, giving
            // centres 75 and 165, which straddle the middle at 120.
            int left = (VFEntertainment.width() - 90) / 2;
            int tileX = left + i * 90;
            // The highlight is a 60x52 rounded box centred on the tile, filled white with a black
            // outline.
            if (highlighted) {
                g.setColor(16777215);
                g.fillRoundRect(tileX - 30, 45, 60, 52, 5, 5);
                g.setColor(0);
                g.drawRoundRect(tileX - 30, 45, 60, 52, 5, 5);
            }

            // Tile 1 uses the separate dice image; other tiles take their 44x44 cell from the icon
            // strip at i * 44.
            if (i == 1) {
                // Anchor 17 is top plus horizontal centre, so the icon hangs from y 50 centred on
                // tileX.
                g.drawImage(this.diceIcon, tileX, 50, 17);
            } else {
                g.drawRegion(this.icons, i * 44, 0, 44, 44, 0, tileX, 50, 17);
            }

            // Lines start at y 99, each spaced by line height plus 6.
            for (int line = 0; line < this.nameLines[i].length; ++line) {
                Resources.textRenderer.drawText(g, this.nameLines[i][line], tileX,
                        99 + (Resources.textRenderer.getLineHeight() + 6) * line, RichTextRenderer.ANCHOR_CENTER);
            }
        }
    }

    /**
     * Left empty so the inherited motion easing never runs.
     */
    public final void update() {
    }

    // Selection changes one step per keypress and wraps around both ends.
    public final boolean keyPressed(int key) {
        switch(key) {
            case -4:
                ++this.selected;
                if (this.selected > this.gameNames.length - 1) {
                    this.selected = 0;
                }
                break;
            case -3:
                --this.selected;
                if (this.selected < 0) {
                    this.selected = this.gameNames.length - 1;
                }
        }

        // Reports every key as handled, including ones that change nothing.
        return true;
    }

    static int selectedOf(DiceGameScreen2 screen) {
        return screen.selected;
    }

    public final void paint(Graphics g) {
        VFEMini.paint(this, g);
    }

    /**
     * Same value as selectedOf.
     */
    public final int vfEntertainmentChoice() {
        return this.selected;
    }

    public final void vfMiniSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }
}
