/*
 * Scales an image to fit inside a target box, keeping its aspect ratio, centring it and leaving
 * the margins transparent. An image already at the target size is returned unchanged.
 */
import javax.microedition.lcdui.Image;

public final class VFIcons {
    private VFIcons() {
    }

    public static Image fit(
            Image source,
            int targetWidth,
            int targetHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        if (sourceWidth == targetWidth && sourceHeight == targetHeight) {
            return source;
        }
        int[] pixels = new int[sourceWidth * sourceHeight];
        int[] scaled = new int[targetWidth * targetHeight];
        source.getRGB(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        // Fits by width first and switches to height if the result is too tall: 32x16 into 24x24
        // gives 24x12, offset 6 from the top.
        int drawWidth = targetWidth;
        int drawHeight = sourceHeight * targetWidth / sourceWidth;
        if (drawHeight > targetHeight) {
            drawHeight = targetHeight;
            drawWidth = sourceWidth * targetHeight / sourceHeight;
        }
        drawWidth = Math.max(1, drawWidth);
        drawHeight = Math.max(1, drawHeight);
        int offsetX = (targetWidth - drawWidth) / 2;
        int offsetY = (targetHeight - drawHeight) / 2;
        // Uses nearest-neighbour sampling clamped to the last source row and column. Unfilled
        // pixels stay 0, which is transparent because alpha is processed.
        for (int y = 0; y < drawHeight; y++) {
            int sourceY = Math.min(sourceHeight - 1,
                    y * sourceHeight / drawHeight);
            for (int x = 0; x < drawWidth; x++) {
                int sourceX = Math.min(sourceWidth - 1,
                        x * sourceWidth / drawWidth);
                scaled[(offsetY + y) * targetWidth
                        + offsetX + x]
                        = pixels[sourceY * sourceWidth + sourceX];
            }
        }
        return Image.createRGBImage(scaled, targetWidth, targetHeight, true);
    }
}
