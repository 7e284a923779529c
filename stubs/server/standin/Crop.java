/*
 * Part of the stand-in server: the crop catalogue. A seed in the bag and its produce in the
 * warehouse carry the crop's id; the ids and names are the ones the client's barn makes feed from
 * (VFBarnRules.CRAFT_CROPS and CRAFT_NAMES). The shop lists the seeds of the first group on its
 * first tab and those of the other groups on its second.
 */
package standin;

final class Crop {
    static final String HASH = "1e9ac707f4a6b645decdddcdf82ca38716af9839163087a445adaea2ff6ee07a";
    static final Crop[] ALL = {
        new Crop(10001, "Củ cải", "Rau", 1, 20, 6, 600, 2, 10, 2),
        new Crop(10002, "Cà rốt", "Rau", 1, 40, 9, 1200, 2, 12, 4),
        new Crop(10003, "Bắp", "Rau", 2, 60, 12, 2400, 3, 15, 6),
        new Crop(10004, "Cà chua", "Quả", 1, 50, 11, 1800, 2, 12, 5),
        new Crop(10009, "Bí ngô", "Quả", 3, 90, 18, 3600, 3, 15, 9),
    };
    /** Fertilizer ids, names and prices; each takes seconds off the growing time. */
    static final int[] FERTILIZER_IDS = { 101, 102, 103 };
    static final String[] FERTILIZER_NAMES = { "thường", "tốt", "đặc biệt" };
    static final long[] FERTILIZER_PRICES = { 10, 25, 50 };
    static final int[] FERTILIZER_SECONDS = { 60, 180, 360 };

    final int id;
    final String name;
    final String group;
    final int level;
    final long seedPrice;
    final long unitPrice;
    final int growSeconds;
    final int harvests;
    final int yield;
    final long xp;

    Crop(int id, String name, String group, int level, long seedPrice, long unitPrice, int growSeconds, int harvests,
            int yield, long xp) {
        this.id = id;
        this.name = name;
        this.group = group;
        this.level = level;
        this.seedPrice = seedPrice;
        this.unitPrice = unitPrice;
        this.growSeconds = growSeconds;
        this.harvests = harvests;
        this.yield = yield;
        this.xp = xp;
    }

    static Crop find(int id) {
        for (int i = 0; i < ALL.length; i++)
            if (ALL[i].id == id)
                return ALL[i];
        return null;
    }
}
