/**
 * "Xem" on a server prompt: asks the platform to open the prompt's link.
 */
final class ViewCommand extends Command2 {
    private final String url;

    ViewCommand(ConnectionHandler handler, String label, String url) {
        super(label);
        this.url = url;
    }

    public final void execute() {
        try {
            MainCanvas.getInstance().midlet.platformRequest(url);
        } catch (Exception e) {
        }
    }
}
