/*
 * The game's shared state: the logged-in player's record, the current state code (10 for the own
 * farm, 11 for the barn, 16 for the dice room), the chat on/off flag,
 * and the remembered selection of the friend column and of the friend list, which are stored in
 * the record store so that they survive a restart.
 */
public final class EventDispatcher {
    public static FarmStats currentPlayer;
    public static int currentState;
    public static boolean chatEnabled = true;
    public static int panelSelection;
    public static int friendSelection;

    private EventDispatcher() {
    }

    public static void loadPanelStates() {
        try {
            panelSelection = RecordStorage.readInt("panelState");
            friendSelection = RecordStorage.readInt("scrState");
        } catch (Exception e) {
            panelSelection = 0;
            friendSelection = 0;
        }
    }

    public static void savePanelState(int index) {
        panelSelection = index;
        save("panelState", index);
    }

    public static void saveScrState(int index) {
        friendSelection = index;
        save("scrState", index);
    }

    private static void save(String store, int index) {
        try {
            RecordStorage.writeInt(store, index);
        } catch (Exception e) {
            // Losing a remembered selection only resets it to the first row.
        }
    }

    /**
     * Drops the barn animal with this record id from the scene; Animal calls it once a sold animal
     * has floated off the screen.
     */
    public static void removeAnimal(int id) {
        FarmScene.getInstance().removeAnimal(id);
    }

    /**
     * Tells the barn scene that its animals changed by putting it in the given mode; Animal passes
     * 0 after a removal, so no cursor is left on the animal that went.
     */
    public static void notifyChanged(int mode) {
        FarmScene.getInstance().setMode(mode);
    }
}
