/**
 * "Chọn" on the main hub: asks the server for the room of the chosen entry (the farm, the barn or
 * the dice room) through MessageSender.sendModeChoice; its state change then loads the scene.
 */
final class SelectCommand extends Command2 {
    private final RacingMenuScreen screen;

    SelectCommand(RacingMenuScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        MessageSender.getInstance().sendModeChoice(screen.vfChoice());
    }
}
