/**
 * Command that opens the message menu; the scene argument is ignored and only the label is kept.
 */
final class StopMusicAction extends Command2 {
    StopMusicAction(FarmScene scene, String label) { super(label);
    }

    public final void execute() { MenuScreens.showMessageMenu();
    }
}
