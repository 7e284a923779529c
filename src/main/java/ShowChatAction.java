/**
 * Command that keeps its scene and passes it to FarmScene.showChat when performed.
 */
final class ShowChatAction extends Command2 {
    private final FarmScene scene;

    ShowChatAction(FarmScene farmScene, String label) {
        super(label);
        this.scene = farmScene;
    }

    public final void execute() { FarmScene.showChat(scene);
    }
}
