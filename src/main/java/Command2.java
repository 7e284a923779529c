/**
 * Base of every soft-key, menu-row and dialog command: a label to draw and an action to run.
 * OverlayManager calls onSelect when the command is chosen, and onSelect runs execute.
 */
public abstract class Command2 {
    public String label;

    public Command2(String label) {
        this.label = label;
    }

    public void execute() {
    }

    public void onSelect() {
        execute();
    }
}
