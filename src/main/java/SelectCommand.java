/**
 * "Chọn" on the main hub: the entertainment entry opens the mini-game menu; the farm and barn
 * entries ask the server for that room (MessageSender.sendModeChoice), and its state change then
 * loads the scene.
 */
final class SelectCommand extends Command2 {
    private final RacingMenuScreen screen;

    SelectCommand(RacingMenuScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        if (screen.vfChoice() == 2) {
            OverlayManager.getInstance().setScreen(new DiceGameScreen2());
            return;
        }
        OverlayManager.getInstance().showDefaultDialog();
        MessageSender.getInstance().sendModeChoice(screen.vfChoice());
    }
}
