final class ShowHelpAction extends Command2 {
    ShowHelpAction(AvatarPanel panel, String s) {
        super(s);
    }

    public final void execute() {
        OverlayManager.getInstance().popScreen();
    }
}
