/**
 * Command that ends the application through notifyDestroyed on MainCanvas's MIDlet, just as
 * ExitGameCommand does.
 */
final class QuitGameCommand extends Command2
{
    QuitGameCommand(final LoginScreen loginScreen, final String label) {
        super(label);
    }
    
    public final void execute() {
        MainCanvas.getInstance().midlet.notifyDestroyed();
    }
}
