/**
 * Closes the target dialog, starts the race on the stored RaceScreen, and only then makes that
 * screen current, so it becomes visible with the race already started.
 */
final class SwitchCommand extends Command2 {
    private final Dialog target;
    private final RaceScreen next;
    
    SwitchCommand(final PacketHandler packetHandler, final String label, final Dialog target, final RaceScreen next) {
        super(label);
        this.target = target;
        this.next = next;
    }
    
    @Override
    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.target);
        this.next.startRace();
        OverlayManager.getInstance().setScreen(this.next);
    }
}
