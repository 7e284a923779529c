/**
 * Soft command that clears an amount field by sending key code 8 to its owner's handleKey.
 */
public final class VFNumberClear extends Command2 {
    private AmountField owner;

    public VFNumberClear(AmountField owner) {
        super("Xóa");
        this.owner = owner;
    }

    public void execute() {
        owner.handleKey(8);
    }
}
