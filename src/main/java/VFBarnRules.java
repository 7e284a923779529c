/**
 * Static barn tables shared by the crafting, shop and feeding code. Several arrays share an index:
 * CRAFT, CRAFT_NAMES, CRAFT_CROPS and CRAFT_LEVELS form one group, and SPECIES, BUY and the SHOP_
 * arrays form another. Entries must therefore be added or reordered in every array of a group
 * together.
 */
public final class VFBarnRules {
    public static final int[] PRODUCTS = {40101, 40102, 40104, 40105};
    public static final boolean ENABLED = true;
    public static final String HASH = "34335838c647668540255098cc1dac5798eb077b0fa897b442d3828291fd328c";

    /**
     * NAMES, PRICES and IDS each hold 14 entries.
     */
    public static final String[] NAMES = {
        "Thức ăn củ cải", "Thức ăn cà rốt", "Thức ăn bắp", "Thức ăn khoai tây", "Cỏ tươi", "Thuốc", "Sâu", "Thức ăn cà chua",
        "Thức ăn cà tím", "Thức ăn khổ qua", "Thức ăn ớt", "Thức ăn bí ngô", "Thức ăn táo", "Thức ăn hoa sen"
    };
    /**
     * Craft ids run from 1 to 11; VFBarnCraft finds an id's index here by linear search.
     */
    public static final int[] CRAFT = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    public static final String[] CRAFT_NAMES = {
        "Thức ăn củ cải", "Thức ăn cà rốt", "Thức ăn bắp", "Thức ăn cà chua", "Thức ăn khoai tây", "Thức ăn cà tím", "Thức ăn khổ qua",
        "Thức ăn ớt", "Thức ăn bí ngô", "Thức ăn táo", "Thức ăn hoa sen"
    };
    public static final long[] PRICES = {1775, 2194, 2582, 2819, 180, 3000, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final int[] IDS = {1, 2, 3, 5, 12, 64, 13, 4, 6, 7, 8, 9, 10, 11};
    public static final int[] SPECIES = {20001, 20005, 20003, 20002, 20004};
    public static final long[] BUY = {70000, 80000, 140000, 210000, 160000};

    // Crafting: the crop consumed and the level needed for each CRAFT entry.
    public static final int CRAFT_MAX = 999;
    /**
     * The crop id each craft entry consumes, looked up in the warehouse rows by VFBarnCraft.
     */
    public static final int[] CRAFT_CROPS = {10001, 10002, 10003, 10004, 10005, 10006, 10007, 10008, 10009, 10010, 57};
    /**
     * The minimum level for each craft entry, compared with VFCultivation.state()[0].
     */
    public static final int[] CRAFT_LEVELS = {1, 3, 5, 8, 6, 10, 12, 14, 16, 34, 30};

	public static final int HUNGRY_ENERGY = 35;
	public static final int WORM_ID = 13;
	/**
	 * Five rows, as many as SPECIES has entries.
	 */
	public static final int[][] EDIBLE = {
		{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13},
		{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13},
		{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
		{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
		{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}
	};

	// Shop sale prices per SPECIES entry.
	public static final long[] SHOP_NEWBORN = {35000, 40000, 35000, 105000, 80000};
	public static final long[] SHOP_ADULT = {105000, 120000, 500000, 315000, 240000};
	/**
	 * A value above SHOP_ADULT makes the shop show a price range; an equal value shows one price.
	 */
	public static final long[] SHOP_MAXIMUM = {105000, 120000, 879998, 315000, 240000};

	/**
	 * The 0 entry pairs with the empty name below and is never printed.
	 */
	public static final long[] SHOP_PRODUCT_PRICES = {
		10000, 15000, 0, 26000, 30000
	};

	// An empty name makes the shop show the meat-only line instead.
	public static final String[] SHOP_PRODUCT_NAMES = {
		"Trứng gà", "Lông vịt", "", "Sữa bò", "Trứng đà điểu"
	};

    public static final String[] FEED_ART = {
        "feed-radish-v4.png", "feed-carrot-v4.png", "feed-corn-v5.png",
        "feed-tomato-v5.png", "feed-potato-v5.png", "feed-eggplant-v5.png",
        "feed-bittermelon-v5.png", "feed-chili-v5.png", "feed-pumpkin-v5.png",
        "feed-apple-v5.png", "feed-lotus-v5.png", "feed-grass-v4.png",
        "feed-worm-v5.png"
    };
}
