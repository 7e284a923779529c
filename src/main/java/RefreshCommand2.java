/**
 * Command with the given label that opens the settings menu when executed.
 */
final class RefreshCommand2 extends Command2 {

    RefreshCommand2(FarmView farm, String text) {
        super(text);
    }

    public final void execute() {
    	MenuScreens.showSettingsMenu();
    }
}
