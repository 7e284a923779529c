/**
 * Command that, when executed, calls VFAgriculture.command with 14, 0 and null.
 */
final class AgricultureCommand2 extends Command2 {
    AgricultureCommand2(FarmView farm, String label){
        super(label);
    }
    @Override
    public final void execute() {
        VFAgriculture.command(14, 0, null);
    }
}
