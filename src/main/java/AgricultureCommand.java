/**
 * Command that calls VFAgriculture.command with 3, 0 and null; the view argument is unused.
 */
final class AgricultureCommand extends Command2 {
    AgricultureCommand(FarmView view, String label) {
        super(label);
    }

    public final void execute() {
        VFAgriculture.command(3, 0, null);
    }
}
