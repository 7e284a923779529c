/**
 * Callback that passes the picker's current selection to FarmScene.select when run.
 */
final class NumberConfirmAction implements Callback {
    private final ItemPicker owner;

    NumberConfirmAction(ItemPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FarmScene.select(ItemPicker.selectedOf(this.owner));
    }
}
