/**
 * Closes the target dialog, shows the default dialog, then sends the stored byte choice through
 * GameRequests.sendEggGameAccept; getInstance is called first and its result discarded before
 * the static send.
 */
final class ConfirmChoiceCommand extends Command2 {
    private final Dialog target;
    private final byte choice;
    
    ConfirmChoiceCommand(final PacketHandler packetHandler, final String label, final Dialog target, final byte choice) {
        super(label);
        this.target = target;
        this.choice = choice;
    }
    
    @Override
    public final void execute() {
        OverlayManager.getInstance().removeDialog(this.target);
        OverlayManager.getInstance().showDefaultDialog();
        GameRequests.getInstance();
        GameRequests.sendEggGameAccept(this.choice);
    }
}
