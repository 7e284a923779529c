/**
 * Command that opens the settings menu; the scene argument is ignored and only the label is kept.
 */
final class PauseMusicAction extends Command2 {
    PauseMusicAction(FarmScene scene, String label) { super(label);
    }

    public final void execute() { MenuScreens.showSettingsMenu();
    }
}
