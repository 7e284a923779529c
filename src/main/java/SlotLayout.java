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
    private static int leftCenter;
    private static int rightCenter;


    /**
     * Sides 0 and 1 sit at a quarter of the screen width minus 38, and sides 2 and 3 at three
     * quarters minus 38. Sides 0 and 3 spread up to 125 pixels either way around leftCenter, and
     * sides 1 and 2 around rightCenter. Any other side leaves x, y and base unchanged but still
     * sets top and height.
     */
    public final void layoutSlot(int side) {
        if(side == 0) {
            slotX = MainCanvas.screenWidth / 4 - 38;
            FarmSync.getInstance();
            // If leftCenter is under 125, the lower bound is negative and randomRange returns a
            // value between that bound and 0 instead.
            slotY = FarmSync.randomRange(leftCenter - 125, leftCenter + 125);
            slotBase = leftCenter;
        } else if(side == 1) {
            slotX = MainCanvas.screenWidth / 4 - 38;
            FarmSync.getInstance();
            slotY = FarmSync.randomRange(rightCenter - 125, rightCenter + 125);
            slotBase = rightCenter;
        } else if(side == 2) {
            slotX = 3 * MainCanvas.screenWidth / 4 - 38;
            FarmSync.getInstance();
            slotY = FarmSync.randomRange(rightCenter - 125, rightCenter + 125);
            slotBase = rightCenter;
        } else if(side == 3) {
            slotX = 3 * MainCanvas.screenWidth / 4 - 38;
            FarmSync.getInstance();
            slotY = FarmSync.randomRange(leftCenter - 125, leftCenter + 125);
            slotBase = leftCenter;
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
        // With H as the screen height minus the bar height, leftCenter lies halfway between H/2
        // and H - 40, and rightCenter halfway between 40 and H/2, each raised by 19. For H = 300
        // these are 186 and 76. This runs once at class load, so both heights must already be set.
        leftCenter = (MainCanvas.screenHeight - OverlayManager.barHeight) / 2 + (MainCanvas.screenHeight - OverlayManager.barHeight - 40 - (MainCanvas.screenHeight - OverlayManager.barHeight) / 2) / 2 - 19;
        rightCenter = (MainCanvas.screenHeight - OverlayManager.barHeight) / 2 - ((MainCanvas.screenHeight - OverlayManager.barHeight) / 2 - 40) / 2 - 19;
    }
}
