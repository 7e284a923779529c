/**
 * Settings entry "Đổi avatar": opens an AvatarPanel over the current screen with the avatars of the
 * avatar catalogue (ProductStore slot 3).
 */
final class ChangeAvatarCommand extends Command2 {

    ChangeAvatarCommand(String label) {
        super(label);
    }

    public final void execute() {
        OverlayManager.getInstance().pushScreen(new AvatarPanel(ProductStore.get(3)));
    }
}
