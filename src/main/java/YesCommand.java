/**
 * "Có" on the phone-number question: closes it and saves the number into the player's profile
 * through ProfileSaveAction, which sends the password-recovery request.
 */
final class YesCommand extends Command2 {
    private final PhoneNumberCheckAction action;
    private final Dialog dialog;

    YesCommand(PhoneNumberCheckAction action, String label, Dialog dialog) {
        super(label);
        this.action = action;
        this.dialog = dialog;
    }

    public final void execute() {
        OverlayManager.getInstance().removeDialog(dialog);
        new ProfileSaveAction(this).run();
    }

    static PhoneNumberCheckAction unwrap(YesCommand command) {
        return command.action;
    }
}
