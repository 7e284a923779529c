/**
 * Settings menu row that turns the background music on or off through VFMusic.toggle; its label
 * shows the current choice.
 */
public final class VFMusicCmd extends Command2 {
    public VFMusicCmd(String label) {
        super(label);
    }

    public void execute() {
        VFMusic.toggle();
    }
}
