/**
 * Crop record extending FoodItem that keeps its harvest and regrow times as split byte parts for
 * display. cropTimes hands the conversion to VFAgriculture, while the legacy method splits the
 * times itself.
 */
public final class PlantData extends FoodItem {

    public byte hourByte;
    public byte minuteByte;
    public byte dayByte;
    public byte regrowHourByte;
    public byte regrowMinuteByte;
    public byte regrowDayByte;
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
        dayByte = timeParts[3];

        timeParts = MenuScreens.splitDuration((long) regrowTime);
        regrowHourByte = timeParts[0];
        regrowMinuteByte = timeParts[1];
        regrowDayByte = timeParts[3];
    }

    public final void cropTimes() {
        VFAgriculture.cropTimes(this);
    }

    /**
     * regrowHourByte takes the argument's low 8 bits and regrowDayByte is cleared; dayByte is left
     * untouched.
     */
    public final void vfRegrowHours(int hours) {
        regrowHourByte = (byte) hours;
        regrowDayByte = 0;
    }
}
