/**
 * Command that opens the message menu; the FarmView argument is ignored and only the label is
 * kept.
 */
final class ResumeMusicAction extends Command2 {
    ResumeMusicAction(FarmView farmView, String label) { super(label);
    }

    public final void execute() { MenuScreens.showMessageMenu();
    }
}
