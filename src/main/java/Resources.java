/*
 * The game's shared fonts and art. The fonts are four BitmapFonts drawn from the MIDP system font
 * in dark text, since the stand-in art behind them is light: a plain and a bold medium font, a
 * dark red copy of the plain one for titles and level warnings, and a small one. The many font
 * names are the roles the drawing code asks for, each given the instance that fits it.
 * The original art is not available, so every image here is a stand-in: a blank light image of
 * the size its callers draw or slice, kept in a cache by size so callers needing the same size
 * share one image. showNotice shows a server notice as a dialog.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class Resources {
    private static final Hashtable cache = new Hashtable();

    private static final BitmapFont PLAIN = new BitmapFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000);
    private static final BitmapFont BOLD = new BitmapFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0x000000);
    // Same metrics as PLAIN, so a title measured with one font and drawn with the other fits.
    private static final BitmapFont RED = new BitmapFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xB00000);
    private static final BitmapFont SMALL = new BitmapFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000);

    // Body text, labels, soft keys, toasts and menus. smallFont, richText and tinyFont size text or
    // fields that font draws (AvatarShopScreen, PlayerCard, AmountField), so they are the same.
    public static final BitmapFont font = PLAIN, textFont = PLAIN, defaultFont = PLAIN, normalFont = PLAIN,
            infoFont = PLAIN, smallFont = PLAIN, richText = PLAIN, tinyFont = PLAIN, textRenderer = PLAIN,
            display = PLAIN, rootDisplay = PLAIN, bitmapFont = PLAIN;
    // Dialog titles, headings and reward amounts.
    public static final BitmapFont boldFont = BOLD, titleText = BOLD, errorTitle = BOLD, headerFont = BOLD,
            headingFont = BOLD, rewardFont = BOLD;
    // Screen and item titles, and the required-level line of the shops.
    public static final BitmapFont titleFont = RED, alertFont = RED, warningFont = RED;
    // The profile panel, and chat lines, which are drawn 14 px apart.
    public static final BitmapFont smallText = SMALL, text = SMALL;

    // Tile sizes of UiDrawer.drawTiledBackground and drawBorderedBox.
    public static final int barTileWidth = 16, barTileHeight = 16;
    public static final int frameTileWidth = 8, frameTileHeight = 8;

    /** The old image holders under their names; all of them are this one set. */
    public static final Art images = new Art(), sprites = images, skin = images, theme = images,
            background = images, assets = images;

    /**
     * Stand-in art named as the drawing code uses it. Strips sliced as frame * 14 hold five
     * 14-px frames, since the overlay's frame counter runs 0..4.
     */
    static final class Art {
        // The 320x320 design-space backdrop, drawn whole or centred; image is background.image.
        final Image background = blank(320, 320), image = background;
        final Image tile = blank(16, 16), barBackground = blank(16, 16), tileBackground = blank(16, 16),
                cardBackground = blank(16, 16);
        final Image horizontalEdge = blank(barTileWidth, barTileHeight),
                verticalEdge = blank(barTileWidth, barTileHeight),
                cornerTopLeft = blank(barTileWidth, barTileHeight),
                cornerTopRight = blank(barTileWidth, barTileHeight),
                cornerBottomLeft = blank(barTileWidth, barTileHeight),
                cornerBottomRight = blank(barTileWidth, barTileHeight);
        final Image boxTop = blank(frameTileWidth, frameTileHeight),
                boxBottom = blank(frameTileWidth, frameTileHeight),
                boxLeft = blank(frameTileWidth, frameTileHeight),
                boxRight = blank(frameTileWidth, frameTileHeight),
                boxFill = blank(frameTileWidth, frameTileHeight),
                boxTopLeft = blank(frameTileWidth, frameTileHeight),
                boxTopRight = blank(frameTileWidth, frameTileHeight),
                boxBottomLeft = blank(frameTileWidth, frameTileHeight),
                boxBottomRight = blank(frameTileWidth, frameTileHeight);
        // Two 9x9 corners side by side (UiDrawer.drawPanel).
        final Image selectedPanel = blank(18, 9), normalPanel = blank(18, 9);
        final Image animatedIcon = blank(70, 14), iconData = blank(70, 14), coinSheet = blank(70, 14),
                moneyIcon = blank(70, 14), countIcon = blank(70, 14);
        // Four 17-px arrows (drawTabIcon) and two 20x21 page arrows (drawActionIcon).
        final Image arrowIcons = blank(68, 17), actionIcons = blank(40, 21);
        final Image coinIcon = blank(12, 12), checkedImage = blank(16, 16), uncheckedImage = blank(16, 16);
        final Image defaultAvatar = blank(40, 40), defaultIcon = blank(40, 40);
        // The neighbour column at the right edge of the screen.
        final Image frame = blank(46, 320);
        final Image loadingIcon = blank(32, 32);
        final Image tabIcon1 = blank(24, 24), tabIcon2 = blank(24, 24), tabIcon3 = blank(24, 24),
                tabIcon4 = blank(24, 24);
        final Image firstIcon = blank(20, 20), secondIcon = blank(20, 20), thirdIcon = blank(20, 20),
                fourthIcon = blank(20, 20);
    }

    /** Stand-in sizes of the art files, path then width x height; any other path gets 32x32. */
    private static final String[] SIZES = {
        "/barn/cirle.dat", "16x16",
        "/barn/animalIcon.dat", "24x24",
        "/barn/foodIcon.dat", "24x24",
        "/ch0.dat", "16x16",
        "/ch1.dat", "16x16",
        "/commonBg/chickenEggBg.dat", "320x320",
        "/commonBg/chickenEggBrick.dat", "320x103",
        "/commonBg/chickenEggFence.dat", "320x40",
        "/chickenEgg/basket.dat", "30x20",
        "/chickenEgg/nest.dat", "40x12",
        "/chickenEgg/hen.dat", "80x64",          // two 40x64 frames
        "/chickenEgg/drops.dat", "36x15",        // egg types 0..2, 12 px each
        "/chickenEgg/brokenDrops.dat", "72x12",  // egg types 0..2, 24 px each
        "/miniGameIcons.dat", "88x44",           // 44-px cells
        "/ostrichRacing/fence.dat", "36x20",     // tiles 36 px apart
        "/ostrichRacing/ostrich.dat", "96x50",   // two 48x50 frames
        "/ostrichRacing/num.dat", "56x11",       // four 14x11 lane numbers
        "/ostrichRacing/ticket.dat", "40x24",
        "/login/bar.dat", "104x130",
        "/login/00.dat", "136x30", "/login/01.dat", "136x30", "/login/10.dat", "136x30",
        "/login/11.dat", "136x30", "/login/20.dat", "136x30", "/login/21.dat", "136x30",
        "/banner.dat", "200x60",
        "/starAni.dat", "70x14",                 // five 14-px frames
    };

    private Resources() {
    }

    /** A blank white image, shared by size until releaseCache. */
    private static Image blank(int width, int height) {
        String key = width + "x" + height;
        Image image = (Image) cache.get(key);
        if (image == null) {
            image = Image.createImage(width, height);
            cache.put(key, image);
        }
        return image;
    }

    /** The original .dat art is not read; the stand-in has the size listed for the path. */
    public static Image loadImage(String path) {
        for (int i = 0; i < SIZES.length; i += 2) {
            if (SIZES[i].equals(path)) {
                int separator = SIZES[i + 1].indexOf('x');
                return blank(Integer.parseInt(SIZES[i + 1].substring(0, separator)),
                        Integer.parseInt(SIZES[i + 1].substring(separator + 1)));
            }
        }
        return blank(32, 32);
    }

    /** An animal's strip of eight frames, each an eighth of the width. */
    public static Image getSprite(int id) {
        return blank(256, 32);
    }

    public static Image getImage(int id) {
        return blank(24, 24);
    }

    public static Image loadIcon(int id) {
        return blank(24, 24);
    }

    public static Image getItemImage(int id) {
        return images.defaultIcon;
    }

    public static Image getAvatar(int id) {
        return images.defaultAvatar;
    }

    public static Image avatarImage(int id) {
        return images.defaultAvatar;
    }

    public static Image defaultAvatar() {
        return images.defaultAvatar;
    }

    public static Image vfLegacyFashionImage(int key) {
        return images.defaultAvatar;
    }

    /** A crop's picture for its growth level 1..5. */
    public static Image getStageImage(int stage, int level) {
        return blank(32, 32);
    }

    /** A whole-body player picture for PlayerCard's 42x87 slots. */
    public static Image loadPlayerImage(int id) {
        return blank(42, 87);
    }

    public static void releaseCache() {
        cache.clear();
    }

    /** A server notice: its name as the dialog title and its message as the text. */
    public static void showNotice(String name, String message) {
        Dialog dialog = new Dialog(headerFont, name, false);
        dialog.addText(textFont, message);
        OverlayManager.getInstance().pushDialog(dialog);
    }
}
