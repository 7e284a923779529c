/**
 * Callback that refreshes the farm view taken from its owning farm screen.
 */
final class ReloadAction implements Callback {
    private final FarmScreen owner;

    ReloadAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        FarmView.refresh(FarmScreen.getFarm(this.owner));
    }
}
