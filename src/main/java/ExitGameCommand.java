/**
 * Command that ends the application by calling notifyDestroyed on the MIDlet held by MainCanvas.
 */
final class ExitGameCommand extends Command2
{
    ExitGameCommand(final LoginScreen loginScreen, final String label) {
        super(label);
    }
    
    public final void execute() {
        MainCanvas.getInstance().midlet.notifyDestroyed();
    }
}
