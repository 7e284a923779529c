/**
 * Command that first shows the default dialog, then resets the BetManager singleton's state.
 */
final class ResetCommand2 extends Command2 {
    ResetCommand2(FarmView farm, String label){
        super(label);
    }
    
    @Override
    public final void execute() {
        OverlayManager.getInstance().showDefaultDialog();
        BetManager.getInstance().reset();
    }
}
