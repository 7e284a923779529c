/**
 * Softkey command whose execute calls the static FarmView.sync.
 */
final class SyncCommand extends Command2
{
    private final FarmView owner;
    
    SyncCommand(final FarmView owner, final String label) {
        super(label);
        this.owner = owner;
    }
    
    public final void execute() {
        FarmView.sync();
    }
}
