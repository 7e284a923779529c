/**
 * Callback that calls VFAgriculture.selectedProduce when built with true, and selectedItem
 * otherwise; the no-argument constructor is the same as passing false.
 */
public final class VFSelect implements Callback {
    private final boolean produce;

    public VFSelect() {
        this.produce = false;
    }

    public VFSelect(boolean produce) {
        this.produce = produce;
    }

    public void run() {
        if (produce) {
            VFAgriculture.selectedProduce();
        } else {
            VFAgriculture.selectedItem();
        }
    }
}
