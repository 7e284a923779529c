/**
 * Login menu row that deletes the data saved on the phone (the remembered login, settings and
 * journals) and empties the login fields that were filled from it.
 */
final class DeleteDataCommand extends Command2 {
    private final LoginScreen screen;

    DeleteDataCommand(LoginScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void execute() {
        RecordStorage.deleteAllRecords();
        screen.nameField.setText("");
        screen.passField.setText("");
    }
}
