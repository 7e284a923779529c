/**
 * Command whose execute only opens the settings menu through MenuScreens.showSettingsMenu.
 */
final class DispatchCommand extends Command2 {
    DispatchCommand(FarmView farm, String label){
        super(label);
    }
    @Override
    public final void execute() {
        MenuScreens.showSettingsMenu();
    }
}
