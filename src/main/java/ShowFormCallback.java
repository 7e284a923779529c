/**
 * Callback that, when run, puts its login screen into login mode by calling enterLoginMode(true).
 */
final class ShowFormCallback implements Callback
{
    private final LoginScreen screen;
    
    ShowFormCallback(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        this.screen.enterLoginMode(true);
    }
}
