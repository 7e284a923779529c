/**
 * "Tải game" on a server prompt: asks the platform to fetch the game from the prompt's link and,
 * when the platform needs the MIDlet closed first to install it, closes the game.
 */
final class DownloadCommand extends Command2 {
    private final String url;

    DownloadCommand(ConnectionHandler handler, String label, String url) {
        super(label);
        this.url = url;
    }

    public final void execute() {
        try {
            if (MainCanvas.getInstance().midlet.platformRequest(url)) {
                MainCanvas.getInstance().midlet.notifyDestroyed();
            }
        } catch (Exception e) {
        }
    }
}
