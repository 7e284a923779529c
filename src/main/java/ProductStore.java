/*
 * The products of the farm shop, one FoodItem array per tab slot: 0 to 2 the farm catalogue
 * (seeds and fertilizer), 3 the avatars from the server list. allocate starts a slot over at the
 * given size and not ready; setReady marks it complete once every entry has been put. Slots 0 to
 * 2 are built again from VFWorld's catalogue whenever a new one has come: slot 0 the seeds of the
 * first crop group, slot 1 the seeds of the other groups, slot 2 the three fertilizers.
 */
public final class ProductStore {
    private static final FoodItem[][] slots = new FoodItem[4][];
    private static final boolean[] ready = new boolean[4];
    /**
     * VFWorld.catalogGeneration of the catalogue slots 0 to 2 were built from.
     */
    private static int catalogGeneration = -1;

    private ProductStore() {
    }

    public static void allocate(int slot, int count) {
        slots[slot] = new FoodItem[count];
        ready[slot] = false;
    }

    /**
     * An avatar (slot 3) is numbered by its place in the server's list, from 1: the id
     * RoomService.useAvatar sends.
     */
    public static void put(int slot, int index, FoodItem item) {
        if (slot == 3) item.id = index + 1;
        slots[slot][index] = item;
    }

    public static void setReady(int slot, boolean isReady) {
        ready[slot] = isReady;
    }

    public static boolean isReady(int slot) {
        return ready[slot];
    }

    /**
     * null while the slot has never been allocated.
     */
    public static FoodItem[] get(int slot) {
        if (slot < 3 && catalogGeneration != VFWorld.catalogGeneration) {
            fillCatalogue();
        }
        return slots[slot];
    }

    /**
     * Seeds are PlantData cards (type 1 in slot 0, 2 in slot 1): c[1] the level, m[0] the seed
     * price, and the times, harvests, yield and unit price that VFAgriculture.cropTimes takes from
     * the catalogue. A fertilizer f is a FertilizerItem: f[1] the level, its price in
     * fertilizerMoney, and f[2] the growing seconds it saves, which its description tells.
     */
    private static void fillCatalogue() {
        synchronized (VFWorld.LOCK) {
            catalogGeneration = VFWorld.catalogGeneration;
            int[][] crops = VFWorld.crops;
            int firstGroupCount = 0;
            for (int i = 0; i < crops.length; i++) {
                if (VFWorld.cropGroups[i].equals(VFWorld.cropGroups[0])) firstGroupCount++;
            }
            allocate(0, firstGroupCount);
            allocate(1, crops.length - firstGroupCount);
            int[] next = new int[2];
            for (int i = 0; i < crops.length; i++) {
                int slot = VFWorld.cropGroups[i].equals(VFWorld.cropGroups[0]) ? 0 : 1;
                PlantData plant = new PlantData();
                plant.id = crops[i][0];
                plant.name = VFWorld.cropNames[i];
                plant.type = slot + 1;
                plant.requiredLevel = crops[i][1];
                plant.price = (int) VFWorld.cropMoney[i][0];
                plant.cropTimes();
                // The unit price is also the base the detail card compares it with.
                plant.plantTime = plant.growTime;
                put(slot, next[slot]++, plant);
            }
            int[][] fertilizers = VFWorld.fertilizers;
            allocate(2, fertilizers.length);
            for (int i = 0; i < fertilizers.length; i++) {
                FertilizerItem fertilizer = new FertilizerItem();
                fertilizer.id = fertilizers[i][0];
                fertilizer.name = VFWorld.itemName(fertilizer.id);
                fertilizer.type = 3;
                fertilizer.requiredLevel = fertilizers[i][1];
                fertilizer.price = (int) VFWorld.fertilizerMoney[i][0];
                fertilizer.description = "Rút ngắn thời gian sinh trưởng " + MenuScreens.formatDuration(fertilizers[i][2]) + ".";
                put(2, i, fertilizer);
            }
            for (int i = 0; i < 3; i++) {
                setReady(i, true);
            }
        }
    }
}
