/**
 * "Chọn" in the emoticon grid: appends the chosen emoticon's code to the typed line, then closes
 * the grid and gives the chat its send key and typing back.
 */
final class EmotionSelectCommand extends Command2 {
    private final FarmerPair owner;

    EmotionSelectCommand(FarmerPair owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        this.owner.chatPanel.setText(this.owner.chatPanel.getText() + RichTextRenderer.EMOTICON_CODES[this.owner.selectedCell]);
        this.owner.selectingEmoticon = false;
        this.owner.editing = true;
        this.owner.rightButton = this.owner.chatCommand;
        this.owner.softKey = null;
    }
}
