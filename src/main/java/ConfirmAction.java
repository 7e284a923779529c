/**
 * On run, sends the plant sprite's baseX with code 93 through MessageSender, then passes the
 * stored owner and index to FarmView.confirmSelection.
 */
final class ConfirmAction implements Callback {
    private final PlantSprite entry;
    private final int index;
    private final FarmView owner;

    ConfirmAction(FarmView owner, PlantSprite entry, int index) {
        this.owner = owner;
        this.entry = entry;
        this.index = index;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendPlayerAction(this.entry.baseX, 93);
        FarmView.confirmSelection(this.owner, this.index);
    }
}
