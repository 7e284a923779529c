/**
 * Chat-menu row "Cảm xúc": opens the emoticon grid.
 */
final class EmotionCommand extends Command2 {
    private final FarmerPair owner;

    EmotionCommand(FarmerPair owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        FarmerPair.showSelectMode(this.owner);
    }
}
