/**
 * Command that opens the friend menu; the scene argument is ignored and only the label is kept.
 */
final class PlayMusicAction extends Command2 {
    PlayMusicAction(FarmScene scene, String label) { super(label);
    }

    public final void execute() { MenuScreens.showFriendMenu();
    }
}
