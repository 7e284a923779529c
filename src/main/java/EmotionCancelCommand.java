/**
 * "Thôi" in the emoticon grid: closes the grid and gives the chat its send key and typing back.
 */
final class EmotionCancelCommand extends Command2 {
    private final FarmerPair owner;

    EmotionCancelCommand(FarmerPair owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        this.owner.selectingEmoticon = false;
        this.owner.editing = true;
        this.owner.rightButton = this.owner.chatCommand;
        this.owner.softKey = null;
    }
}
