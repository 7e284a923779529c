final class ModeCommand extends Command2 {

    private final FarmScene scene;

    ModeCommand(final FarmScene scene, final String text) {
        super(text);
        this.scene = scene;
    }

    @Override
    public final void execute() {
        scene.setMode(1);
    }
}
