/**
 * Softkey command that switches its login screen into login mode by calling enterLoginMode(true).
 */
final class ShowPanelCommand extends Command2
{
    private final LoginScreen screen;
    
    ShowPanelCommand(final LoginScreen screen, final String label) {
        super(label);
        this.screen = screen;
    }
    
    public final void execute() {
        this.screen.enterLoginMode(true);
    }
}
