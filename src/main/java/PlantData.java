/**
 * Crop record extending FoodItem that keeps its harvest and regrow times as split byte parts for
 * display. cropTimes hands the conversion to VFAgriculture, while the legacy method splits the
 * times itself.
 */
public final class PlantData extends FoodItem {

    public byte hourByte;
    public byte minuteByte;
    public byte timeByte1;
    public byte regrowByte;
    public byte regrowByte2;
    public byte regrowFlag;
    public int maxGrowth;
    public int harvestTime;
    public int regrowTime;

    public int cropId;
    public int plantTime;
    public int growTime;
    public byte stage;

    /**
     * Calls refresh first, then splits harvestTime and regrowTime with MenuScreens.splitDuration and
     * keeps parts 0, 1 and 3 of each.
     */
    public final void vfLegacyCropTimes() {
        refresh();
        byte[] timeParts = MenuScreens.splitDuration((long) harvestTime);
        hourByte = timeParts[0];
        minuteByte = timeParts[1];
        timeByte1 = timeParts[3];

        timeParts = MenuScreens.splitDuration((long) regrowTime);
        regrowByte = timeParts[0];
        regrowByte2 = timeParts[1];
        regrowFlag = timeParts[3];
    }

    public final void cropTimes() {
        VFAgriculture.cropTimes(this);
    }

    /**
     * regrowByte takes the argument's low 8 bits and regrowFlag is cleared; timeByte1 is left
     * untouched.
     */
    public final void vfRegrowHours(int hours) {
        regrowByte = (byte) hours;
        regrowFlag = 0;
    }
}
