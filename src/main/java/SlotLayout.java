/**
 * Places a slot in one of four screen regions with a random vertical spread and a random height,
 * using two centers computed once from the screen and bar heights.
 */
public final class SlotLayout {

    public int slotIndex;
    public int slotX;
    public int slotY;
    public int slotTop;
    public int slotBase;
    public int slotHeight;
    private static int lowerCenter;
    private static int upperCenter;


    /**
     * Sides 0 and 1 sit at a quarter of the screen width minus 38, and sides 2 and 3 at three
     * quarters minus 38. Sides 0 and 3 spread up to 125 pixels either way around lowerCenter, and
     * sides 1 and 2 around upperCenter. Any other side leaves x, y and base unchanged but still
     * sets top and height.
     */
    public final void layoutSlot(int side) {
        if(side == 0) {
            slotX = MainCanvas.screenWidth / 4 - 38;
            FarmSync.getInstance();
            // If lowerCenter is under 125, the lower bound is negative and randomRange returns a
            // value between that bound and 0 instead.
            slotY = FarmSync.randomRange(lowerCenter - 125, lowerCenter + 125);
            slotBase = lowerCenter;
        } else if(side == 1) {
            slotX = MainCanvas.screenWidth / 4 - 38;
            FarmSync.getInstance();
            slotY = FarmSync.randomRange(upperCenter - 125, upperCenter + 125);
            slotBase = upperCenter;
        } else if(side == 2) {
            slotX = 3 * MainCanvas.screenWidth / 4 - 38;
            FarmSync.getInstance();
            slotY = FarmSync.randomRange(upperCenter - 125, upperCenter + 125);
            slotBase = upperCenter;
        } else if(side == 3) {
            slotX = 3 * MainCanvas.screenWidth / 4 - 38;
            FarmSync.getInstance();
            slotY = FarmSync.randomRange(lowerCenter - 125, lowerCenter + 125);
            slotBase = lowerCenter;
        }
        slotTop = slotY - 150;
        FarmSync.getInstance();
        // Height is 200 to 300 inclusive.
        slotHeight = FarmSync.randomRange(200, 300);
    }

    public final int getSlotOffset() {
        // Index 1 gives slotBase + 6, and each higher index moves the offset up 25 pixels: index 3
        // gives slotBase - 44.
        return slotBase - (25 * (slotIndex - 1) - 6);
    }

    static {
        // With H as the screen height minus the bar height, lowerCenter lies halfway between H/2
        // and H - 40, and upperCenter halfway between 40 and H/2, each raised by 19. For H = 300
        // these are 186 and 76. This runs once at class load, so both heights must already be set.
        lowerCenter = (MainCanvas.screenHeight - OverlayManager.barHeight) / 2 + (MainCanvas.screenHeight - OverlayManager.barHeight - 40 - (MainCanvas.screenHeight - OverlayManager.barHeight) / 2) / 2 - 19;
        upperCenter = (MainCanvas.screenHeight - OverlayManager.barHeight) / 2 - ((MainCanvas.screenHeight - OverlayManager.barHeight) / 2 - 40) / 2 - 19;
    }
}
