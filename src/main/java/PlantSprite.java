/*
 * Growth state of one planted tile: a level from 0 to 5, the time left until the next level, the
 * percent grown and the image to draw. update and draw hand off to VFAgriculture. The legacy
 * methods compute the level from elapsed time and pick the image from stage and level, and reset
 * returns the tile to empty.
 */
import javax.microedition.lcdui.Image;

public final class PlantSprite {

    public Image image;
    public int width;
    public int frameIndex;
    public byte level;
    public int totalGrowth;
    private int remainSeconds;
    public int elapsedSeconds;
    public int growth;
    public int stage;
    public byte percentByte;
    public byte hourByte;
    public byte minuteByte;
    public long startTime;
    public long endTime;
    public int baseX;
    public byte dryFlag;
    public byte weedFlag;
    public byte wormFlag;
    public byte flag4;
    public byte flag5;
    public byte flag6;
    public byte flag7;
    public byte flag8;
    public byte flag9;

    public final void vfLegacyUpdate() {
        // reset leaves stage at 0, so this early return keeps the divisions by totalGrowth below
        // from running while it is 0.
        if (stage == 0 || stage == -1) {
            return;
        }
        // Seconds per level, since growth is split into five equal levels.
        int secondsPerLevel = totalGrowth / 5;
        elapsedSeconds = (int) ((OverlayManager.getInstance().now - startTime) / 1000L);
        int elapsed = growth + elapsedSeconds;
        level = (byte) (elapsed * 5 / totalGrowth);
        if (level < 0) {
            level = 0;
        } else if (level > 5) {
            level = 5;
        }

        // Fully grown: the remaining time and its byte parts are zeroed, and percentByte keeps its
        // previous value.
        if (elapsed >= totalGrowth) {
            this.remainSeconds = 0;
            hourByte = 0;
            minuteByte = 0;
            return;
        }

        // Seconds until the next level. With totalGrowth 500, growth 120 and 30 s since startTime,
        // elapsed is 150, level is 1 and the result is 100 * 2 - 150 = 50.
        this.remainSeconds = secondsPerLevel * (level + 1) - elapsed;

        byte[] remainParts = MenuScreens.splitDuration((long) this.remainSeconds);
        hourByte = remainParts[0];
        minuteByte = remainParts[1];
        // percentByte uses the stored growth only, not the time since startTime: 120 of 500 gives
        // 24.
        percentByte = (byte) (growth * 100 / totalGrowth);
    }

    /**
     * Stage 0 has no image, a negative stage shows the seed image, level 0 shows the empty image
     * and levels 1 to 5 show the per-stage image. Any other level keeps the current image.
     */
    public final void vfLegacyImage() {
        if (stage == 0) {
            image = null;
            return;
        }
        if (stage < 0) {
            image = FarmView.getInstance().seedImage;
            return;
        }

        switch (level) {
            case 0:
                image = FarmView.getInstance().emptyImage;
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                image = Resources.getStageImage(stage, level);
                break;
            default:
                break;
        }

    }

    public final void reset() {
        stage = 0;
        dryFlag = 0;
        flag5 = 0;
        flag6 = 0;
        flag7 = 100;
        level = 0;
        width = 0;
        weedFlag = 0;
        flag4 = 0;
        growth = 0;
        totalGrowth = 0;
        wormFlag = 0;
        flag9 = 0;
        flag8 = 0;
        frameIndex = 60;
    }

    public final void update() {
        VFAgriculture.update(this);
    }

    public final void draw() {
        VFAgriculture.image(this);
    }
}
