/**
 * Left soft key "Menu" of the chat screen: opens the menu with the emoticon grid and close rows.
 */
final class ChatMenuCommand extends Command2 {
    private final FarmerPair owner;

    ChatMenuCommand(FarmerPair owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        FarmerPair.showEmotionMenu(this.owner);
    }
}
