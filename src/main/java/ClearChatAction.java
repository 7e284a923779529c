/**
 * Command that keeps its scene and passes it to FarmScene.clearChat when performed.
 */
final class ClearChatAction extends Command2 {
    private final FarmScene scene;

    ClearChatAction(FarmScene farmScene, String label) {
        super(label);
        this.scene = farmScene;
    }

    public final void execute() { FarmScene.clearChat(scene);
    }
}
