final class ShowHelpAction extends Command2 {
    ShowHelpAction(AvatarPanel panel, String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().popScreen();
    }
}
