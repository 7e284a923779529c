/*
 * The barn shop's goods, one Vector of BarnItems per tab, built once from the VFBarnRules tables:
 * tab 0 the animals of SPECIES (bought at BUY, with their SHOP_ product and new-born resale
 * price), tab 1 the feed of NAMES that has a price (IDS and PRICES). Each cell's label is its
 * price. The tables hold no animal names, lives, growth or produce times or levels: the names
 * below are read off the products (egg, feather, milk, ostrich egg; the meat-only species is taken
 * for the pig), and the times and levels stay 0.
 */
import java.util.Vector;

public final class BarnCatalog {
    private static final String[] ANIMAL_NAMES = {"Gà", "Vịt", "Heo", "Bò", "Đà điểu"};
    public static final Vector[] itemsByTab = {new Vector(), new Vector()};

    static {
        for (int i = 0; i < VFBarnRules.SPECIES.length; i++) {
            BarnItem item = new BarnItem();
            item.id = VFBarnRules.SPECIES[i];
            item.species = VFBarnRules.SPECIES[i];
            item.name = ANIMAL_NAMES[i];
            item.price = (int) VFBarnRules.BUY[i];
            item.productName = VFBarnRules.SHOP_PRODUCT_NAMES[i];
            item.resalePrice = VFBarnRules.SHOP_NEWBORN[i];
            item.label = VFMoney.format(item.price);
            itemsByTab[0].addElement(item);
        }
        for (int i = 0; i < VFBarnRules.NAMES.length; i++) {
            if (VFBarnRules.PRICES[i] > 0) {
                BarnItem item = new BarnItem();
                item.id = VFBarnRules.IDS[i];
                item.name = VFBarnRules.NAMES[i];
                item.price = (int) VFBarnRules.PRICES[i];
                item.label = VFMoney.format(item.price);
                itemsByTab[1].addElement(item);
            }
        }
    }

    private BarnCatalog() {
    }
}
