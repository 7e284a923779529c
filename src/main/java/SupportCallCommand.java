/**
 * Login menu row that dials the support line named by the Support-Phone application property.
 */
final class SupportCallCommand extends Command2 {
    SupportCallCommand(LoginScreen screen, String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.callPhone(MainCanvas.getInstance().midlet.getAppProperty("Support-Phone"));
    }
}
