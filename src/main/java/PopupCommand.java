/**
 * Command whose run simply calls the owning MainMenu's showPopup.
 */
final class PopupCommand extends Command2 {

    private final MainMenu owner;

    PopupCommand(MainMenu owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void execute() {
        owner.showPopup();
    }
}
